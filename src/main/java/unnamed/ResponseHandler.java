/*
 * Turns the list answer into PackInfo items and replaces the fragment's wallpapers with them.
 * Category chips are built from the list, or the empty text is shown when nothing usable came
 * back. Both callbacks first check isAdded(), because the answer can arrive after the page has
 * left its activity and its views are no longer in use. Each callback hides the progress bar
 * before showing a result.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/**
 * Answers of the wallpaper server's list request for the static wallpaper page. The answer is
 * {"wallpapers": [{"category": "...", "image": "path under the server", "access": "free" or
 * "prime", "downloads": "1.2k"}, ...]}; the items fill the grid and the category chips. An error
 * shows the page's status text.
 */
public final class ResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final StaticWallpaperFragment fragment;

    public ResponseHandler(StaticWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (!fragment.isAdded()) return;
        fragment.progressBar.setVisibility(View.GONE);
        JSONArray items = response.optJSONArray("wallpapers");
        ArrayList<PackInfo> list = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // An item without an image path cannot be shown, so it is dropped. Missing
                // category, access and download fields get defaults instead of causing the item to
                // be skipped.
                if (item == null || item.optString("image", "").isEmpty()) continue;
                PackInfo info = new PackInfo();
                info.category = item.optString("category", "other");
                info.imagePath = item.optString("image");
                info.accessType = item.optString("access", "free");
                info.downloadCount = item.optString("downloads", "0");
                list.add(info);
            }
        }
        // The old list and chips are cleared even when the new list is empty, so a refresh with no
        // items leaves no stale entries behind.
        fragment.wallpapers.clear();
        fragment.wallpapers.addAll(list);
        fragment.catLayout.removeAllViews();
        if (list.isEmpty()) {
            fragment.statusText.setText(R.string.wallpaper_list_empty);
            fragment.statusText.setVisibility(View.VISIBLE);
            return;
        }
        fragment.statusText.setVisibility(View.GONE);
        fragment.buildCategoryChips(list);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (!fragment.isAdded()) return;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.statusText.setText(R.string.wallpaper_list_failed);
        fragment.statusText.setVisibility(View.VISIBLE);
    }
}
