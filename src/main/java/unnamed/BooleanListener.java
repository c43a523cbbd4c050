package unnamed;

/** Told the new state of a switch. */
public interface BooleanListener {
    void onChanged(boolean checked);
}
