// Stand-in for Material's ActiveIndicator: one drawn segment of an indeterminate progress indicator.
package unnamed;

public final class Segment {
    public int color;
    public int edgeGap;
}
