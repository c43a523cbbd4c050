package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.fragments.WallpaperAdapter;

/**
 * Buttons of the static wallpaper page: 0 and 2 the "add" button (pick a picture from the
 * gallery; the result opens the system's crop-and-set screen), 1 sort (most downloaded first).
 */
public final class FragmentActionListener implements View.OnClickListener {
    /** Request code of the gallery pick, which the page's onActivityResult handles. */
    public static final int REQUEST_PICK = 101;

    public final StaticWallpaperFragment fragment;
    public final int mode;

    public FragmentActionListener(StaticWallpaperFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        StaticWallpaperFragment.animatePress(v);
        if (mode == 1) {
            ArrayList<PackInfo> sorted = new ArrayList<>(fragment.wallpapers);
            Collections.sort(sorted, (a, b) -> Long.compare(count(b.downloadCount), count(a.downloadCount)));
            fragment.adapter = new WallpaperAdapter(fragment, sorted);
            fragment.wallpaperGrid.setAdapter(fragment.adapter);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK);
    }

    /** "1.2k" is 1200, "3M" 3000000, "57" 57; anything else 0. */
    static long count(String text) {
        if (text == null || text.isEmpty()) return 0;
        String t = text.trim().toLowerCase();
        double factor = 1;
        if (t.endsWith("k")) { factor = 1e3; t = t.substring(0, t.length() - 1); }
        else if (t.endsWith("m")) { factor = 1e6; t = t.substring(0, t.length() - 1); }
        try {
            return (long) (Double.parseDouble(t) * factor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
