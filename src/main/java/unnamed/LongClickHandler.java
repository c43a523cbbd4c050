/*
 * Long-click listener for home-screen items that starts dragging a RelativeLayout and records on
 * the HomeFragment what is being dropped and from which index. Mode 0 always starts a platform
 * drag; any other mode first tries the fragment's own slot drag and falls back to a platform drag.
 * Both paths vibrate briefly and return true, which tells the view the long click was consumed.
 */
package unnamed;

import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

public final class LongClickHandler implements View.OnLongClickListener {
    /**
     * 0 selects the single-item path; every other value selects the folder path.
     */
    public final int mode;
    public final HomeFragment launcher;
    public final RelativeLayout layout;
    public final int position;
    public final int slot;

    public LongClickHandler(HomeFragment fragment, RelativeLayout relativeLayout, int position, int slot, int mode) {
        this.mode = mode;
        this.launcher = fragment;
        this.layout = relativeLayout;
        this.position = position;
        this.slot = slot;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                RelativeLayout relativeLayout = this.layout;
                // The layout is passed as local state so the drop handler can reach it; the
                // original keeps its space while invisible.
                relativeLayout.startDrag(null, new IconDragShadowBuilder(1, relativeLayout), relativeLayout, 0);
                relativeLayout.setVisibility(View.INVISIBLE);
                relativeLayout.setTag("HOME_APPS_DRAG_TAG");
                HomeFragment home = this.launcher;
                // Type and package name both receive the same AppUtils value.
                home.dropItemType = AppUtils.homeDragType;
                home.dropPackageName = AppUtils.homeDragType;
                home.dropSlotIndex = this.position;
                // A 50 ms one-shot at the default amplitude (-1); skipped when the service is
                // unavailable.
                Vibrator vibrator = (Vibrator) home.context.getSystemService("vibrator");
                if (vibrator != null) {
                    vibrator.vibrate(VibrationEffect.createOneShot(50L, -1));
                }
                home.applyIconBlur(home.context, this.slot);
                return true;
            default:
                HomeFragment home2 = this.launcher;
                AppUtils.prepareDrag(home2.context, view);
                Vibrator vibrator2 = (Vibrator) home2.context.getSystemService("vibrator");
                if (vibrator2 != null) {
                    vibrator2.vibrate(VibrationEffect.createOneShot(50L, -1));
                }
                float f = home2.dragOffsetX;
                float f2 = home2.dragOffsetY;
                RelativeLayout relativeLayout2 = this.layout;
                int i = this.position;
                int i2 = this.slot;
                // When the slot drag starts, no platform drag, hiding, tagging or blur happens
                // here; the recorded drop type and index are the same either way.
                if (home2.startSlotDrag(relativeLayout2, i, f, f2)) {
                    home2.dropItemType = "TAG_FOLDER";
                    home2.dropSlotIndex = i2;
                } else {
                    relativeLayout2.startDrag(null, new IconDragShadowBuilder(1, relativeLayout2), relativeLayout2, 0);
                    relativeLayout2.setVisibility(View.INVISIBLE);
                    relativeLayout2.setTag(AppUtils.folderDragTag);
                    // The blur index here is position, whereas mode 0 passes slot.
                    home2.applyIconBlur(home2.context, i);
                    home2.dropItemType = "TAG_FOLDER";
                    home2.dropSlotIndex = i2;
                }
                return true;
        }
    }
}
