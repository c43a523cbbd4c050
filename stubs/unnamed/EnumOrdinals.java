// Stand-in for the R8-merged values() of the library enums behind EnumSwitchMaps: values(n) is the
// constant table of the enum with n constants, here their ordinals.
package unnamed;

public abstract class EnumOrdinals {
    public static Integer[] values(int constantCount) {
        Integer[] ordinals = new Integer[constantCount];
        for (int i = 0; i < constantCount; i++) {
            ordinals[i] = i;
        }
        return ordinals;
    }
}
