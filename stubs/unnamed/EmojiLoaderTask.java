// Stand-in for emoji2's BackgroundDefaultLoader: loads the default emoji font for a context.
package unnamed;

import android.content.Context;

public final class EmojiLoaderTask {
    public final Context context;

    public EmojiLoaderTask(Context context) {
        this.context = context;
    }
}
