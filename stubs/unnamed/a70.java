// Stand-in for protobuf's UnsafeUtil (shrunk name): e = IS_BIG_ENDIAN; p/q = getBoolean{Big,Little}Endian,
// h/i = putBoolean{Big,Little}Endian, done on the int word that holds the byte.
package unnamed;

import java.lang.reflect.Field;
import java.nio.ByteOrder;

import sun.misc.Unsafe;

public abstract class a70 {
    public static final boolean e = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    private static final Unsafe UNSAFE = loadUnsafe();

    /**
     * Looks up only the field named theUnsafe, whereas protobuf's UnsafeUtil takes whichever
     * static field of Unsafe holds an instance.
     */
    private static Unsafe loadUnsafe() {
        try {
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            return (Unsafe) f.get(null);
        } catch (Exception ex) {
            return null;
        }
    }

    private static byte getByteBigEndian(Object target, long offset) {
        return (byte) ((UNSAFE.getInt(target, offset & ~3) >>> (int) (((~offset) & 3) << 3)) & 255);
    }

    private static byte getByteLittleEndian(Object target, long offset) {
        return (byte) ((UNSAFE.getInt(target, offset & ~3) >>> (int) ((offset & 3) << 3)) & 255);
    }

    private static void putByteBigEndian(Object target, long offset, byte value) {
        int intValue = UNSAFE.getInt(target, offset & ~3);
        int output = ((~(int) offset) & 3) << 3;
        int clearMask = ~(255 << output);
        UNSAFE.putInt(target, offset & ~3, (intValue & clearMask) | ((value & 255) << output));
    }

    private static void putByteLittleEndian(Object target, long offset, byte value) {
        int intValue = UNSAFE.getInt(target, offset & ~3);
        int output = (((int) offset) & 3) << 3;
        int clearMask = ~(255 << output);
        UNSAFE.putInt(target, offset & ~3, (intValue & clearMask) | ((value & 255) << output));
    }

    public static boolean p(long offset, Object target) {
        return getByteBigEndian(target, offset) != 0;
    }

    public static boolean q(long offset, Object target) {
        return getByteLittleEndian(target, offset) != 0;
    }

    public static void h(Object target, long offset, boolean value) {
        putByteBigEndian(target, offset, (byte) (value ? 1 : 0));
    }

    public static void i(Object target, long offset, boolean value) {
        putByteLittleEndian(target, offset, (byte) (value ? 1 : 0));
    }
}
