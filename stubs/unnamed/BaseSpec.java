// Stand-in for Material's BaseProgressIndicatorSpec: indicator colours and the gap between segments.
package unnamed;

public abstract class BaseSpec {
    public int[] indicatorColors = new int[0];
    public int gapSize;
}
