package unnamed;

/** Something shown that can be taken away, such as an upgrade prompt (DispatchClickListener 6). */
public interface Cancelable {
    void dismiss();
}
