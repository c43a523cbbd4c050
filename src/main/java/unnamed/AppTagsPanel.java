package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tags of one item (tagKey), shown as a column of labels. A tag "TAG_APP//pkg//activity" names
 * an app and shows its label; other tags show as they are. Tags are stored in the "app_tags"
 * preferences, one per line.
 */
public final class AppTagsPanel {
    /** Set when any panel changed its tags, so lists that show tags reload. */
    public static boolean tagsChanged;

    public final Context context;
    public final String tagKey;
    /** The tags the item had when the panel opened. */
    public final ArrayList<String> baseTags;
    public final TagStore adapter;
    public final LinearLayout container;

    public AppTagsPanel(Context context, String tagKey, LinearLayout container) {
        this.context = context;
        this.tagKey = tagKey;
        this.container = container;
        this.adapter = new TagStore(context);
        this.baseTags = adapter.getTags(tagKey);
        rebuild();
    }

    /** Shows the stored tags again. */
    public void rebuild() {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        for (String tag : adapter.getTags(tagKey)) {
            TextView label = new TextView(context);
            label.setText(labelOf(tag));
            label.setTextColor(AppUtils.getTextColor(context));
            container.addView(label);
        }
    }

    /** The app's label for an app tag, else the tag itself. */
    public String labelOf(String tag) {
        if (tag.startsWith("TAG_APP//")) {
            String[] parts = tag.split("//");
            if (parts.length >= 2) {
                try {
                    PackageManager pm = context.getPackageManager();
                    return pm.getApplicationLabel(pm.getApplicationInfo(parts[1], 0)).toString();
                } catch (Exception e) {
                    return parts[1];
                }
            }
        }
        return tag;
    }

    /** Tag lists by item key in the "app_tags" preferences. */
    public static final class TagStore {
        public final SharedPreferences prefs;

        public TagStore(Context context) {
            this.prefs = context.getSharedPreferences("app_tags", Context.MODE_PRIVATE);
        }

        public ArrayList<String> getTags(String key) {
            String joined = prefs.getString(key, "");
            ArrayList<String> tags = new ArrayList<>();
            if (!joined.isEmpty()) {
                tags.addAll(Arrays.asList(joined.split("\n")));
            }
            return tags;
        }

        /** Stores the tags, each once, in the given order. */
        public void setTags(String key, ArrayList tags) {
            ArrayList<String> unique = new ArrayList<>();
            for (Object tag : tags) {
                if (!unique.contains(String.valueOf(tag))) {
                    unique.add(String.valueOf(tag));
                }
            }
            prefs.edit().putString(key, String.join("\n", unique)).apply();
        }
    }
}
