/*
 * Builds the icon for index through the activity's buildIcon on whatever thread runs this task,
 * then hands the result to PreviewUpdater on the UI thread.
 */
package zennotec.launcher.jarvis.settings;

import android.graphics.drawable.Drawable;

public final class LoadPreviewTask implements Runnable {
    public final EditIconActivity activity;
    public final int index;
    public final EditIconActivity.SourceItem item;

    public LoadPreviewTask(EditIconActivity activity, int index, EditIconActivity.SourceItem item) {
        this.activity = activity;
        this.index = index;
        this.item = item;
    }

    @Override
    public final void run() {
        Drawable drawable = this.activity.buildIcon(this.index);
        // The item and the views change only inside PreviewUpdater, on the UI thread.
        this.activity.runOnUiThread(new PreviewUpdater(this.activity, this.item, drawable));
    }
}
