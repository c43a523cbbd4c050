// Stand-in for a merged Glide transcoder; kind 7 is UnitTranscoder (hands the resource back unchanged).
package unnamed;

public final class IndexedTranscoder {
    public final int kind;

    public IndexedTranscoder(int kind) {
        this.kind = kind;
    }
}
