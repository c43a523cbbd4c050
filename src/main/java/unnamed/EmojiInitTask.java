package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.livebg.BreathingGridBackground;
import zennotec.launcher.jarvis.livebg.CircuitTracesBackground;
import zennotec.launcher.jarvis.livebg.DeepMotesBackground;
import zennotec.launcher.jarvis.livebg.HorizonBackground;
import zennotec.launcher.jarvis.livebg.LongFieldBackground;
import zennotec.launcher.jarvis.livebg.MatrixRainBackground;
import zennotec.launcher.jarvis.livebg.OrbitalShaftBackground;
import zennotec.launcher.jarvis.livebg.ParticleDriftBackground;
import zennotec.launcher.jarvis.livebg.PulseRingsBackground;
import zennotec.launcher.jarvis.livebg.RadarSweepBackground;

/**
 * The live-background manager: which animated background is chosen (its type), in which mode it
 * runs (0 behind the home screen, 1 as the system live wallpaper), and the factory that builds a
 * background view for a type. Settings live in the "jarvis_live_bg" preferences.
 */
public final class EmojiInitTask {
    public static final String PREFS = "jarvis_live_bg";
    public static final String KEY_TYPE = "bg_type";
    public static final String KEY_MODE = "bg_mode";
    /** Type 0 is the still background: no animated view. */
    public static final int TYPE_STILL = 0;

    public final Context context;

    public EmojiInitTask(Context context, char unused) {
        this.context = context;
    }

    /** The process-wide manager. */
    public static EmojiInitTask getInstance(Context context) {
        return HelperHolder.getHelper(context);
    }

    public static EmojiInitTask get(Context context) {
        return getInstance(context);
    }

    /** A new background view of type, or null for the still background and unknown types. */
    public static BaseLiveBackground create(Context context, int type) {
        return getInstance(context).createBackground(context, type);
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getSavedType() {
        return prefs().getInt(KEY_TYPE, TYPE_STILL);
    }

    /** The chosen background type (the same value as {@link #getSavedType()}). */
    public int getSelectedIndex() {
        return getSavedType();
    }

    public int getMode() {
        return prefs().getInt(KEY_MODE, 0);
    }

    public void save(int type, int mode) {
        prefs().edit().putInt(KEY_TYPE, type).putInt(KEY_MODE, mode).apply();
    }

    public BaseLiveBackground createBackground(Context viewContext, int type) {
        switch (type) {
            case 1: return new BreathingGridBackground(viewContext);
            case 2: return new ParticleDriftBackground(viewContext);
            case 3: return new CircuitTracesBackground(viewContext);
            case 4: return new PulseRingsBackground(viewContext);
            case 5: return new RadarSweepBackground(viewContext);
            case MatrixRainBackground.MODE: return new MatrixRainBackground(viewContext);
            case 11: return new OrbitalShaftBackground(viewContext);
            case 12: return new LongFieldBackground(viewContext);
            case 13: return new HorizonBackground(viewContext);
            case 14: return new DeepMotesBackground(viewContext);
            default: return null; // the still background (0), the wallpaper image (-2)
        }
    }
}
