// Stand-in for AppCompat's AppCompatDelegateImpl as a back target (its onBackPressed).
package unnamed;

public interface WindowDelegate {
    void onBackPressed();
}
