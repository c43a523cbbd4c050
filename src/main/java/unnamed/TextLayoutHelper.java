/*
 * Subclasses set up a StaticLayout builder from a TextView. The base class reads horizontal
 * scrolling through BuildConfigManager.invoke, passing Boolean.FALSE as the default.
 */
package unnamed;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class TextLayoutHelper {

    public abstract void configureBuilder(StaticLayout.Builder builder, TextView view);

    public boolean isHorizontallyScrolling(TextView textView) {
        return (Boolean) BuildConfigManager.invoke(textView, "getHorizontallyScrolling", Boolean.FALSE);
    }
}
