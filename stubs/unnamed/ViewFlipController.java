// Stand-in for Material's BaseTransientBottomBar (reader name ViewFlipController): keeps the window
// insets that lift the bar, and is dismissed with an event code. The Snackbar stand-in extends it.
package unnamed;

public class ViewFlipController {
    public int bottomInset;
    public int leftInset;
    public int rightInset;

    /** Applies the kept insets as extra margins; the bar subclass moves its view. */
    public void applyInsets() {
    }

    /** Dismisses the bar; event 1 is DISMISS_EVENT_ACTION. */
    public void dispatchDismiss(int event) {
    }
}
