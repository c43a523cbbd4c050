package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.homepage.HomeGridItem;

/**
 * Stores the items of each grid home page as a JSON file, one file per page id, in the app's
 * private files ("home_pages/&lt;id&gt;.json"). Writes go to a temporary file that then replaces
 * the page file, so a crash never leaves half a page.
 */
public final class TokenFileStore {
    public final Context context;
    public final File dir;

    public TokenFileStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dir = new File(this.context.getFilesDir(), "home_pages");
    }

    public final File fileFor(String pageId) {
        String safe = pageId == null ? "" : pageId.replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(dir, safe + ".json");
    }

    /** The page's items; an unknown, empty or unreadable page gives an empty list. */
    public final ArrayList<HomeGridItem> loadPage(String pageId) {
        ArrayList<HomeGridItem> items = new ArrayList<>();
        if (pageId == null || pageId.isEmpty()) return items;
        File file = fileFor(pageId);
        if (!file.exists()) return items;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            JSONArray array = new JSONArray(new String(data, 0, off, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                HomeGridItem item = o == null ? null : HomeGridItem.fromJson(o);
                if (item != null) items.add(item);
            }
        } catch (Exception e) {
            Log.w("TokenFileStore", "cannot read page " + pageId, e);
        }
        return items;
    }

    /** Saves the page; a missing page id saves nothing. */
    public final void savePage(String pageId, List items) {
        if (pageId == null || pageId.isEmpty()) return;
        writePage(pageId, items);
    }

    public final void writePage(String pageId, List items) {
        try {
            JSONArray array = new JSONArray();
            for (Object o : items) {
                if (o instanceof HomeGridItem) array.put(((HomeGridItem) o).toJson());
            }
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File file = fileFor(pageId);
            File tmp = new File(dir, file.getName() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(file)) {
                file.delete();
                if (!tmp.renameTo(file)) throw new IOException("cannot replace " + file);
            }
        } catch (Exception e) {
            Log.w("TokenFileStore", "cannot write page " + pageId, e);
        }
    }

    /** Removes the stored page. */
    public final void delete(String pageId) {
        if (pageId == null) return;
        fileFor(pageId).delete();
    }
}
