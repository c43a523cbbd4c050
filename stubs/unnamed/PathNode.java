// Stand-in for AndroidSVG's internal SVG element base (SvgConditionalContainer): names its element kind.
package unnamed;

public abstract class PathNode {
    public abstract String getKind();
}
