package unnamed;

import androidx.fragment.app.FragmentManager;

/** Opens the "add page" sheet from the page manager (ClickHandler 15). */
public final class DialogLauncher {

    private DialogLauncher() {
    }

    public static void show(BaseActivity activity, FragmentManager fragmentManager) {
        if (activity.isFinishing() || fragmentManager.isStateSaved()) {
            return;
        }
        // GAP(06): the add-page sheet (page kinds and adding one) belongs to area 06; MainActivityTask
        // opens the same sheet as SheetLauncher.show.
    }
}
