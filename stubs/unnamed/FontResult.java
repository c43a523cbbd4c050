// Stand-in for emoji2's FontRequestEmojiCompatConfig from DefaultEmojiCompatConfig.create: null when the
// device has no emoji font provider, which is always the case here.
package unnamed;

import android.content.Context;

public final class FontResult {
    public EmojiCompatState metadataLoader;

    public static FontResult create(Context context) {
        return null;
    }
}
