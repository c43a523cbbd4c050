/*
 * Three lookup arrays, each sized by EnumOrdinals.values(n).length and filled once at class load;
 * an ordinal with no entry keeps 0.
 */
package unnamed;

// Maps enum ordinals to the case numbers of switch statements
public abstract class EnumSwitchMaps {

	public static final int[] threeStateMap = new int[EnumOrdinals.values(3).length];

	public static final int[] fiveStateMap;

	public static final int[] fiveStateAltMap;

	static {
		try {
			// E.g. ordinal 2 maps to case 1 and ordinal 1 maps to case 2.
			threeStateMap[2] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			threeStateMap[1] = 2;
		} catch (NoSuchFieldError e) {}
		fiveStateMap = new int[EnumOrdinals.values(5).length];
		try {
			fiveStateMap[1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			fiveStateMap[2] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			fiveStateMap[3] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			fiveStateMap[4] = 4;
		} catch (NoSuchFieldError e) {}
		fiveStateAltMap = new int[EnumOrdinals.values(5).length];
		try {
			// Here ordinals 0, 1, 4 and 3 map to cases 1 to 4, which leaves ordinal 2 at 0.
			fiveStateAltMap[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			fiveStateAltMap[1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			fiveStateAltMap[4] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			fiveStateAltMap[3] = 4;
		} catch (NoSuchFieldError e) {}
	}

}
