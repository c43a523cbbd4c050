// Stand-in for an unidentified library's owner type that its state listeners receive.
package unnamed;

public interface StateOwner {
}
