// Stand-in for emoji2's callback wrapper that also shuts the load executor down when loading ends.
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class FontRequestWrapper {
    public final MetadataLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public FontRequestWrapper(MetadataLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
