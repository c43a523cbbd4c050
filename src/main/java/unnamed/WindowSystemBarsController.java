/*
 * Drives system bars through the legacy decor-view system UI visibility flags and window flags.
 * The two helpers set or clear only the given visibility bits and leave the others untouched.
 * setAppearance and removeAppearance read a type mask: bit 1 hides or shows the status bar, bit 2
 * the navigation bar, and bit 8 the soft keyboard through SoftKeyboardController, while other bits
 * are ignored. The light-bar setters also adjust window flags, because Android applies the light
 * flags only when the window draws the bar backgrounds and is not translucent.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class WindowSystemBarsController extends WindowControllerCompat {

    public final Window window;
    public final SoftKeyboardController callbacks;

    public WindowSystemBarsController(Window window, SoftKeyboardController callbacks) {
        super(0);
        this.window = window;
        this.callbacks = callbacks;
    }

    /**
     * OR adds the bits while keeping every flag that is already set.
     */
    public final void addSystemUiFlags(int flags) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }

    /**
     * AND with the complement clears only the given bits.
     */
    public final void clearSystemUiFlags(int flags) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~flags));
    }

    // Type bits: 1 = status bar, 2 = navigation bar, 8 = soft input
    @Override
    public void setAppearance(int appearance) {
        // Visits the nine bits from 1 to 256 with a single-bit mask each time; an appearance of 3
        // adds both fullscreen and hide-navigation.
        for (int flag = 1; flag <= 256; flag <<= 1) {
            boolean set = (appearance & flag) != 0;
            if (set) {
                switch (flag) {
                    case 1:
                        addSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        break;

                    case 2:
                        addSystemUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        break;

                    case 8:
                        callbacks.hide();
                        break;
                }
            }
        }
    }

    @Override
    public boolean isLightStatusBar() {
        return (window.getDecorView().getSystemUiVisibility() &
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Override
    public void setLightStatusBar(boolean enabled) {
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            addSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Turning the light bar off clears only the visibility flag and leaves the window
            // flags unchanged.
            clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setLightNavigationBar(boolean enabled) {
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            addSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @Override
    public void setEdgeToEdge() {
        window.getDecorView().setTag(356039078, 2);
        // Non-sticky immersive is cleared before sticky immersive is added, so only the sticky
        // mode remains.
        clearSystemUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE);
        addSystemUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void removeAppearance(int appearance) {
        // Uses the same bit walk as setAppearance but reverses each action; bits other than 1, 2
        // and 8 do nothing.
        for (int flag = 1; flag <= 256; flag <<= 1) {
            boolean set = (appearance & flag) != 0;
            if (set) {
                switch (flag) {
                    case 1:
                        clearSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        // The window-level fullscreen flag is cleared as well, since either flag
                        // alone would keep the status bar hidden.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        break;

                    case 2:
                        clearSystemUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        break;

                    case 8:
                        callbacks.show();
                        break;
                }
            }
        }
    }
}
