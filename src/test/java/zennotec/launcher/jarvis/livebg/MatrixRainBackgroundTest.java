/*
 * Builds the matrix rain background through the EmojiInitTask factory, sizes it to 240 by 400 and
 * starts its frame loop. The main looper only runs posted frames when the test idles it, so two
 * simulated seconds of idling move the columns. The test then checks three things: that columns
 * fell, that drawing lights pixels, and that stop freezes the columns.
 */
package zennotec.launcher.jarvis.livebg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import unnamed.EmojiInitTask;
import unnamed.RainColumn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatrixRainBackgroundTest {

    @Test
    public void matrixRainFallsAndDrawsGlyphs() {
        // The cast on the next lines relies on this check that the factory returned the matrix
        // subclass for its MODE.
        BaseLiveBackground made = EmojiInitTask.create(RuntimeEnvironment.getApplication(), MatrixRainBackground.MODE);
        assertTrue(made instanceof MatrixRainBackground);
        MatrixRainBackground rain = (MatrixRainBackground) made;
        // Measure and layout give the view its size before start, and the bitmap below has the
        // same 240 by 400, so every drawn glyph lands inside it.
        rain.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rain.layout(0, 0, 240, 400);
        rain.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(rain.activeColumns() > 0);
        float lowest = 0;
        for (RainColumn column : rain.columns) {
            if (column.active) lowest = Math.max(lowest, column.y);
        }
        // After two seconds the deepest active column's y must exceed 0.2, so the columns advanced
        // from where they started.
        assertTrue(lowest > 0.2f);

        Bitmap bitmap = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
        rain.draw(new Canvas(bitmap));
        // A new ARGB_8888 bitmap is fully transparent, so any pixel with alpha can only come from
        // the draw call; more than 20 rules out a stray dot.
        int lit = 0;
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 240; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) lit++;
            }
        }
        assertTrue("glyph pixels drawn: " + lit, lit > 20);

        // Stopping ends the frame loop: the columns hold still.
        rain.stop();
        // Snapshots the first 12 columns, which requires the view to have made at least 12 at this
        // width.
        float[] before = new float[12];
        for (int i = 0; i < 12; i++) before[i] = rain.columns[i].y;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 12; i++) assertEquals(before[i], rain.columns[i].y, 0f);
        // The paint keeps a non-zero text size after stop.
        assertNotEquals(0, rain.paint.getTextSize(), 0f);
    }
}
