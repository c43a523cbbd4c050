/*
 * Binds a list of SelectedApp entries to grid tiles, each a PanelHost inside a TileHolder.
 * setItems replaces the whole list and moveItem reorders it, and both notify the RecyclerView.
 * onBindViewHolder sizes each tile from tileSize, loads its icon and label, and draws a rounded
 * card background. It then attaches click, touch and long-click listeners, and the remove button
 * and badge visibility depend on editMode. onViewRecycled clears edit mode on each recycled tile,
 * and binding sets it again from the adapter.
 */
package zennotec.launcher.jarvis.category;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AlphaCurve;
import unnamed.AnimationRunner;
import unnamed.AppUtils;
import unnamed.EventDispatcher;
import unnamed.PageAdapterCallback;
import unnamed.PanelHost;
import unnamed.SelectedApp;
import unnamed.TileClickListener;
import unnamed.TileLongClickListener;
import unnamed.ViewHelpers;

public final class CategoryGridAdapter extends RecyclerView.Adapter {
    public List items = new ArrayList();
    public final Context context;
    public int fillColor, strokeColor;
    public EventDispatcher onTileClick;
    public EventDispatcher onTileRemove;
    public EventDispatcher onTileReorder;
    public PageAdapterCallback dragCallback;
    public AnimationRunner dragSession;
    public int columnCount;
    public int tileSize;
    public boolean editMode;
    public float touchDownX, touchDownY;

    public CategoryGridAdapter(Context ctx) {
        context = ctx;
        // Both card colours are read once here and stay fixed unless these public fields are
        // reassigned later.
        fillColor = ViewHelpers.getMinHeight(ctx);
        strokeColor = ViewHelpers.getInsetHeight(ctx);
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, for example, 7 dp gives 19.25, which rounds to
     * 19 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public final void moveItem(int from, int to) {
        // Out-of-range indices return silently and send no notification.
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) return;
        // Adjacent swaps shift the items in between by one, which matches remove-then-insert as
        // notifyItemMoved expects. For example, moving 0 to 2 turns [A,B,C,D] into [B,A,C,D] and
        // then [B,C,A,D].
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(items, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(items, i, i - 1);
        }
        notifyItemMoved(from, to);
    }

    public final void setItems(ArrayList newItems) {
        // A null list becomes empty. Any other list is stored by reference, so later outside
        // changes to it reach the adapter without a notification.
        items = newItems != null ? newItems : new ArrayList();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TileHolder h = (TileHolder) holder;
        PanelHost tile = h.tile;
        SelectedApp item = (SelectedApp) items.get(position);
        CategoryGridAdapter adapter = tile.adapter;
        int gap = adapter.dpToPx(7);
        // A tileSize of zero or less falls back to 48 dp. The container adds a 7 dp gap on top of
        // this, so at density 2 it is 96 + 14 = 110 px square.
        int size = adapter.tileSize > 0 ? adapter.tileSize : adapter.dpToPx(48);
        tile.container.setLayoutParams(new LinearLayout.LayoutParams(size + gap, size + gap));

        RelativeLayout.LayoutParams irl = new RelativeLayout.LayoutParams(size, size);
        tile.icon.setLayoutParams(irl);
        ((RelativeLayout.LayoutParams) tile.icon.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        Context ctx = adapter.context;
        AppUtils.applyIconShape(ctx, tile.icon);
        AppUtils.resetIcon(tile.icon);
        // With no user serial the handle stays null.
        UserHandle userHandle = item.userSerial != null ? AppUtils.parseUserHandle(ctx, item.userSerial) : null;
        AppUtils.loadIcon(ctx, item.packageName, item.activityName, AppUtils.getIconPack(ctx), tile.icon, userHandle);
        String pack = AppUtils.getIconPack(ctx);
        // Without an icon pack, or with "default_app", the icon is slightly dimmed to 0.9. This is
        // set before AlphaCurve.applyAlpha runs for the package.
        tile.icon.setAlpha(pack.isEmpty() || pack.equalsIgnoreCase("default_app") ? 0.9f : 1f);
        AlphaCurve.applyAlpha(tile.icon, item.packageName);

        // Badges are hidden only in edit mode. Outside it, their visibility is left as it was.
        if (adapter.editMode) {
            View badge = tile.container.findViewById(R.id.notification_badge);
            if (badge != null) badge.setVisibility(View.GONE);
            View arc = tile.container.findViewById(R.id.notification_badge_arc);
            if (arc != null) arc.setVisibility(View.GONE);
        }

        tile.label.setText(item.label);
        tile.label.setTextColor(AppUtils.getTextColor(ctx));
        tile.label.setVisibility(View.VISIBLE);

        GradientDrawable card = new GradientDrawable();
        card.setShape(GradientDrawable.RECTANGLE);
        card.setColor(adapter.fillColor);
        card.setCornerRadius(adapter.dpToPx(14));
        // The stroke is at least 1 px even where 1 dp rounds to 0.
        card.setStroke(Math.max(1, adapter.dpToPx(1)), adapter.strokeColor);

        int insetX = adapter.dpToPx(4);
        int insetY = adapter.dpToPx(3);
        tile.setBackground(new InsetDrawable(card, insetX, insetY, insetX, insetY));
        // A recycled tile may keep alpha, translation or visibility values set elsewhere, so
        // binding resets them.
        tile.setAlpha(1f);
        tile.setTranslationY(0f);
        tile.setVisibility(View.VISIBLE);

        tile.removeButton.setVisibility(adapter.editMode ? View.VISIBLE : View.GONE);
        // Outside edit mode the listener is null, so the hidden button does nothing. Action code 0
        // goes to the remove button and 1 to the tile itself.
        tile.removeButton.setOnClickListener(adapter.editMode
                ? new TileClickListener(tile, item, 0) : null);
        tile.setEditMode(adapter.editMode);
        tile.setOnClickListener(new TileClickListener(tile, item, 1));
        tile.setOnTouchListener(new TileTouchListener(tile, item, h));
        tile.setOnLongClickListener(new TileLongClickListener(tile, 0, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType and parent are unused, so every tile is created the same way.
        return new TileHolder(new PanelHost(this, context));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        TileHolder h = (TileHolder) holder;
        super.onViewRecycled(h);
        // Edit mode is cleared on recycle and reapplied from editMode in the next bind.
        h.tile.setEditMode(false);
    }

}
