/*
 * Creates one shared EmojiInitTask on first request, under a lock on the singleton, so concurrent
 * first calls build it only once and later calls return the same instance.
 */
package unnamed;

import android.content.Context;

public final class HelperHolder {
    public static final HelperHolder INSTANCE;
    public EmojiInitTask helper = null;

    static {
        HelperHolder helperHolder = new HelperHolder();
        helperHolder.helper = null;
        INSTANCE = helperHolder;
    }

    public static EmojiInitTask getHelper(Context context) {
        HelperHolder helperHolder = INSTANCE;
        EmojiInitTask result;
        synchronized (helperHolder) {
            if (helperHolder.helper == null) {
                // The application context is preferred for the cached task; the passed context is
                // used only when it has none.
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) {
                    context = applicationContext;
                }
                helperHolder.helper = new EmojiInitTask(context, '\0');
            }
            result = helperHolder.helper;
        }
        return result;
    }
}
