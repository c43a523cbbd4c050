// Stand-in for emoji2's FontRequestMetadataLoader: loads emoji metadata from a downloadable font on its
// executor. No font provider is available here, so a load fails.
package unnamed;

import java.util.concurrent.Executor;

public final class EmojiCompatState {
    public final Object lock = new Object();
    public Executor executor;

    public void load(FontRequestWrapper callback) {
        callback.callback.onFailed(new RuntimeException("no emoji font provider"));
    }
}
