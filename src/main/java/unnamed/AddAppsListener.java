/*
 * Opens the app picker bottom sheet for the grid point that was pressed. It gives the sheet a
 * PickerState built from the fragment and that point, under the "app_picker" tag.
 */
package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/** "Add apps" of a grid page's menu (kind 2): opens the app picker for the pressed point. */
public final class AddAppsListener implements View.OnClickListener {
    public final JarvisHomeFragment fragment;
    public final int x;
    public final int y;
    public final int kind;

    public AddAppsListener(JarvisHomeFragment fragment, int x, int y, int kind) {
        this.fragment = fragment;
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // A detached fragment has no child fragment manager to show the sheet in, so the click
        // does nothing.
        if (!fragment.isAdded()) return;
        AppPickerSheet sheet = new AppPickerSheet();
        sheet.pickerState = new PickerState(fragment, x, y);
        sheet.show(fragment.getChildFragmentManager(), "app_picker");
    }
}
