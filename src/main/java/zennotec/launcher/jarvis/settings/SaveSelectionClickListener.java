/*
 * Saves the icon source chosen in EditIconActivity when the save control is clicked. It drops each
 * stored source entry whose first "//" field matches compareString case-insensitively, writes the
 * rest back as a JSON array, then saves a new entry for a DEFAULT or PACK choice. It then stores
 * the picked colour, notifies JarvisManager, clears the icon cache, re-runs IconPackLoader.init,
 * updates widgets and closes the activity.
 */
package zennotec.launcher.jarvis.settings;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import unnamed.AppUtils;
import unnamed.DelayedRunnable;
import unnamed.IconPackLoader;
import unnamed.JarvisManager;
import unnamed.WidgetUpdater;

public final class SaveSelectionClickListener implements View.OnClickListener {
    public final EditIconActivity activity;

    public SaveSelectionClickListener(EditIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing at all is saved unless ensureAccess returns true.
        if (this.activity.ensureAccess()) {
            AppUtils.pendingReload = true;
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(1), 2500);
            EditIconActivity.SourceItem selectedItem =
                    (EditIconActivity.SourceItem) this.activity.sourceItems.get(this.activity.selectedSource);
            List<String> entries = AppUtils.getSourceEntries(this.activity.activity);
            ArrayList<String> newList = new ArrayList();
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                String entry = (String) it.next();
                String[] parts = entry.split("//");
                // split drops trailing empty strings, so an entry such as "//" yields no parts and
                // is kept. An entry "A//pkg//5" is dropped when compareString is "a" in any case.
                if (parts.length < 1 || !this.activity.compareString.equalsIgnoreCase(parts[0])) {
                    newList.add(entry);
                }
            }
            EditIconActivity context = this.activity.activity;
            SharedPreferences.Editor editor = null;
            SharedPreferences sp = context != null ? PreferenceManager.getDefaultSharedPreferences(context) : null;
            String key = AppUtils.iconSourcesKey;
            JSONArray sourcesArray = new JSONArray(newList);
            // With no context there are no preferences, and the filtered list is not written back.
            if (sp != null) {
                editor = sp.edit();
                editor.remove(key);
                editor.putString(key, sourcesArray.toString());
                editor.apply();
            }
            // Entries take the form compareString//package//drawableId. A JARVIS choice writes no
            // entry, so SettingsRunnable later picks the selection from the global icon pack
            // setting.
            if ("DEFAULT".equals(selectedItem.type)) {
                AppUtils.saveIconSource(context, this.activity.compareString + "//__jarvis_default__//0");
            } else if ("PACK".equals(selectedItem.type)) {
                AppUtils.saveIconSource(context, this.activity.compareString + "//" + selectedItem.packPkg + "//" + selectedItem.drawableId);
            }
            // The accent picked in the grid is stored with the source (JarvisManager reads it).
            SharedPreferences.Editor colorEditor = context.getSharedPreferences("jarvis_icon_colors", 0).edit();
            // The colour is keyed by packageName, while source entries are keyed by compareString.
            JarvisManager.putColor(colorEditor, this.activity.packageName, this.activity.currentColor);
            colorEditor.apply();
            JarvisManager.getInstance(context).notifyColorChanged(this.activity.packageName);
            // Cached icons are evicted so the new source is used when icons are next drawn.
            AppUtils.iconCache.evictAll();
            IconPackLoader.init();
            WidgetUpdater.update(context);
            WidgetUpdater.updateAll(context);
            this.activity.finish();
        }
    }
}
