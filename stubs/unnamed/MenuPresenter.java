// Stand-in for AppCompat's MenuBuilder.Callback mode-change half (reader name MenuPresenter): told
// when a menu switches between its normal and action modes.
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuPresenter {
    void setMenu(MenuBuilder menu);
}
