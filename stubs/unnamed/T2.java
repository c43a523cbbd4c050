// Stand-in for AppCompat's AppCompatDelegateImpl.Api21Impl (shrunk name): a(PowerManager) = isPowerSaveMode.
package unnamed;

import android.os.PowerManager;

public abstract class T2 {
    public static boolean a(PowerManager powerManager) {
        return powerManager.isPowerSaveMode();
    }
}
