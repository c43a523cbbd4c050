package unnamed;

import android.graphics.drawable.Drawable;

/** An app's label and icon, loaded off the main thread for the home HUD (BackgroundTask 7/8). */
public final class AppInfo {
    public String label;
    public Drawable icon;
}
