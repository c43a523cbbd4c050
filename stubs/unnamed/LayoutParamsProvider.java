// Stand-in for Material's ExtendedFloatingActionButton.Size (reader name LayoutParamsProvider): the
// sizes of one state of the extended button.
package unnamed;

import android.view.ViewGroup;

public interface LayoutParamsProvider {
    int getButtonHeight();

    int getStartPadding();

    int getSpacing();

    int getTotalWidth();

    ViewGroup.LayoutParams createLayoutParams();
}
