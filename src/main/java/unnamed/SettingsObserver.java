package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the "Mypref" preferences (where the wallpaper filter keys live) whose keys start with a prefix and runs a job on the main thread
 * after each change, from {@link #start} until {@link #stop}.
 */
public final class SettingsObserver implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Context context;
    public final String prefix;
    public final Runnable onChange;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started;

    public SettingsObserver(Context context, String prefix, Runnable onChange) {
        this.context = context;
        this.prefix = prefix;
        this.onChange = onChange;
    }

    public void start() {
        if (started) return;
        context.getSharedPreferences("Mypref", 0).registerOnSharedPreferenceChangeListener(this);
        started = true;
    }

    public void stop() {
        if (!started) return;
        context.getSharedPreferences("Mypref", 0).unregisterOnSharedPreferenceChangeListener(this);
        handler.removeCallbacksAndMessages(null);
        started = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null && key.startsWith(prefix)) handler.post(onChange);
    }
}
