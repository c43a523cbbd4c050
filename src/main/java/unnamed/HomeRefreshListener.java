package unnamed;

/** Told when the home pages' settings (names, order) change. */
public interface HomeRefreshListener {
    void onHomeRefresh();
}
