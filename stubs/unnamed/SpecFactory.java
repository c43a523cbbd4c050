// Stand-in for a merged Parcelable.Creator of saved view states (kind 29 in ServiceTokenHolder).
package unnamed;

public final class SpecFactory {
    public final int kind;

    public SpecFactory(int kind) {
        this.kind = kind;
    }
}
