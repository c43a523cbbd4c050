// Stand-in for AppCompat's MenuPresenter.Callback close half (reader name ToolbarMenuHandler): a
// menu closed; allMenusAreClosing is true when the whole menu tree closes.
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ToolbarMenuHandler {
    void onMenu(MenuBuilder menu, boolean allMenusAreClosing);
}
