package unnamed;

import java.util.Comparator;

import zennotec.launcher.jarvis.homepage.HomeGridItem;

/**
 * Orders of the launcher's lists. 1: AppItem by label, ignoring case; 6: HomeGridItem in reading
 * order (row, then column).
 */
public final class AppComparator implements Comparator<Object> {
    public final int kind;

    public AppComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 6) {
            HomeGridItem x = (HomeGridItem) a, y = (HomeGridItem) b;
            return x.row != y.row ? Integer.compare(x.row, y.row) : Integer.compare(x.col, y.col);
        }
        String la = ((AppItem) a).label, lb = ((AppItem) b).label;
        return String.CASE_INSENSITIVE_ORDER.compare(la == null ? "" : la, lb == null ? "" : lb);
    }
}
