package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

import zennotec.launcher.jarvis.fragments.ParallaxWallpaperAdapter;
import zennotec.launcher.jarvis.models.ParallaxModel;

/**
 * 3D (parallax) wallpapers page of the wallpaper hub: a two-column grid of the category in
 * title. The list comes from the wallpaper server (a setting): "api/parallax" (with "?category="
 * the title when one is chosen) answers {"wallpapers": [{"id", "original", "depth", "thumb" (paths
 * under the server), "paid": bool, "downloads": int}, ...]}. Items unlocked one by one are kept by
 * id in the set "key_parallax_unlock_set" of "orbit_parallax_unlocks", as the preview reads them.
 */
public class ParallaxHostFragment extends HostFragmentImpl {
    public String title = "";
    public final ArrayList items = new ArrayList();
    public RecyclerView grid;
    public ParallaxWallpaperAdapter adapter;

    /** Whether the item was unlocked on its own (bought singly). */
    public final boolean isUnlocked(ParallaxModel model) {
        Context c = context != null ? context : getContext();
        return c != null && c.getSharedPreferences("orbit_parallax_unlocks", 0)
                .getStringSet("key_parallax_unlock_set", new HashSet<>()).contains(model.getId());
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /** Loads the items of the current category from the server and shows them. */
    public final void refresh() {
        Context c = context != null ? context : getContext();
        if (c == null) return;
        String base = AppConstants.getServerBaseUrl(c);
        String url = base + "api/parallax";
        try {
            if (title != null && !title.isEmpty()) url += "?category=" + URLEncoder.encode(title, "UTF-8");
        } catch (java.io.UnsupportedEncodingException ignored) {
            // UTF-8 is always there.
        }
        RequestQueueProvider.getInstance(c).add(new JsonObjectRequest(0, url, null, response -> {
            items.clear();
            JSONArray list = response.optJSONArray("wallpapers");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o == null || o.optString("id", "").isEmpty()) continue;
                String thumb = o.optString("thumb");
                items.add(new ParallaxModel(o.optString("id"), o.optString("original"), o.optString("depth"),
                        thumb.startsWith("http") ? thumb : base + thumb, o.optBoolean("paid"), o.optInt("downloads")));
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }, error -> Log.w("ParallaxHostFragment", "list failed: " + error)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        adapter = new ParallaxWallpaperAdapter(this, items);
        grid.setAdapter(adapter);
        refresh();
        return grid;
    }
}
