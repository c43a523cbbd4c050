package unnamed;

import java.io.Serializable;

/**
 * Mutable holder for a group of loosely typed values.
 */
public final class MutableRecord {
    /**
     * Every slot starts null and carries no invariant. Callers fill and read the slots directly.
     */
    public Object slot0;
    public Serializable slot1;
    public Serializable slot2;
    public Serializable slot3;
    public Object slot4;
    public Object slot5;
    public Object slot6;
    public Object slot7;
    public Object slot8;
}
