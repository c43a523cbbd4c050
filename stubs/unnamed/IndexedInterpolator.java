// Stand-in for a merged interpolator of Material's progress indicators (kind 1 in FractionAnimation).
package unnamed;

public final class IndexedInterpolator {
    public final int kind;

    public IndexedInterpolator(int kind) {
        this.kind = kind;
    }
}
