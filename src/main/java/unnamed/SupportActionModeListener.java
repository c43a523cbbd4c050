/*
 * Callbacks for when a support action mode starts or finishes, plus a chance to supply the mode
 * when a window starts one.
 */
package unnamed;

import androidx.appcompat.view.ActionMode;

public interface SupportActionModeListener {
    void onSupportActionModeFinished(ActionMode supportActionMode);
    void onSupportActionModeStarted(ActionMode supportActionMode);
    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback modeCallback);
}
