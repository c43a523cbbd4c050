package unnamed;

/** Told where (screen coordinates) a touch went down on a home tile. */
public interface RawTouchListener {
    void onTouchDown(float rawX, float rawY);
}
