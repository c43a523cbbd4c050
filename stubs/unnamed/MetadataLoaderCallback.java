// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback: told when the emoji font failed to load.
package unnamed;

public interface MetadataLoaderCallback {
    void onFailed(Throwable error);
}
