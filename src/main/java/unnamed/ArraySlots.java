/*
 * Holds two arrays of the same length that pair each value slot with the handler at the same
 * index.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ArraySlots {
    public final Object[] values;
    public final SlotHandler[] handlers;

    public ArraySlots(int size, DefaultConstructorMarker marker) {
        this.values = new Object[size];
        this.handlers = new SlotHandler[size];
    }
}
