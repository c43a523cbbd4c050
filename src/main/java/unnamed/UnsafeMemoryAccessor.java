/*
 * Reads and writes values at raw field offsets by casting the inherited a to Unsafe. Doubles and
 * floats travel as their long or int bits, while boolean access goes to a70, which chooses between
 * two helpers by a70.e.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends Z60 {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @SuppressWarnings("CallToUnsafeMethod")
    @Override
    public final boolean k(long offset, Object o) {
        if (a70.e) {
            return a70.p(offset, o);
        } else {
            return a70.q(offset, o);
        }
    }

    @SuppressWarnings("CallToUnsafeMethod")
    @Override
    public final double e(long offset, Object o) {
        // E.g. stored bits 0x3FF0000000000000 read back as 1.0.
        return Double.longBitsToDouble(((Unsafe)a).getLong(o, offset));
    }

    @SuppressWarnings("CallToUnsafeMethod")
    @Override
    public final float f(long offset, Object o) {
        return Float.intBitsToFloat(((Unsafe)a).getInt(o, offset));
    }


    @SuppressWarnings("CallToUnsafeMethod")
    @Override
    public final void g(Object o, long offset, boolean value) {
        if (a70.e) {
            a70.h(o, offset, value);
        } else {
            a70.i(o, offset, value);
        }
    }


    /**
     * doubleToLongBits writes every NaN as the one canonical NaN pattern, so NaN payloads are not
     * kept.
     */
    @SuppressWarnings("CallToUnsafeMethod")
    @Override
    public final void h(Object o, long offset, double d) {
        ((Unsafe)a).putLong(o, offset, Double.doubleToLongBits(d));
    }

    @SuppressWarnings("CallToUnsafeMethod")
    @Override
    public final void i(Object o, long offset, float f) {
        ((Unsafe)a).putInt(o, offset, Float.floatToIntBits(f));
    }

}
