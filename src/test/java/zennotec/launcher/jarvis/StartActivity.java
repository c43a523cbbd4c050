/*
 * Starts one activity, picked by the activity system property, under Robolectric with native
 * graphics, then saves its drawn window to target/screen.png and prints every visible non-empty
 * text. A name ending in .MainActivity gets the HOME category so it starts as the home screen; any
 * other class gets a plain MAIN intent.
 */
package zennotec.launcher.jarvis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, not a test: `mvn -Pstart test [-Dactivity=class]` starts the activity under
 * Robolectric, saves its window as target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivity {

    @Test
    public void start() throws Exception {
        // The name must be a fully qualified class on the test classpath; Class.forName throws
        // otherwise.
        String name = System.getProperty("activity", "zennotec.launcher.jarvis.MainActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name.endsWith(".MainActivity")) intent.addCategory(Intent.CATEGORY_HOME);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Advances the main looper clock by two seconds and runs what falls due, so delayed posts
        // land before the snapshot.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; NATIVE graphics mode is what lets draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; window saved as " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden texts
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, depth first.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
