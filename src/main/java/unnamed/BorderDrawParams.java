package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

/** What a border step draws: type 6 draws the top and bottom edges, other types the sides. */
public class BorderDrawParams {
    public final int type;
    public final Paint paint;
    public final RectF rect;

    public BorderDrawParams(int type, Paint paint, RectF rect) {
        this.type = type;
        this.paint = paint;
        this.rect = rect;
    }
}
