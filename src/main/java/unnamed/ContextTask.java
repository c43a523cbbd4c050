package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** Kind 0: puts the stored home label back after a short status message (showJarvisText). */
public final class ContextTask implements Runnable {

    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (HomeFragment.jarvisText == null || context == null) return;
        HomeFragment.jarvisText.setSelected(false);
        HomeFragment.jarvisText.setEllipsize(TextUtils.TruncateAt.END);
        HomeFragment.refreshHomeText(context);
    }
}
