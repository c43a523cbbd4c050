// Stand-in for emoji2's EmojiTextViewHelper (reader name TextViewHelper), which is not on the class
// path: with no emoji compat it leaves the TextView as it is.
package unnamed;

import android.widget.TextView;

public class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
