package unnamed;

/** Told which value of a single-choice chip group is selected; null when none is. */
public interface SelectionCallback {
    void onSelected(String value);
}
