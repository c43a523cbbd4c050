// Stand-in for Material's DropdownMenuEndIconDelegate (first commit's shrunk name Vi; the real class is
// package-private): h = the drop-down text field, d = the end icon view.
package unnamed;

import android.view.View;
import android.widget.TextView;

public class Vi {
    public TextView h;
    public View d;

    public Vi(TextView field, View endIcon) {
        this.h = field;
        this.d = endIcon;
    }
}
