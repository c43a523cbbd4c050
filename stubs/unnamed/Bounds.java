// Stand-in for Material's ViewUtils.RelativePadding (reader name Bounds): a view's initial padding.
package unnamed;

public class Bounds {
    public int start;
    public int top;
    public int end;
    public int bottom;

    public Bounds(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }
}
