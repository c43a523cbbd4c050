// Stand-in for the measurement SDK's abstract task runnable: stamps the time it was made
// (origin, wall-clock ms) and runs execute(); a failure is written to the log, not thrown.
package unnamed;

import android.util.Log;

public abstract class ConditionalTask implements Runnable {
    public final TaskOwner runner;
    public final long origin;
    public final boolean fromApi;

    public ConditionalTask(TaskOwner runner, boolean fromApi) {
        this.runner = runner;
        this.fromApi = fromApi;
        this.origin = System.currentTimeMillis();
    }

    public abstract void execute();

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Log.w("FA", "Measurement task failed", e);
        }
    }
}
