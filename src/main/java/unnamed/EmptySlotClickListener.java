package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import zennotec.launcher.jarvis.settings.AppPickerActivity;

/** Tap on an empty ring slot: opens the app picker, which stores the chosen app in this slot. */
public final class EmptySlotClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final RelativeLayout layout;
    public final int index;

    public EmptySlotClickListener(HomeFragment fragment, RelativeLayout layout, int index) {
        this.fragment = fragment;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.context != null ? fragment.context : view.getContext();
        openPicker(context, index);
    }

    /** Opens the app picker for ring slot index. */
    public static void openPicker(Context context, int index) {
        Intent intent = new Intent(context, AppPickerActivity.class);
        intent.putExtra("extra_home_position", index);
        context.startActivity(intent);
    }
}
