// Stand-in for protobuf's UnsafeUtil.MemoryAccessor (shrunk name): a = the Unsafe; k/e/f =
// getBoolean/getDouble/getFloat(offset, object), g/h/i = putBoolean/putDouble/putFloat(object, offset, value).
package unnamed;

import sun.misc.Unsafe;

public abstract class Z60 {
    public final Unsafe a;

    public Z60(Unsafe unsafe) {
        this.a = unsafe;
    }

    public abstract boolean k(long offset, Object o);

    public abstract double e(long offset, Object o);

    public abstract float f(long offset, Object o);

    public abstract void g(Object o, long offset, boolean value);

    public abstract void h(Object o, long offset, double value);

    public abstract void i(Object o, long offset, float value);
}
