// Stand-in for Material TabLayout's sliding-indicator tween: moves the indicator from the
// leaving tab's view toward the entering tab's view by the given fraction (0..1).
package unnamed;

import android.view.View;

public interface ViewTransition {
    void apply(View leaving, View entering, float fraction);
}
