package unnamed;

/** Told the two values a control now holds (a preview's filter type and strength, a size). */
public interface SizeChangedListener {
    void onSizeChanged(int first, int second);
}
