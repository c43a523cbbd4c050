// Stand-in for Material's MaterialBackHandler (receives a completed system back gesture).
package unnamed;

public interface BackDispatcher {
    void onBackPressed();
}
