// Stand-in for the measurement SDK's service object as ConfigLogTask reads it: the context, the
// persisted config, the process check and the logger.
package unnamed;

import android.content.Context;

public class MeasurementService {
    public final Context context;
    public final PersistedConfig persistedConfig;
    public final ProcessConfig processConfig;
    public final MeasurementLogger logger;

    public MeasurementService(Context context) {
        this.context = context;
        this.persistedConfig = new PersistedConfig(context);
        this.processConfig = new ProcessConfig(this);
        this.logger = new MeasurementLogger(this);
    }

    /** Throws when a component was never created. */
    public static void ensureInitialized(PersistedConfig component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
