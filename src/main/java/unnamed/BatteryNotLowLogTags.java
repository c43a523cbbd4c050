/*
 * Holds one log tag, set once when the class loads.
 */
package unnamed;

public abstract class BatteryNotLowLogTags {

	public static final String TAG;

	static {
		String tag = sx.i("BatteryNotLowTracker");
		TAG = tag;
	}

}
