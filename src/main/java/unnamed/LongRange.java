/*
 * Inclusive range of longs in which any range with first greater than last counts as empty.
 */
package unnamed;

public final class LongRange extends LongBounds {
    static {
        // Builds an empty 1..0 range and discards it.
        new LongRange(1L, 0L);
    }

    // all empty ranges are equal
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LongRange) {
            return (this.first > this.last && ((LongRange) obj).first > ((LongRange) obj).last) || (this.first == ((LongRange) obj).first && this.last == ((LongRange) obj).last);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long first = this.first;
        long last = this.last;
        if (first > last) {
            // Every empty range hashes to -1, matching equals; 0..1 hashes to 31 × 0 + 1 = 1.
            return -1;
        }
        return (int) (31 * (first ^ (first >>> 32)) + ((last >>> 32) ^ last));
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }

    public LongRange(long first, long last) {
        super(first, last);
    }
}
