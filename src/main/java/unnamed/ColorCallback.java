package unnamed;

/** Receives a colour chosen in a colour picker. */
public interface ColorCallback {
    void onColorPicked(int color);
}
