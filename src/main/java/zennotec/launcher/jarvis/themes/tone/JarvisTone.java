package zennotec.launcher.jarvis.themes.tone;

import android.graphics.Color;

import unnamed.AppUtils;

/**
 * Immutable model for one tone: its id, display name, tone bucket and parsed colours.
 */
public final class JarvisTone {

    /** Stable identifier. */
    public final String id;
    /** Human readable name. */
    public final String name;
    /** 0 = Night, 1 = Dawn, 2 = Day. */
    public final int tone;

    public final int prime;
    public final int second;
    public final int accent;
    public final int text;

    /** Pulse colour derived from {@link #accent}. */
    public final int pulse;

    public JarvisTone(String id, String name, int tone, String prime, String second, String accent, String text) {
        this.id = id;
        this.name = name;
        this.tone = tone;
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string, so
        // one bad value fails the whole constructor.
        this.prime = Color.parseColor(prime);
        this.second = Color.parseColor(second);
        this.accent = Color.parseColor(accent);
        this.text = Color.parseColor(text);
        // Must run after accent is assigned, because it reads this.accent.
        this.pulse = AppUtils.pulseColor(this.accent);
    }
}
