/*
 * Sorts pick-list apps by label ignoring case, with the package name, compared case-sensitively,
 * breaking ties.
 */
package unnamed;

import java.util.Comparator;

/** Orders AppItems; mode 1 by label, ignoring case, then by package. */
public final class AppItemComparator implements Comparator<AppItem> {
    public final int mode;

    public AppItemComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(AppItem a, AppItem b) {
        // A null label or package counts as the empty string, so such items sort before any named
        // one.
        String la = a.label == null ? "" : a.label;
        String lb = b.label == null ? "" : b.label;
        int c = la.compareToIgnoreCase(lb);
        if (c != 0) return c;
        String pa = a.packageName == null ? "" : a.packageName;
        String pb = b.packageName == null ? "" : b.packageName;
        return pa.compareTo(pb);
    }
}
