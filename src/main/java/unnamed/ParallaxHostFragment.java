package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.jarvis.fragments.ParallaxWallpaperAdapter;
import zennotec.launcher.jarvis.models.ParallaxModel;

/**
 * 3D (parallax) wallpapers page of the wallpaper hub: a two-column grid of the category in
 * title. Items bought one by one are kept by id in "orbit_parallax_unlocks".
 */
public class ParallaxHostFragment extends HostFragmentImpl {
    public String title = "";
    public final ArrayList items = new ArrayList();
    public RecyclerView grid;
    public ParallaxWallpaperAdapter adapter;

    /** Whether the item was unlocked on its own (bought singly). */
    public final boolean isUnlocked(ParallaxModel model) {
        Context c = context != null ? context : getContext();
        return c != null && c.getSharedPreferences("orbit_parallax_unlocks", 0).getBoolean("unlocked_" + model.getId(), false);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /** Shows the items of the current category. */
    public final void refresh() {
        // GAP(10): loading the parallax list of a category from the server belongs to area 10.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        adapter = new ParallaxWallpaperAdapter(this, items);
        grid.setAdapter(adapter);
        return grid;
    }
}
