/*
 * Runs on the UI thread with an icon built by LoadPreviewTask. It stores the drawable as the
 * item's preview, and shows it in the large preview and the JARVIS chip only while JARVIS is the
 * selected source.
 */
package zennotec.launcher.jarvis.settings;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import zennotec.launcher.jarvis.R;

public final class PreviewUpdater implements Runnable {
    public final EditIconActivity activity;
    public final EditIconActivity.SourceItem item;
    public final Drawable drawable;

    public PreviewUpdater(EditIconActivity activity, EditIconActivity.SourceItem item, Drawable drawable) {
        this.activity = activity;
        this.item = item;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // A finishing activity is left alone, so views being torn down are not touched.
        if (!this.activity.isFinishing()) {
            this.item.preview = this.drawable;
            if (this.activity.selectedSource == this.activity.indexOfSourceType("JARVIS")) {
                this.activity.previewIcon.setImageDrawable(this.drawable);
                int jarvisIdx = this.activity.indexOfSourceType("JARVIS");
                ImageView srcIcon = null;
                // Guards against indexOfSourceType returning a negative index and against a strip
                // that holds fewer rows than there are sources.
                if (jarvisIdx >= 0 && jarvisIdx < this.activity.sourceStrip.getChildCount()) {
                    srcIcon = this.activity.sourceStrip.getChildAt(jarvisIdx)
                            .findViewById(R.id.source_icon);
                }
                if (srcIcon != null) {
                    srcIcon.setImageDrawable(this.drawable);
                }
            }
        }
    }
}
