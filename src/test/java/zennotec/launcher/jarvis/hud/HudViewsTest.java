/*
 * Renders HUD widgets into real bitmaps and reads pixel alpha back, and also checks animator
 * lifecycles and dial geometry. The draw helper sizes a view, lays it out at a fixed size and
 * draws it into an ARGB bitmap. The ring test draws a drawable directly onto a bitmap of its
 * bounds. The chrono dial test passes an anonymous Canvas subclass that captures the sweep of arcs
 * drawn with the range paint, so the geometry is checked without pixels.
 */
package zennotec.launcher.jarvis.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import unnamed.RingDrawable;

/**
 * NATIVE graphics mode makes Canvas calls actually write pixels, which the alpha assertions depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HudViewsTest {

    /**
     * The raw sizes passed to measure have zero mode bits, so they act as UNSPECIFIED specs. The
     * layout call then fixes the bounds to exactly w by h.
     */
    private static Bitmap draw(HudView view, int w, int h) {
        view.measure(w, h);
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void batteryFillFollowsTheLevel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HudBatteryView battery = new HudBatteryView(activity);
        battery.setAccentColor(Color.RED);
        battery.setLevel(30);
        Bitmap bitmap = draw(battery, 100, 200);
        // The body spans x 36..80; at level 30 the fill covers the bottom part only.
        assertTrue(Color.alpha(bitmap.getPixel(50, 180)) > 150);
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 40)));
        // A level above 100 is clamped, so 250 reads back as 100.
        battery.setLevel(250);
        assertEquals(100, battery.getLevel());
    }

    @Test
    public void animationRunsOnlyWithAPeriod() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HudBatteryView battery = new HudBatteryView(activity);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(battery);
        // No animator exists until motion is needed. Charging creates one, and disallowing
        // animation drops it again.
        assertNull(battery.animator);
        battery.setCharging(true);
        assertNotNull(battery.animator);
        battery.setAnimationAllowed(false);
        assertNull(battery.animator);
        HudGlowView glow = new HudGlowView(activity);
        // Adding the glow to the attached root gives it an animator with a 3400 ms period.
        root.addView(glow);
        assertEquals(3400L, glow.animator.getDuration());
    }

    @Test
    public void ringDrawableDrawsItsTicks() {
        RingDrawable ring = new RingDrawable(0f);
        ring.setBounds(0, 0, 500, 500);
        Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // Tick 0 points right from the centre: it runs from 216 to 246 px out.
        assertTrue(Color.alpha(bitmap.getPixel(250 + 235, 250)) > 150);
        assertEquals(0, Color.alpha(bitmap.getPixel(250, 250)));
    }

    @Test
    public void chronoDialDrawsARangeOverMidnightClockwiseFromItsStart() {
        HudChronoDialView dial = new HudChronoDialView(Robolectric.buildActivity(Activity.class).setup().get());
        // daylight of a city eight hours behind: 22:00 to 06:00 here
        dial.rangeStart = LocalDate.now().atTime(22, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        dial.rangeEnd = dial.rangeStart + 8 * 3600;
        List<Float> sweeps = new ArrayList<>();
        dial.drawContent(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(float left, float top, float right, float bottom, float start, float sweep,
                                boolean useCenter, Paint paint) {
                // Only arcs drawn with the dial's range paint are recorded. Every drawArc call is
                // swallowed, so nothing is rendered.
                if (paint == dial.rangePaint) sweeps.add(sweep);
            }
        }, 400, 400);
        // Eight hours giving 120 degrees is 15 degrees per hour, a full turn per day. A positive
        // 120 rather than a long or negative sweep shows the arc runs clockwise from 22:00.
        assertEquals(120f, sweeps.get(0), 0.01f);
    }
}
