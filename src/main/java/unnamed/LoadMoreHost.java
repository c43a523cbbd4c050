package unnamed;

/** A list that shows only its first visibleCount items until "load more" reveals more. */
public class LoadMoreHost {
    public int visibleCount;

    public LoadMoreHost(int visibleCount) {
        this.visibleCount = visibleCount;
    }
}
