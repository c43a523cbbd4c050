// Stand-in for AppCompat's MenuBuilder.Callback item half (reader name MenuHandler): a menu item was
// chosen; true when it was handled.
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuHandler {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
