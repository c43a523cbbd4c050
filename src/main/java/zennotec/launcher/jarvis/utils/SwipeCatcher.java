package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent full-page layer of the home pages. Its zoom toward a tapped view (and back) is
 * the transition when a page, folder or activity opens from home; it draws nothing itself.
 */
public class SwipeCatcher extends View {

    public SwipeCatcher(Context context) {
        super(context);
    }

    public SwipeCatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
