package unnamed;

/** Told when a row of a reorderable list is touched (its view holder), to begin a drag. */
public interface PageAdapterCallback {
    void onPageTouched(Object holder);
}
