package unnamed;

/** A screen part with one action that a tap runs (ClickHandler 12). */
public interface ActionFragment {
    void performAction();
}
