/*
 * Holds one home-page entry as public fields, set by three factory methods and converted to and
 * from JSON by toJson and fromJson. Both methods recurse into folderItems for folders. Folder
 * children keep their own col and row on a separate 4x3 grid, which findFirstEmptyFolderCell and
 * isFolderFull read to find room. pruneHiddenApps edits a page's item list in place, folder
 * contents included, and reports whether anything changed.
 */
package zennotec.launcher.jarvis.homepage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import unnamed.ItemType;

/**
 * One entry of a grid home page: an app, a folder (apps on its own 4x3 grid) or an app widget,
 * with its cell and span on the page's 4x7 grid. Pages are stored as JSON (TokenFileStore).
 */
public final class HomeGridItem {
    /** A folder holds at most 4 columns by 3 rows of apps. */
    public static final int FOLDER_COLS = 4;
    public static final int FOLDER_ROWS = 3;

    /**
     * Starts as a random UUID; fromJson replaces it with the stored id so identity survives a save
     * and load. HomeGridLayout.viewFor falls back to matching this string.
     */
    public String id;
    public ItemType type;
    /** Package name of an app, or of a widget's provider. */
    public String payloadId;
    /** Activity class of an app, or of a widget's provider; may be null. */
    public String activityName;
    /** Serial of the user profile of an app, null for the main profile. */
    public String userHandle;
    public String customLabel;
    public String folderName;
    public int col;
    public int row;
    /**
     * Spans default to 1, so apps and folders cover one cell; only newWidget sets larger spans.
     */
    public int colSpan = 1;
    public int rowSpan = 1;
    /**
     * -1 marks an item with no bound widget.
     */
    public int widgetId = -1;
    /**
     * getFolderItems returns this list itself, so changes through it change the folder directly.
     */
    public final ArrayList<HomeGridItem> folderItems = new ArrayList<>();

    public HomeGridItem(ItemType type) {
        this.id = UUID.randomUUID().toString();
        this.type = type;
    }

    public static HomeGridItem createApp(int col, int row, String packageName, String activityName, String userHandle) {
        HomeGridItem item = new HomeGridItem(ItemType.APP);
        item.col = col;
        item.row = row;
        item.payloadId = packageName;
        item.activityName = activityName;
        item.userHandle = userHandle;
        return item;
    }

    public static HomeGridItem newFolder(String name, int col, int row) {
        HomeGridItem item = new HomeGridItem(ItemType.FOLDER);
        item.folderName = name;
        item.col = col;
        item.row = row;
        return item;
    }

    /**
     * Widgets reuse payloadId and activityName for the provider's package and class; userHandle
     * stays null.
     */
    public static HomeGridItem newWidget(int widgetId, String providerPackage, String providerClass,
                                         int col, int row, int colSpan, int rowSpan) {
        HomeGridItem item = new HomeGridItem(ItemType.WIDGET);
        item.widgetId = widgetId;
        item.payloadId = providerPackage;
        item.activityName = providerClass;
        item.col = col;
        item.row = row;
        item.colSpan = colSpan;
        item.rowSpan = rowSpan;
        return item;
    }

    public String getId() { return id; }
    public ItemType getType() { return type; }
    public String getPayloadId() { return payloadId; }
    public String getActivityName() { return activityName; }
    public String getUserHandle() { return userHandle; }
    public String getCustomLabel() { return customLabel; }
    public String getFolderName() { return folderName; }
    public int getCol() { return col; }
    public int getRow() { return row; }
    public int getColSpan() { return colSpan; }
    public int getRowSpan() { return rowSpan; }
    public int getWidgetId() { return widgetId; }
    public ArrayList<HomeGridItem> getFolderItems() { return folderItems; }
    public void setCol(int col) { this.col = col; }
    public void setRow(int row) { this.row = row; }
    public void setColSpan(int colSpan) { this.colSpan = colSpan; }
    public void setRowSpan(int rowSpan) { this.rowSpan = rowSpan; }

    /** The folder's name, or "Folder" when it has none. */
    public String getDisplayFolderName() {
        // A name of only whitespace counts as none; "  Work " is shown as "Work".
        return folderName == null || folderName.trim().isEmpty() ? "Folder" : folderName.trim();
    }

    public boolean isFolderFull() {
        return findFirstEmptyFolderCell() == null;
    }

    /** The first free {col, row} of the folder's 4x3 grid in row-major order, or null. */
    public int[] findFirstEmptyFolderCell() {
        // Indexed [row][col], like HomeGridLayout's occupancy, but the result is returned as {col,
        // row}.
        boolean[][] used = new boolean[FOLDER_ROWS][FOLDER_COLS];
        for (HomeGridItem child : folderItems) {
            // Null children and children outside the 4x3 grid mark nothing. With children at (0,0)
            // and (1,0), the result is {2, 0}.
            if (child != null && child.row >= 0 && child.row < FOLDER_ROWS && child.col >= 0 && child.col < FOLDER_COLS) {
                used[child.row][child.col] = true;
            }
        }
        for (int r = 0; r < FOLDER_ROWS; r++) {
            for (int c = 0; c < FOLDER_COLS; c++) {
                if (!used[r][c]) return new int[]{c, r};
            }
        }
        return null;
    }

    /**
     * Removes apps whose package is hidden from the list and from every folder in it. Returns
     * true when anything was removed.
     */
    public static boolean pruneHiddenApps(ArrayList<HomeGridItem> items, Set hidden) {
        boolean changed = false;
        Iterator<HomeGridItem> it = items.iterator();
        while (it.hasNext()) {
            HomeGridItem item = it.next();
            // Null entries are skipped but left in the list.
            if (item == null) continue;
            if (item.type == ItemType.APP && item.payloadId != null && hidden.contains(item.payloadId)) {
                it.remove();
                changed = true;
            } else if (item.type == ItemType.FOLDER) {
                // Folder children are removed by package whatever their type; the folder itself
                // stays, even when this empties it.
                Iterator<HomeGridItem> fit = item.folderItems.iterator();
                while (fit.hasNext()) {
                    HomeGridItem child = fit.next();
                    if (child != null && child.payloadId != null && hidden.contains(child.payloadId)) {
                        fit.remove();
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("type", type.name());
        // putOpt leaves a key out when its value is null, and fromJson maps a missing key back to
        // null with has().
        o.putOpt("payload", payloadId);
        o.putOpt("activity", activityName);
        o.putOpt("user", userHandle);
        o.putOpt("label", customLabel);
        o.putOpt("folder", folderName);
        o.put("col", col);
        o.put("row", row);
        o.put("colSpan", colSpan);
        o.put("rowSpan", rowSpan);
        o.put("widgetId", widgetId);
        // Children are written only for folders, but fromJson reads "items" for any type.
        if (type == ItemType.FOLDER) {
            JSONArray children = new JSONArray();
            for (HomeGridItem child : folderItems) children.put(child.toJson());
            o.put("items", children);
        }
        return o;
    }

    public static HomeGridItem fromJson(JSONObject o) {
        ItemType type;
        try {
            // A missing type defaults to APP; an unknown name returns null, and a parent folder's
            // loop then drops that child.
            type = ItemType.valueOf(o.optString("type", "APP"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        HomeGridItem item = new HomeGridItem(type);
        item.id = o.optString("id", item.id);
        item.payloadId = o.has("payload") ? o.optString("payload") : null;
        item.activityName = o.has("activity") ? o.optString("activity") : null;
        item.userHandle = o.has("user") ? o.optString("user") : null;
        item.customLabel = o.has("label") ? o.optString("label") : null;
        item.folderName = o.has("folder") ? o.optString("folder") : null;
        item.col = o.optInt("col", 0);
        item.row = o.optInt("row", 0);
        // Spans below 1 are raised to 1, so a stored 0 or negative span still covers one cell.
        item.colSpan = Math.max(1, o.optInt("colSpan", 1));
        item.rowSpan = Math.max(1, o.optInt("rowSpan", 1));
        item.widgetId = o.optInt("widgetId", -1);
        JSONArray children = o.optJSONArray("items");
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                // Non-object entries and unreadable children are skipped; the rest keep their
                // stored order.
                HomeGridItem c = child == null ? null : fromJson(child);
                if (c != null) item.folderItems.add(c);
            }
        }
        return item;
    }
}
