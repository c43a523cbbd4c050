// Stand-in for kotlin.ranges.LongProgression with step 1: first and last.
package unnamed;

public abstract class LongBounds {
    public final long first;
    public final long last;

    public LongBounds(long first, long last) {
        this.first = first;
        this.last = last;
    }
}
