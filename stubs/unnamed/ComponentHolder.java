// Stand-in for an unidentified library's component owner type.
package unnamed;

public interface ComponentHolder {
}
