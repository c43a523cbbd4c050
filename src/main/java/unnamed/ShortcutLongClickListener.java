package unnamed;

import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Long press on a pinned-shortcut slot: starts a platform drag of the slot, like a folder's, so
 * it can be swapped with another slot or dropped on the centre target for its menu (Remove).
 */
public final class ShortcutLongClickListener implements View.OnLongClickListener {

    public final HomeFragment fragment;
    public final RelativeLayout layout;
    public final int index;

    public ShortcutLongClickListener(HomeFragment fragment, RelativeLayout layout, int index) {
        this.fragment = fragment;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public final boolean onLongClick(View view) {
        layout.startDrag(null, new IconDragShadowBuilder(1, layout), layout, 0);
        layout.setVisibility(View.INVISIBLE);
        layout.setTag("HOME_APPS_DRAG_TAG");
        fragment.dropItemType = "SHORTCUT";
        fragment.dropPackageName = "SHORTCUT";
        fragment.dropSlotIndex = index;
        Vibrator vibrator = (Vibrator) fragment.context.getSystemService("vibrator");
        if (vibrator != null) vibrator.vibrate(VibrationEffect.createOneShot(50L, -1));
        fragment.applyIconBlur(fragment.context, index);
        return true;
    }
}
