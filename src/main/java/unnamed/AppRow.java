package unnamed;

/** One row of the app picker sheet's list. */
public final class AppRow {
    public final AppItem app;

    public AppRow(AppItem app) {
        this.app = app;
    }
}
