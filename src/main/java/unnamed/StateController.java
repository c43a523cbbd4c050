package unnamed;

/** Something that refreshes its shown state on request (UiTask 13). */
public interface StateController {
    void update(boolean animate);
}
