// Stand-in for emoji2's UnprecomputeTextOnModificationSpannable (reader name SpanBuilder): a Spannable
// that spans are set on.
package unnamed;

import android.text.Spannable;

public class SpanBuilder {
    public final Spannable spannable;

    public SpanBuilder(Spannable spannable) {
        this.spannable = spannable;
    }

    public void setSpan(Object span, int start, int end, int flags) {
        spannable.setSpan(span, start, end, flags);
    }
}
