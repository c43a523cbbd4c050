// Stand-in for AppCompat's AppCompatDelegateImpl.AutoNightModeManager (shrunk name): f() = the
// broadcasts that may change the night mode, g() = the night mode to apply (1 = no, 2 = yes),
// q() = onChange.
package unnamed;

import android.content.IntentFilter;

public abstract class a3 {
    public final d3 owner;

    public a3(d3 owner) {
        this.owner = owner;
    }

    public abstract IntentFilter f();

    public abstract int g();

    public abstract void q();
}
