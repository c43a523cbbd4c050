package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Layout parameters of a category rail row (a RecyclerView row). */
public final class RailLayoutParams extends RecyclerView.LayoutParams {
    public RailLayoutParams(int width, int height) {
        super(width, height);
    }
}
