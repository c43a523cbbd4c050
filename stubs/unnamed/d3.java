// Stand-in for AppCompat's AppCompatDelegateImpl (shrunk name): q(allowRecreation, isLocalNightMode)
// applies the day/night configuration again.
package unnamed;

public abstract class d3 {
    public abstract boolean q(boolean allowRecreation, boolean isLocalNightMode);
}
