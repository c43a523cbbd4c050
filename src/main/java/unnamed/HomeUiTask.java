package unnamed;

import android.view.View;

/**
 * Steps of the HUD animations that run after a delay. Kind 3: the collapse has finished, so the
 * slots at 9 and 3 o'clock slide out to their sides and the centre line shrinks; 4: the expand
 * has finished, so the settings gear is usable again; 5: the settings gear has faded out, so it
 * stops taking taps.
 */
public final class HomeUiTask implements Runnable {

    public final int kind;

    public HomeUiTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        int w = HomeFragment.screenWidth;
        switch (kind) {
            case 3:
                if (HomeFragment.slotAt9 != null) {
                    HomeFragment.slotAt9.animate().translationX(-w * 45 / 100f).setDuration(200);
                }
                if (HomeFragment.slotAt3 != null) {
                    HomeFragment.slotAt3.animate().translationX(w * 45 / 100f).setDuration(200);
                }
                if (HomeFragment.lineCenterLeft != null) {
                    HomeFragment.lineCenterLeft.animate().scaleX(0f).setDuration(200);
                }
                break;
            case 4:
                if (HomeFragment.settingsIcon2 != null) {
                    HomeFragment.settingsIcon2.setVisibility(View.VISIBLE);
                    HomeFragment.settingsIcon2.setClickable(true);
                }
                break;
            default:
                if (HomeFragment.settingsIcon2 != null) {
                    HomeFragment.settingsIcon2.setClickable(false);
                }
                break;
        }
    }
}
