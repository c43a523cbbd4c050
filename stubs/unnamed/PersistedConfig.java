// Stand-in for the measurement SDK's persisted config: its preferences file, a random source and
// the sampled last error (sampledError).
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Random;

public class PersistedConfig {
    public final Context context;
    public boolean initialized;
    public final SampledValue sampledError;
    private SharedPreferences preferences;
    private final Utils utils = new Utils();

    public PersistedConfig(Context context) {
        this.context = context;
        this.sampledError = new SampledValue(this, "health_monitor");
        this.initialized = true;
    }

    /** Work on the config runs on the measurement worker; this stand-in has no worker to check. */
    public void checkThread() {
    }

    public SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public Utils getUtils() {
        return utils;
    }

    /** The random source used for sampling. */
    public static final class Utils {
        private final Random random = new SecureRandom();

        public Random getRandom() {
            return random;
        }
    }
}
