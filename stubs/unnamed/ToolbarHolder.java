// Stand-in for AppCompat's ToolbarActionBar (reader name ToolbarHolder): the action bar that a
// Toolbar plays, with the window whose callback gets its menu events.
package unnamed;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

public class ToolbarHolder {
    public Window window;
    public boolean closingActionMenu;

    public ToolbarHolder(Window window) {
        this.window = window;
    }

    /** Closes the action menu once: the window callback hears that the bar's panel closed. */
    public void closeActionMenu(MenuBuilder menu) {
        if (closingActionMenu) {
            return;
        }
        closingActionMenu = true;
        Window.Callback callback = window != null ? window.getCallback() : null;
        if (callback != null) {
            // 108 is AppCompat's support action bar feature id.
            callback.onPanelClosed(108, menu);
        }
        closingActionMenu = false;
    }
}
