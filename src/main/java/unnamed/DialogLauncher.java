package unnamed;

import androidx.fragment.app.FragmentManager;

/** Opens the "add page" sheet (AddPageSheet) from the quick panel and the page manager (ClickHandler 15). */
public final class DialogLauncher {

    private DialogLauncher() {
    }

    public static void show(BaseActivity activity, FragmentManager fragmentManager) {
        if (activity.isFinishing() || fragmentManager.isStateSaved()) {
            return;
        }
        // MainActivityTask and the page manager open the same sheet; a second tap while it is up
        // opens no second one.
        if (fragmentManager.findFragmentByTag(AddPageSheet.TAG) != null) {
            return;
        }
        new AddPageSheet().show(fragmentManager, AddPageSheet.TAG);
    }
}
