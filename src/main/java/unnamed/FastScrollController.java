package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import zennotec.launcher.jarvis.category.CategoryAdapter;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

/**
 * Links the app chooser's A-Z strip to its list: the strip shows the letters that have apps, and a
 * package (a tapped bubble) scrolls the list to that app.
 */
public final class FastScrollController {
    public final CategoryAdapter adapter;
    public final FastScrollStripView strip;
    public final TextView giantLetter;
    public final RecyclerView recyclerView;
    public final Context context;

    public FastScrollController(CategoryAdapter adapter, FastScrollStripView strip, TextView giantLetter,
                                RecyclerView recyclerView, Context context) {
        this.adapter = adapter;
        this.strip = strip;
        this.giantLetter = giantLetter;
        this.recyclerView = recyclerView;
        this.context = context;
        Set<String> letters = new HashSet<>();
        for (AppItem item : adapter.items) {
            String l = item.label == null || item.label.isEmpty() ? "#" : item.label.substring(0, 1).toUpperCase(Locale.ROOT);
            letters.add(Character.isLetter(l.charAt(0)) ? l : "#");
        }
        strip.setAvailableLetters(letters);
    }

    /** Scrolls the list to the app of that package, if it is shown. */
    public final void scrollTo(String packageName) {
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).packageName.equals(packageName)) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) ((LinearLayoutManager) lm).scrollToPositionWithOffset(i, 0);
                else recyclerView.scrollToPosition(i);
                return;
            }
        }
    }
}
