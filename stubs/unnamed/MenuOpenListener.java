// Stand-in for AppCompat's MenuPresenter.Callback open half (reader name MenuOpenListener): a
// (sub)menu opens; true when the callback took it.
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuOpenListener {
    boolean onMenuOpened(MenuBuilder menu);
}
