/*
 * Logs the ID and status of any sound that failed to load.
 */
package unnamed;

import android.media.SoundPool;
import android.util.Log;

/** Logs UI sounds that failed to load (status other than 0). */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final int kind;

    public SoundLoadListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the sample loaded.
        if (status != 0) {
            Log.w("UiSounds", "sound " + sampleId + " failed to load, status " + status);
        }
    }
}
