/*
 * Shows one launcher home page as a 4-column by 7-row grid of app tiles, folder tiles and hosted
 * app widgets, loaded from pageStore under pageId and saved back after each change. Lifecycle
 * callbacks build the views, register the fragment with the activity's drag controller as a
 * DropTarget and DragSource, listen for local broadcasts while resumed, and tear everything down
 * in onDestroyView. A drag runs either through the controller with a bitmap or locally inside the
 * grid; updateDragPosition previews swaps, folder entry and widget displacement, and finishDrag or
 * onDrop commits them to the model, the occupancy cells and the layout params together. A drag
 * arriving from another page is adopted into this grid on enter and rolled back on exit. Folders
 * open as a 4x3 panel with their own hover and settle logic, and widgets are bound, configured,
 * resized and pruned through the shared AppWidgetHost.
 */
package zennotec.launcher.jarvis.homepage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.ActionItem;
import unnamed.ActionMenu;
import unnamed.ActivityResultContractStart;
import unnamed.AddAppsListener;
import unnamed.AnimationRunner;
import unnamed.AppEntry2;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.BroadcastHandler;
import unnamed.ButtonClickListener;
import unnamed.DispatchClickListener;
import unnamed.SwipeHandler;
import unnamed.DragSource;
import unnamed.DrawableFactory;
import unnamed.DropTarget;
import unnamed.FolderClickListener;
import unnamed.FolderDropSettleTask;
import unnamed.FolderGridPanel;
import unnamed.FragmentCallback;
import unnamed.FragmentHost;
import unnamed.GridLayoutParams;
import unnamed.GridTouchHandler;
import unnamed.HudStyler;
import unnamed.InputResultCallback;
import unnamed.ItemType;
import unnamed.KeyboardInfo;
import unnamed.LocalBroadcast;
import unnamed.MenuActionListener;
import unnamed.PageChangeListener;
import unnamed.PagerPosition;
import unnamed.PagerScrollCallback;
import unnamed.PanelLongPressListener;
import unnamed.PanelTouchListener;
import unnamed.PopupHandle;
import unnamed.PrefsHelper;
import unnamed.PulseUpdateListener;
import unnamed.RenameCallback;
import unnamed.ResizeAnimation;
import unnamed.ResultLauncher;
import unnamed.RoundedOutlineProvider;
import unnamed.SettingsStore;
import unnamed.StringBuilders;
import unnamed.TextInputDialog;
import unnamed.ThemeColors;
import unnamed.TileClickListener;
import unnamed.TileLongPressListener;
import unnamed.TokenFileStore;
import unnamed.ViewBounds;
import unnamed.UiTaskRunner;
import unnamed.WidgetFrameView;
import unnamed.WidgetSizeListener;
import unnamed.WidgetUtils;

public class JarvisHomeFragment extends FragmentHost implements DropTarget, DragSource {
    /**
     * Page ids queued for a full grid reload. onResume removes this page's id and calls reloadGrid
     * only if the id was present, so each queued entry causes at most one reload. The set is
     * static and public, so every instance and any other code share it, which is why it is
     * synchronized.
     */
    public static final Set<String> pendingReloadPageIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * With dragOffsetX, this is the centre of the dragged view in grid coordinates at drag start
     * (left plus half the width). updateDragPosition subtracts it from the finger position, so the
     * view's centre follows the finger instead of its top-left corner.
     */
    public float dragOffsetY;
    /**
     * Folder-panel cell the dragged folder app was lifted from, with grabRowOffset. Hover shifts
     * and the settle translation are measured relative to it, and a hover over this same cell
     * shifts nothing; resetFolderHover sets both back to 0.
     */
    public int grabColOffset;
    public int grabRowOffset;
    /**
     * Subtracted from the panel-local finger position in updateFolderDragPosition to place the
     * lifted folder tile.
     */
    public float folderDragOffsetX;
    public float folderDragOffsetY;
    public View emptyStateHint;
    public ImageView emptyStateIconView;
    public ValueAnimator pulseAnimator;
    public View homePageBar;
    /**
     * With originRow, the cell the adopted item had on its source page. onDragExit and
     * onDestroyView write them back onto the item when an adoption is undone, so the source page
     * sees the item unchanged.
     */
    public int originCol;
    public View homePageHeaderView;
    public int originRow;
    public ImageView editButton;
    public ImageView plusButton;
    public ImageView topLineView;
    public WidgetFrameView activeWidgetFrame;
    public TextView pageNamePill;
    public PageChangeListener pageChangeListener;
    public PagerScrollCallback pagerCallback;
    /**
     * Last buildStateSignature result that was applied. The null-action path of reloadOnAction
     * compares against it to skip restyling, and onDestroyView nulls it so a recreated view is
     * styled again.
     */
    public String lastStateSignature;
    public float panelDragX;
    public float panelDragY;
    public float lastTouchRawX;
    public float lastTouchRawY;
    public String pageId;
    public float touchStartX;
    public HomeGridLayout homeGrid;
    public float touchStartY;
    public float touchLastX;
    public TokenFileStore pageStore;
    public float touchLastY;
    public AppWidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;
    /**
     * Provider info, id, span and target cell of a widget between allocation and placement.
     * commitPendingWidget consumes them; cancelPendingWidget and onDestroyView release the id.
     * Each of these resets the whole group to empty values.
     */
    public AppWidgetProviderInfo pendingWidgetInfo;
    public int pendingColSpan;
    public int pendingRowSpan;
    public int pendingCol;
    public int pendingRow;
    public ResultLauncher widgetBindLauncher;
    public ResultLauncher widgetConfigLauncher;
    public float panelTouchStartX;
    /**
     * Cell the current drag counts as home, with dragOriginRow. For a local drag it comes from the
     * dragged view's layout params; for an adopted drag it is the cell where onDragEnter placed
     * the item. Hovering or releasing on it clears previews and settles the view back there.
     */
    public int dragOriginCol;
    public float panelTouchStartY;
    public int dragOriginRow;
    public float panelTouchLastX;
    public float dragOffsetX;
    public float panelTouchLastY;
    /**
     * The page model. loadPageItems replaces this list object, so a reference kept across a reload
     * still points at the old list.
     */
    public ArrayList<HomeGridItem> homeItems = new ArrayList<>();
    /**
     * INVALID_APPWIDGET_ID means no widget is pending. The places that release or place a widget
     * check for it before touching the host.
     */
    public int pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public boolean dragActive = false;
    public HomeGridItem draggedItem = null;
    public View draggedView = null;
    /**
     * Last cell handled by the non-widget part of updateDragPosition. When the cell is unchanged
     * the method returns early, so previews are not recomputed on every move event.
     */
    public int lastHoverCol = -1;
    public int lastHoverRow = -1;
    /**
     * App cell currently shown stepping aside into the drag origin, with hoverAppRow and
     * hoverAppView. clearHoverApp animates that view back and resets the cell to -1.
     */
    public int hoverAppCol = -1;
    public int hoverAppRow = -1;
    public View hoverAppView = null;
    /**
     * Views that a displacement preview has currently translated. clearDisplacedPreview animates
     * them back and empties the list. applyDisplacement takes them over for its settle task
     * instead.
     */
    public final ArrayList<View> displacedViews = new ArrayList<>();
    /**
     * Cell of the displacement preview shown now. -1 forces the next move to recompute the plan.
     */
    public int lastPreviewCol = -1;
    public int lastPreviewRow = -1;
    /**
     * ViewPager2 ancestors whose user input lockPagerScroll turned off. While the list is
     * non-empty, lockPagerScroll returns early; unlockPagers re-enables each pager and clears the
     * list.
     */
    public final ArrayList<ViewPager2> lockedPagers = new ArrayList<>();
    public View dropIndicator = null;
    /**
     * True while the drag is drawn by the controller from a bitmap, not by moving the grid view
     * itself. onDragEnter also sets it for adopted drags.
     */
    public boolean hasLiveDrag = false;
    /**
     * View made INVISIBLE while something else stands in for it during a drag. onDrop and
     * onDropCompleted make it visible again and null the field.
     */
    public View hiddenDragView = null;
    /**
     * True while onDragEnter has placed an item dragged from another page into this grid. The drop
     * and drag-over handlers then treat that drag as this page's own.
     */
    public boolean adoptedDrag = false;
    /**
     * Cell where the drop indicator was last put for a foreign drag, with indicatorRow. onDragOver
     * moves the indicator only when the cell changes.
     */
    public int indicatorCol = -1;
    public int indicatorRow = -1;
    /**
     * Pagers that pagerCallback is registered on. onDestroyView unregisters the callback from each
     * of them and clears the list.
     */
    public final ArrayList<ViewPager2> observedPagers = new ArrayList<>();
    public boolean panelDragActive = false;
    public HomeGridItem panelDragItem = null;
    public View panelDragView = null;
    public PopupHandle pendingHandle = null;
    /**
     * While set, startDrag makes a local drag instead of a controller drag. endDragSession then
     * posts an edit-mode refresh instead of releasing the touch locks. exitEditMode clears this
     * flag together with the remaining edit state.
     */
    public boolean dragSessionArmed = false;
    public HomeGridItem pressedItem = null;
    public View pressedView = null;
    /**
     * Animator per view. clearAnimations cancels each animator, resets its view's translationY and
     * rotation, then clears the map.
     */
    public final HashMap<View, Animator> animatingViews = new HashMap<>();
    /**
     * Drawables added to the grid's overlay. clearOverlayDrawables removes them from the overlay
     * while the grid exists and empties the list in every case.
     */
    public final ArrayList<Drawable> overlayDrawables = new ArrayList<>();
    /**
     * Folder tile scaled to 1.15 while an app hovers over it, with scaledItem. finishDrag reads
     * scaledItem to decide that a release is a drop into that folder.
     */
    public View scaledView = null;
    public HomeGridItem scaledItem = null;
    public Dialog folderDialog = null;
    public FolderGridPanel folderPanel = null;
    public TextView folderCountView = null;
    public HomeGridItem openFolder = null;
    public boolean folderOpening = false;
    public PopupHandle folderPopup = null;
    public HomeGridItem pressedFolderItem = null;
    public View pressedFolderView = null;
    public boolean folderDragActive = false;
    public HomeGridItem hoverFolderItem = null;
    public View folderDragView = null;
    public HomeAppTileView hoverTile = null;
    /** An app in the open folder was long-pressed; moving the finger on lifts it for dragging. */
    public boolean folderOpenPending = false;
    /** A delayed folder-panel animation that a starting folder drag cancels. */
    public AnimationRunner pendingAnimTask = null;
    public int hoverTileCol = -1;
    public int hoverTileRow = -1;
    /**
     * Registered for local broadcasts in onResume and unregistered in onPause.
     */
    public final BroadcastHandler changeHandler = new BroadcastHandler(4, this);

    /**
     * Walks the panel's rows, then each row's cells, and checks only the first child of each cell,
     * which is the layout buildFolderPanel creates. Tiles are matched by reference on the bound
     * item, so an equal but distinct item object is not found. Returns null when the panel is not
     * a ViewGroup or no tile matches.
     */
    public static HomeAppTileView findTileForItem(HomeGridItem item, FolderGridPanel panel) {
        if (!(panel instanceof ViewGroup)) {
            return null;
        }
        for (int i = 0; i < panel.getChildCount(); i++) {
            View row = panel.getChildAt(i);
            if (!(row instanceof ViewGroup)) {
                continue;
            }
            ViewGroup rowGroup = (ViewGroup) row;
            for (int j = 0; j < rowGroup.getChildCount(); j++) {
                View cell = rowGroup.getChildAt(j);
                if (!(cell instanceof ViewGroup)) {
                    continue;
                }
                ViewGroup cellGroup = (ViewGroup) cell;
                if (cellGroup.getChildCount() > 0) {
                    View tile = cellGroup.getChildAt(0);
                    if (tile instanceof HomeAppTileView && ((HomeAppTileView) tile).getBoundItem() == item) {
                        return (HomeAppTileView) tile;
                    }
                }
            }
        }
        return null;
    }

    /** Marks a rectangle of the occupancy grid, ignoring cells outside of it. */
    public static void fillOccupancy(boolean[][] grid, int col, int row, int colSpan, int rowSpan, boolean value) {
        // The grid is indexed [row][col], so grid.length is the row count and grid[0].length the
        // column count. Example on a 7x4 grid: col 3, row 6 with a 2x2 span touches only cell
        // [6][3], and the other three cells fall outside and are skipped.
        for (int r = 0; r < rowSpan; r++) {
            for (int c = 0; c < colSpan; c++) {
                int cellRow = row + r;
                int cellCol = col + c;
                if (cellRow >= 0 && cellRow < grid.length && cellCol >= 0 && cellCol < grid[0].length) {
                    grid[cellRow][cellCol] = value;
                }
            }
        }
    }

    /**
     * Finds the inner AppWidgetHostView that lives inside a FrameLayout
     * wrapper (WidgetFrameView). Returns null if the view is not a widget view.
     */
    public static AppWidgetHostView findWidgetHostView(View view) {
        // Looks only one level down. The view itself or its first direct AppWidgetHostView child
        // is returned, and a host view nested deeper yields null.
        if (view instanceof AppWidgetHostView) {
            return (AppWidgetHostView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof AppWidgetHostView) {
                    return (AppWidgetHostView) child;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first folder entry whose stored col and row match. Matching uses the stored
     * coordinates, not any view, and null means the cell is empty.
     */
    public static HomeGridItem findFolderItemAt(HomeGridItem folder, int col, int row) {
        for (HomeGridItem item : folder.getFolderItems()) {
            if (item.getCol() == col && item.getRow() == row) {
                return item;
            }
        }
        return null;
    }

    /**
     * The page id comes from the page_id argument and defaults to the empty string; in that case
     * only a warning is logged and loading goes on with that id. Both result launchers are
     * registered here because AndroidX requires registerForActivityResult to be called before the
     * fragment is started. Each wraps the same contract with a different FragmentCallback.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        String id = "";
        if (arguments != null) {
            id = arguments.getString("page_id", "");
        }
        pageId = id;
        if (id == null || id.isEmpty()) {
            Log.w("JarvisHomeFragment", "JarvisHomeFragment created without pageId \u2014 empty page will render");
        }
        pageStore = new TokenFileStore(requireContext());
        widgetBindLauncher = new ResultLauncher(registerForActivityResult(new ActivityResultContractStart(2),
                new FragmentCallback(this, 6)));
        widgetConfigLauncher = new ResultLauncher(registerForActivityResult(new ActivityResultContractStart(2),
                new FragmentCallback(this, 7)));
    }

    /**
     * Clears the drag fields first. With an armed session it then posts an edit-mode refresh and
     * leaves the pager lock and touch interception in place; otherwise it releases both.
     */
    public final void endDragSession() {
        resetDragState();
        if (dragSessionArmed) {
            postEditModeRefresh();
        } else {
            unlockPagers();
            if (homeGrid != null) {
                homeGrid.setInterceptTouches(false);
            }
        }
    }

    /**
     * Only inflates the layout and looks up views. Listeners and data are attached in
     * onViewCreated, once homeGrid is set. The empty-state icon is tinted with the accent colour
     * here and again in applyThemeColors.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_jarvis_home, container, false);
        homeGrid = (HomeGridLayout) view.findViewById(R.id.homeGrid);
        emptyStateHint = view.findViewById(R.id.emptyStateHint);
        emptyStateIconView = (ImageView) view.findViewById(R.id.emptyStateIcon);
        emptyStateIconView.setColorFilter(AppUtils.getAccentColor(requireContext()));
        TextView emptyStateText = (TextView) view.findViewById(R.id.emptyStateText);
        if (emptyStateText != null) {
            emptyStateText.setTypeface(AppUtils.getTypeface(requireContext()));
        }
        homePageBar = view.findViewById(R.id.homePageBar);
        homePageHeaderView = view.findViewById(R.id.homePageHeaderBg);
        HudStyler.resetHeaderBackground(homePageHeaderView);
        editButton = (ImageView) view.findViewById(R.id.homePageEditBtn);
        plusButton = (ImageView) view.findViewById(R.id.homePagePlusBtn);
        topLineView = (ImageView) view.findViewById(R.id.homePageTopLine);
        pageNamePill = (TextView) view.findViewById(R.id.homePagePill);
        return view;
    }

    /**
     * Besides the folder-drag fields, this also turns off previewActive on the open panel.
     */
    public final void resetFolderHover() {
        folderDragActive = false;
        hoverFolderItem = null;
        folderDragView = null;
        grabColOffset = 0;
        grabRowOffset = 0;
        hoverTile = null;
        hoverTileCol = -1;
        hoverTileRow = -1;
        if (folderPanel != null) {
            folderPanel.previewActive = false;
        }
    }

    /** Places the pending widget; if its target area is taken, the first free area is used instead. */
    public final void commitPendingWidget() {
        // With nothing pending or no grid, cancelPendingWidget releases any held id and shows the
        // cancellation toast.
        if (pendingWidgetInfo == null
                || pendingWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID
                || homeGrid == null) {
            cancelPendingWidget();
            return;
        }
        String provider = pendingWidgetInfo.provider.getPackageName();
        String cls = pendingWidgetInfo.provider.getClassName();
        int cs = pendingColSpan, rs = pendingRowSpan;
        int dropCol = pendingCol, dropRow = pendingRow;

        // If the requested footprint is taken, findFreeArea's result replaces both coordinates.
        // Example: a 4x2 widget pending at (0,5) on a grid whose row 6 is used fails here and
        // moves to the first free 4x2 area. If no area is free, the user gets a toast and the id
        // is released.
        if (!homeGrid.isAreaFree(dropCol, dropRow, cs, rs)) {
            int[] free = homeGrid.findFreeArea(cs, rs);
            if (free == null) {
                Toast.makeText(requireContext(), requireContext().getString(R.string.no_space_for_widget),
                        Toast.LENGTH_SHORT).show();
                cancelPendingWidget();
                return;
            }
            dropCol = free[0];
            dropRow = free[1];
        }

        HomeGridItem item = HomeGridItem.newWidget(
                pendingWidgetId, provider, cls, dropCol, dropRow, cs, rs);
        // The model entry is added before the save so the stored page includes it. Passing true to
        // addWidgetView fades and scales the new view in when animations are on.
        homeItems.add(item);
        addWidgetView(item, pendingWidgetInfo, true);
        pageStore.savePage(pageId, homeItems);
        updateEmptyState();
        // The pending fields are cleared only after success. cancelPendingWidget and onDestroyView
        // delete any id still held, which would unbind the widget that was just placed.
        pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        pendingWidgetInfo = null;
        pendingColSpan = 0;
        pendingRowSpan = 0;
        pendingCol = 0;
        pendingRow = 0;
    }

    /**
     * Teardown undoes what onViewCreated and the drag code set up: popups, drop-target
     * registration, adopted items, drag state, animators, the settings listener, a pending widget
     * id and pager callbacks. homeGrid is nulled only at the end, because several of these steps
     * still need it.
     */
    @Override
    public final void onDestroyView() {
        lastStateSignature = null;
        // Animations and overlay drawables of an armed session are cleared while homeGrid is still
        // set, because clearOverlayDrawables only removes overlay entries when the grid is
        // non-null.
        if (dragSessionArmed || !animatingViews.isEmpty() || !overlayDrawables.isEmpty()) {
            dragSessionArmed = false;
            clearAnimations();
            clearOverlayDrawables();
        }
        if (folderDialog != null) {
            folderDialog.dismiss();
            folderDialog = null;
        }
        if (pendingHandle != null) {
            pendingHandle.dismiss();
            pendingHandle = null;
        }
        if (panelDragActive) {
            resetPanelDrag();
        }
        // Removing itself from the controller's drop targets stops drag events from reaching a
        // fragment whose grid is about to be nulled. The controller's current target is also
        // cleared if it points here.
        SwipeHandler controller = getDragController();
        if (controller != null) {
            controller.dropTargets.remove(this);
            if (controller.currentTarget == this) {
                controller.currentTarget = null;
            }
        }
        // An adopted item is taken out of this page's model and gets its source coordinates back.
        // This has to happen before the resetDragState call below, which nulls draggedItem.
        if (adoptedDrag) {
            HomeGridItem item = draggedItem;
            if (item != null) {
                homeItems.remove(item);
                draggedItem.setCol(originCol);
                draggedItem.setRow(originRow);
                adoptedDrag = false;
            }
        }
        if (dragActive) {
            resetDragState();
            unlockPagers();
        }
        dropIndicator = null;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (pageChangeListener != null) {
            SettingsStore.getInstance(requireContext()).removeListener(pageChangeListener);
            pageChangeListener = null;
        }
        if (homeGrid != null) {
            homeGrid.setWidgetCleanupCallback(null);
        }
        // A widget id still pending when the view goes away is deleted from the host, and any
        // failure is ignored. The pending fields are reset so nothing refers to that id
        // afterwards.
        int widgetId = pendingWidgetId;
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            try {
                if (appWidgetHost != null) {
                    appWidgetHost.deleteAppWidgetId(widgetId);
                }
            } catch (Throwable ignored) {}
            pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            pendingWidgetInfo = null;
            pendingColSpan = 0;
            pendingRowSpan = 0;
            pendingCol = 0;
            pendingRow = 0;
        }
        if (pagerCallback != null) {
            for (ViewPager2 pager : observedPagers) {
                pager.unregisterOnPageChangeCallback(pagerCallback);
            }
            observedPagers.clear();
            pagerCallback = null;
        }
        activeWidgetFrame = null;
        // Nulling homeGrid makes the null checks in the other methods treat the view as gone.
        homeGrid = null;
        super.onDestroyView();
    }

    /**
     * Picks the cell where a foreign item lands. First choice is the cell under the finger if the
     * whole footprint fits there. Next is the nearest free area of the same size around that cell.
     * Last is the first free area anywhere. Returns null when findFreeArea finds none, and spans
     * below 1 count as 1.
     */
    public final int[] findDropCell(PagerPosition event, float localX, float localY) {
        HomeGridItem draggedItem = event.item;
        int colSpan = Math.max(1, draggedItem.getColSpan());
        int rowSpan = Math.max(1, draggedItem.getRowSpan());

        // Place under the finger's current cell if the whole footprint is free there
        if (homeGrid.containsPoint(localX, localY)) {
            // Clamping keeps the footprint inside the 4x7 grid. A 2-wide item over column 3 gets
            // column min(3, 2) = 2, and a 2-tall item over row 6 gets row 5. A negative result,
            // from a span larger than the grid, goes straight to the fallback.
            int col = Math.min(homeGrid.colAt(localX), 4 - colSpan);
            int row = Math.min(homeGrid.rowAt(localY), 7 - rowSpan);
            if (col >= 0 && row >= 0) {
                if (homeGrid.isAreaFree(col, row, colSpan, rowSpan)) {
                    return new int[]{col, row};
                }
                // Nearest region with the same dimensions near the finger
                int[] nearest = homeGrid.findNearestFreeArea(col, row, colSpan, rowSpan);
                if (nearest != null) return nearest;
            }
        }
        // First free region from top-left
        return homeGrid.findFreeArea(colSpan, rowSpan);
    }

    /**
     * Moves the dragged view so its centre sits under the finger, then updates one kind of preview
     * for the cell beneath. Widget drags use the clamped footprint and a displacement plan. Other
     * drags are tested in this order: off the grid, back on the origin, empty cell, app, folder,
     * anything that is not a widget, and finally widget.
     */
    public final void updateDragPosition(float localX, float localY) {
        if (draggedView == null) return;
        draggedView.setTranslationX(localX - dragOffsetX);
        draggedView.setTranslationY(localY - dragOffsetY);

        if (draggedItem != null && draggedItem.getType() == ItemType.WIDGET) {
            // Widget: preview the displacement at the clamped grid position
            if (draggedItem != null && draggedView != null && homeGrid != null) {
                int colSpan = draggedItem.getColSpan();
                int rowSpan = draggedItem.getRowSpan();
                int[] pos = clampedGridPosition(colSpan, rowSpan);
                int hoverCol = pos[0];
                int hoverRow = pos[1];
                // The preview is recomputed only when the clamped cell changes. Away from the
                // origin, a plan is shown only where canPlaceItem refuses the footprint, so a free
                // spot shows no preview. A null plan, meaning no room, also leaves none.
                if (hoverCol != lastPreviewCol || hoverRow != lastPreviewRow) {
                    lastPreviewCol = hoverCol;
                    lastPreviewRow = hoverRow;
                    clearDisplacedPreview();
                    if ((hoverCol != dragOriginCol || hoverRow != dragOriginRow)
                            && !homeGrid.canPlaceItem(draggedItem, hoverCol, hoverRow, colSpan, rowSpan)) {
                        ArrayList<DisplacedItem> plan = computeDisplacement(
                                draggedItem, hoverCol, hoverRow, colSpan, rowSpan);
                        if (plan != null) {
                            displaceItems(plan);
                        }
                    }
                }
            }
            return;
        }

        // Each branch below clears the other previews, so at most one of these stays visible: an
        // app stepping aside, the drop indicator, a displacement preview or a scaled folder.
        int hoverCol = homeGrid.colAt(localX);
        int hoverRow = homeGrid.rowAt(localY);
        if (hoverCol == lastHoverCol && hoverRow == lastHoverRow) return;
        lastHoverCol = hoverCol;
        lastHoverRow = hoverRow;

        // Touch left the grid
        if (!homeGrid.containsPoint(localX, localY)) {
            clearHoverApp();
            hideDropIndicator();
            clearFolderHover();
            return;
        }

        // Back on the home position
        if (hoverCol == dragOriginCol && hoverRow == dragOriginRow) {
            clearHoverApp();
            hideDropIndicator();
            clearFolderHover();
            return;
        }

        HomeGridItem targetItem = homeGrid.itemAt(hoverCol, hoverRow);

        if (targetItem == null) {
            // Empty cell
            clearHoverApp();
            resetDisplacementPreview();
            clearFolderHover();
            showDropIndicator(hoverCol, hoverRow);
            return;
        }

        if (targetItem.getType() == ItemType.APP) {
            // Over an app: it steps aside into the origin cell
            resetDisplacementPreview();
            hideDropIndicator();
            clearFolderHover();
            // Example: dragging from (0,0) over an app at (2,1) translates that app by
            // cellX(0)-cellX(2) and cellY(0)-cellY(1), which puts it visually in the origin cell.
            // A previously shifted app is sent back first. This translation is only a preview; the
            // swap branch in finishDrag commits it.
            if (hoverCol != hoverAppCol || hoverRow != hoverAppRow) {
                if (hoverAppView != null) {
                    animateViewTo(hoverAppView, 0f, 0f);
                }
                View v = homeGrid.viewFor(targetItem);
                if (v == null) {
                    hoverAppCol = -1;
                    hoverAppRow = -1;
                    hoverAppView = null;
                } else {
                    float dx = homeGrid.cellX(dragOriginCol) - homeGrid.cellX(hoverCol);
                    float dy = homeGrid.cellY(dragOriginRow) - homeGrid.cellY(hoverRow);
                    animateViewTo(v, dx, dy);
                    hoverAppCol = hoverCol;
                    hoverAppRow = hoverRow;
                    hoverAppView = v;
                }
            }
            return;
        }

        // Only apps can enter folders
        if (targetItem.getType() == ItemType.FOLDER
                && draggedItem != null && draggedItem.getType() == ItemType.APP) {
            clearHoverApp();
            resetDisplacementPreview();
            hideDropIndicator();
            // Only an app entering a folder scales the folder. A folder dragged over a folder
            // falls through to the next branch, which clears all previews. The scale is applied
            // again only when the hovered folder changes, so repeated move events do not restart
            // the animation.
            View folderView = homeGrid.viewFor(targetItem);
            if (folderView != null && (scaledView != folderView || scaledItem != targetItem)) {
                clearFolderHover();
                scaledView = folderView;
                scaledItem = targetItem;
                if (PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
                    folderView.animate()
                            .scaleX(1.15f).scaleY(1.15f)
                            .setDuration(180)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                    return;
                }
                folderView.setScaleX(1.15f);
                folderView.setScaleY(1.15f);
            }
            return;
        }

        // Any other target that is not a widget, such as a folder under a dragged folder, shows no
        // preview at all.
        if (targetItem.getType() != ItemType.WIDGET) {
            clearHoverApp();
            resetDisplacementPreview();
            hideDropIndicator();
            clearFolderHover();
            return;
        }

        // Over a widget: preview the displacement
        clearHoverApp();
        hideDropIndicator();
        clearFolderHover();
        if (draggedItem == null || homeGrid == null) return;
        int colSpan = draggedItem.getColSpan();
        int rowSpan = draggedItem.getRowSpan();
        // Over a widget, the hovered cell is taken as the top-left of the dragged footprint. The
        // plan is redone only when that cell changes.
        if (hoverCol != lastPreviewCol || hoverRow != lastPreviewRow) {
            lastPreviewCol = hoverCol;
            lastPreviewRow = hoverRow;
            clearDisplacedPreview();
            ArrayList<DisplacedItem> plan = computeDisplacement(
                    draggedItem, hoverCol, hoverRow, colSpan, rowSpan);
            if (plan != null) {
                displaceItems(plan);
            }
        }
    }

    /**
     * Commits a local or adopted drag at a grid-local point. The branches end in
     * animateDropSettle, applyDisplacement or endDragSession. The model, the occupancy cells and
     * the layout params are updated together before the page is saved.
     */
    public final void finishDrag(float localX, float localY) {
        if (draggedItem == null || draggedView == null) {
            endDragSession();
            return;
        }

        // Widgets settle by their clamped footprint, not by the finger cell. Off the grid or on
        // the origin they go home. A free footprint is a direct move. An occupied one either
        // displaces neighbours, or returns home when computeDisplacement finds no room.
        if (draggedItem.getType() == ItemType.WIDGET) {
            if (!homeGrid.containsPoint(localX, localY)) {
                resetDisplacementPreview();
                animateDropSettle(null, dragOriginCol, dragOriginRow);
                return;
            }
            int colSpan = draggedItem.getColSpan();
            int rowSpan = draggedItem.getRowSpan();
            int[] pos = clampedGridPosition(colSpan, rowSpan);
            int dropCol = pos[0];
            int dropRow = pos[1];
            if (dropCol == dragOriginCol && dropRow == dragOriginRow) {
                resetDisplacementPreview();
                animateDropSettle(null, dragOriginCol, dragOriginRow);
            } else if (!homeGrid.canPlaceItem(draggedItem, dropCol, dropRow, colSpan, rowSpan)) {
                ArrayList<DisplacedItem> plan = computeDisplacement(draggedItem, dropCol, dropRow, colSpan, rowSpan);
                if (plan == null) {
                    // No room: back to the origin
                    resetDisplacementPreview();
                    animateDropSettle(null, dragOriginCol, dragOriginRow);
                } else {
                    applyDisplacement(plan, dropCol, dropRow);
                }
            } else {
                // Clean placement
                resetDisplacementPreview();
                homeGrid.moveItem(draggedItem, dropCol, dropRow);
                animateDropSettle(null, dropCol, dropRow);
                pageStore.savePage(pageId, homeItems);
            }
            return;
        }

        // App dropped onto a folder
        if (scaledItem != null && draggedItem != null && draggedItem.getType() == ItemType.APP) {
            // scaledItem is set only while an app hovers a folder in updateDragPosition, so this
            // branch handles an app released over a folder tile. A full folder rejects the app
            // with a toast and sends it back to its origin.
            HomeGridItem targetItem = scaledItem;
            clearFolderHover();
            if (targetItem.isFolderFull()) {
                Toast.makeText(requireContext(),
                        requireContext().getString(R.string.folder_full),
                        Toast.LENGTH_SHORT).show();
                clearHoverApp();
                hideDropIndicator();
                animateDropSettle(null, dragOriginCol, dragOriginRow);
                return;
            }
            HomeGridItem dragged = draggedItem;
            if (dragged != null && homeGrid != null) {
                // The app leaves the grid and the page model and becomes a 1x1 entry at the
                // folder's first empty cell. The page is saved with the folder holding it, then
                // the folder tile preview and the open panel's count are refreshed.
                int[] firstFree = targetItem.findFirstEmptyFolderCell();
                if (firstFree != null) {
                    homeGrid.removeItem(dragged);
                    homeItems.remove(dragged);
                    dragged.setCol(firstFree[0]);
                    dragged.setRow(firstFree[1]);
                    dragged.setColSpan(1);
                    dragged.setRowSpan(1);
                    targetItem.getFolderItems().add(dragged);
                    pageStore.savePage(pageId, homeItems);

                    View folderView = homeGrid.viewFor(targetItem);
                    if (folderView instanceof HomeFolderTileView) {
                        ((HomeFolderTileView) folderView).refreshPreview(requireContext().getApplicationContext());
                    }
                    updateFolderCount(targetItem);
                    updateEmptyState();
                }
            }
            endDragSession();
            return;
        }

        int dropCol = homeGrid.colAt(localX);
        int dropRow = homeGrid.rowAt(localY);
        // Released off the grid or on its own cell: nothing changes and the view settles back.
        if (!homeGrid.containsPoint(localX, localY) || (dropCol == dragOriginCol && dropRow == dragOriginRow)) {
            clearHoverApp();
            hideDropIndicator();
            clearFolderHover();
            animateDropSettle(null, dragOriginCol, dragOriginRow);
            return;
        }
        HomeGridItem hovered = homeGrid.itemAt(dropCol, dropRow);
        // An app or folder dropped on a widget reuses the displacement plan, with the finger cell
        // as the footprint's top-left.
        if (hovered != null && hovered.getType() == ItemType.WIDGET) {
            ArrayList<DisplacedItem> plan = computeDisplacement(draggedItem, dropCol, dropRow,
                    draggedItem.getColSpan(), draggedItem.getRowSpan());
            if (plan == null) {
                clearHoverApp();
                resetDisplacementPreview();
                hideDropIndicator();
                clearFolderHover();
                animateDropSettle(null, dragOriginCol, dragOriginRow);
                return;
            }
            applyDisplacement(plan, dropCol, dropRow);
            return;
        }
        HomeGridItem occupant = homeGrid.occupantAt(dropCol, dropRow);
        if (occupant == null) {
            // Empty cell: move directly
            hideDropIndicator();
            homeGrid.moveItem(draggedItem, dropCol, dropRow);
            animateDropSettle(null, dropCol, dropRow);
            pageStore.savePage(pageId, homeItems);
            return;
        }
        // Swap of two single-cell items. Both cells are released before either is claimed, so
        // neither occupyArea call is undone by the other item's release. The layout params are
        // rewritten for both views, and animateDropSettle keeps the target view visually on its
        // new cell until the next layout.
        if (occupant.getType() == ItemType.APP) {
            HomeGridItem target = homeGrid.occupantAt(dropCol, dropRow);
            if (target == null) return;
            View targetView = homeGrid.viewFor(target);
            if (targetView == null) return;
            // Swap: the target takes the source's origin
            draggedItem.setCol(dropCol);
            draggedItem.setRow(dropRow);
            target.setCol(dragOriginCol);
            target.setRow(dragOriginRow);
            // Model cells follow the new coordinates
            homeGrid.fillArea(dragOriginCol, dragOriginRow, 1, 1);
            homeGrid.fillArea(dropCol, dropRow, 1, 1);
            homeGrid.occupyArea(draggedItem, dropCol, dropRow, 1, 1);
            homeGrid.occupyArea(target, dragOriginCol, dragOriginRow, 1, 1);
            // Layout params follow the item
            GridLayoutParams sourceLp = (GridLayoutParams) draggedView.getLayoutParams();
            sourceLp.col = dropCol;
            sourceLp.row = dropRow;
            GridLayoutParams targetLp = (GridLayoutParams) targetView.getLayoutParams();
            targetLp.col = dragOriginCol;
            targetLp.row = dragOriginRow;
            animateDropSettle(targetView, dropCol, dropRow);
            pageStore.savePage(pageId, homeItems);
            return;
        }
        // Any other occupant cancels the move and the dragged view returns to its origin.
        clearHoverApp();
        hideDropIndicator();
        clearFolderHover();
        animateDropSettle(null, dragOriginCol, dragOriginRow);
    }

    /**
     * A running drag is cancelled, and popups, the folder dialog and the broadcast registration
     * are dropped, so nothing stays half-done while the page is paused. An
     * IllegalArgumentException from unregister is swallowed so the rest of the pause still runs.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (dragActive) {
            cancelDrag();
        }

        if (pendingHandle != null) {
            pendingHandle.dismiss();
            pendingHandle = null;
        }

        if (folderDialog != null) {
            folderDialog.dismiss();
            folderDialog = null;
        }

        try {
            LocalBroadcast.getInstance(requireContext()).unregister(changeHandler);
        } catch (IllegalArgumentException ignored) {}

        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    /** Moves the dragged folder tile and shifts the app under the finger into the grabbed cell. */
    public final void updateFolderDragPosition(float x, float y, FolderGridPanel panel) {
        // The panel is split into 4 equal columns and 3 equal rows. Example: width 400 and x 250
        // give a cell width of 100 and column 2; height 264 and y 200 give a row height of 88 and
        // row 2. Columns clamp to 0..3 and rows to 0..2. An unmeasured panel yields -1, which
        // clears the hover.
        View dragView = folderDragView;
        if (dragView == null || openFolder == null) {
            return;
        }
        dragView.setTranslationX(x - folderDragOffsetX);
        folderDragView.setTranslationY(y - folderDragOffsetY);
        float cellWidth = panel.getWidth() / 4.0F;
        int col;
        if (cellWidth <= 0.0F) {
            col = -1;
        } else {
            col = Math.max(0, Math.min((int) (x / cellWidth), 3));
        }
        float cellHeight = panel.getHeight() / 3.0F;
        int row;
        if (cellHeight <= 0.0F) {
            row = -1;
        } else {
            row = Math.max(0, Math.min((int) (y / cellHeight), 2));
        }
        // Only a cell other than the grab cell that holds a different app shifts a tile. That
        // app's tile slides by whole cells into the grab cell: with grab column 0, hover column 2
        // and width 400, dx = 0 - 200 = -200. An empty cell or the grab cell sends the previously
        // shifted tile back.
        if (col >= 0 && row >= 0 && (col != grabColOffset || row != grabRowOffset)) {
            HomeGridItem item = findFolderItemAt(openFolder, col, row);
            if (item != null && item != hoverFolderItem) {
                if (col != hoverTileCol || row != hoverTileRow) {
                    if (hoverTile != null) {
                        animateTileTo(hoverTile, 0.0F, 0.0F);
                    }
                    HomeAppTileView tile = findTileForItem(item, panel);
                    if (tile == null) {
                        hoverTileCol = -1;
                        hoverTileRow = -1;
                        hoverTile = null;
                    } else {
                        float dx = panel.getWidth() / 4.0F * grabColOffset - panel.getWidth() / 4.0F * col;
                        float dy = panel.getHeight() / 3.0F * grabRowOffset - panel.getHeight() / 3.0F * row;
                        animateTileTo(tile, dx, dy);
                        hoverTileCol = col;
                        hoverTileRow = row;
                        hoverTile = tile;
                    }
                }
            } else {
                clearHoverTile();
            }
            return;
        }
        clearHoverTile();
    }

    /**
     * Registers for four broadcast actions, then runs the null-action path of reloadOnAction. That
     * path prunes hidden apps and restyles only when the visual signature has changed. A queued
     * page id adds a full reload on top. The pulse is restarted because onPause cancelled it.
     */
    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("main_activity_changes");
        filter.addAction("load_home_icons");
        filter.addAction("zennotec.launcher.jarvis.ICON_COLOR_CHANGED");
        filter.addAction("reload_home_grid");
        LocalBroadcast.getInstance(requireContext()).register(changeHandler, filter);

        reloadOnAction(null);
        if (pendingReloadPageIds.remove(pageId)) {
            reloadGrid();
        }

        if (emptyStateHint != null && emptyStateHint.getVisibility() == View.VISIBLE) {
            startEmptyPulse();
        }
    }

    /** Handles the widget edit sheet: size options and removal. */
    public final void handleWidgetMenu(int id, HomeGridItem item) {
        // Menu ids map to spans given as columns by rows: 8001 is 2x2, 8002 is 4x1, 8003 is 4x2,
        // 8004 is 4x3 and 8005 is 4x4. 8006 removes the widget from the grid and the model and
        // saves the page. Unknown ids do nothing.
        switch (id) {
            case 8001:
                resizeWidget(item, 2, 2);
                break;
            case 8002:
                resizeWidget(item, 4, 1);
                break;
            case 8003:
                resizeWidget(item, 4, 2);
                break;
            case 8004:
                resizeWidget(item, 4, 3);
                break;
            case 8005:
                resizeWidget(item, 4, 4);
                break;
            case 8006:
                if (item != null && homeGrid != null && item.getType() == ItemType.WIDGET) {
                    homeGrid.removeItem(item);
                    homeItems.remove(item);
                    pageStore.savePage(pageId, homeItems);
                    updateEmptyState();
                }
                break;
            default:
                break;
        }
    }

    public final void hideDropIndicator() {
        if (dropIndicator != null) {
            dropIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the provider's configure activity with the pending widget id. Missing info, a missing
     * configure component or no pending id, or any exception from launch, releases the pending
     * widget through cancelPendingWidget.
     */
    public final void launchWidgetConfigure() {
        if (pendingWidgetInfo == null
                || pendingWidgetInfo.configure == null
                || pendingWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            cancelPendingWidget();
            return;
        }
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.setComponent(pendingWidgetInfo.configure);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
        try {
            widgetConfigLauncher.launch(intent, null);
        } catch (Throwable t) {
            Log.w("JarvisLauncher", "configure launch failed", t);
            cancelPendingWidget();
        }
    }

    public final void loadPageItems() {
        homeItems = pageStore.loadPage(pageId);
        ArrayList hiddenApps = AppUtils.getHiddenApps(requireContext());
        // Hidden apps are pruned from the loaded list, and the page is saved again only when
        // pruneHiddenApps reports a change.
        if (!hiddenApps.isEmpty() && HomeGridItem.pruneHiddenApps(homeItems, new HashSet(hiddenApps))) {
            pageStore.savePage(pageId, homeItems);
        }
        Log.d("JarvisHomeFragment", "Loaded " + homeItems.size() + " items for page " + pageId);
        // The loop runs over a copy because restoreWidget can call pruneStaleWidget, which removes
        // entries from homeItems while the loop is running. Items of any type other than app,
        // folder or widget get no view.
        for (HomeGridItem item : new ArrayList<>(homeItems)) {
            if (item.getType() == ItemType.APP) {
                addAppTile(item);
                continue;
            }
            if (item.getType() == ItemType.FOLDER) {
                addFolderTile(item);
                continue;
            }
            if (item.getType() == ItemType.WIDGET) {
                restoreWidget(item);
            }
        }
        updateEmptyState();
    }

    @Override
    public final void onViewCreated(View view) {
        homeGrid.setGridListener(new FragmentCallback(this, 0));
        homeGrid.setOnTouchListener(new GridTouchHandler(this, 3, null));
        View indicator = view.findViewById(R.id.drop_target_indicator);
        dropIndicator = indicator;
        if (indicator != null && indicator.getBackground() instanceof GradientDrawable) {
            int accent = AppUtils.getAccentColor(requireContext());
            // The indicator background is mutated so the tint does not reach other users of the
            // same drawable. The fill is the accent RGB at alpha 0x26, so accent 0xFF2196F3 gives
            // 0x262196F3. The stroke is one dp wide in the accent RGB at alpha 0x66.
            GradientDrawable drawable = (GradientDrawable) dropIndicator.getBackground().mutate();
            int rgb = accent & 0xffffff;
            drawable.setColor(0x26000000 | rgb);
            drawable.setStroke((int) getResources().getDisplayMetrics().density, rgb | 0x66000000);
            dropIndicator.setBackground(drawable);
        }
        editButton.setOnClickListener(new ButtonClickListener(this, 0));
        plusButton.setOnClickListener(new ButtonClickListener(this, 1));
        if (pageNamePill != null) {
            pageNamePill.setOnClickListener(new ButtonClickListener(this, 2));
        }
        updateHomeLabel();
        pageChangeListener = new PageChangeListener(this);
        SettingsStore.getInstance(requireContext()).addListener(pageChangeListener);
        if (emptyStateHint != null && homePageHeaderView != null) {
            View parent = (View) homePageHeaderView.getParent();
            if (parent != null) {
                parent.post(new UiTaskRunner(this, 5, parent));
            }
        }
        // The widget host and manager come from MainActivity and must be set before loadPageItems,
        // because restoreWidget returns without adding a view when either one is null.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            appWidgetHost = mainActivity.appWidgetHost;
            appWidgetManager = mainActivity.appWidgetManager;
        }
        if (homeGrid != null) {
            homeGrid.setWidgetCleanupCallback(new FragmentCallback(this, 1));
        }
        applyHeaderStyle();
        loadPageItems();
        // The fragment registers as a drop target only after the grid is populated. The contains
        // check keeps the controller's list from holding this fragment twice.
        SwipeHandler controller = getDragController();
        if (controller != null) {
            ArrayList targets = controller.dropTargets;
            if (!targets.contains(this)) {
                targets.add(this);
            }
        }
    }

    /**
     * Stops the surrounding ViewPager2s from taking the gesture. The grid's parent is asked not to
     * intercept touches, then the walk goes up every ancestor; where a view's direct parent is a
     * ViewPager2, that pager's input is disabled and the pager is recorded. A second call while
     * pagers are locked does nothing, so unlockPagers only has to undo one pass.
     */
    public final void lockPagerScroll() {
        if (!lockedPagers.isEmpty()) return;
        View current = homeGrid;
        if (current == null) return;
        if (current.getParent() != null) {
            current.getParent().requestDisallowInterceptTouchEvent(true);
        }
        while (current != null) {
            if (current.getParent() instanceof ViewPager2) {
                ViewPager2 pager = (ViewPager2) current.getParent();
                pager.setUserInputEnabled(false);
                lockedPagers.add(pager);
            }
            if (current.getParent() instanceof View) {
                current = (View) current.getParent();
            } else {
                current = null;
            }
        }
    }

    /**
     * Converts the screen point to grid-local coordinates and returns the item at that cell.
     * Returns null off the grid or on an empty cell.
     */
    public final HomeGridItem findItemAtDrag(PagerPosition event) {
        float[] coords = toGridCoords(event.x, event.y);
        if (!homeGrid.containsPoint(coords[0], coords[1])) {
            return null;
        }
        int col = homeGrid.colAt(coords[0]);
        int row = homeGrid.rowAt(coords[1]);
        return homeGrid.itemAt(col, row);
    }

    /**
     * Adds a foreign item at (col, row) only if its whole footprint is free, creating the view for
     * its type; anything that is not a folder or widget gets an app tile. Success is judged by
     * viewFor finding a view afterwards. restoreWidget adds nothing when the widget has no
     * provider, and it may prune the item. On failure the model entry and the old coordinates are
     * rolled back.
     */
    public final boolean placeItem(HomeGridItem item, int col, int row) {
        if (homeGrid == null || !isAdded()) return false;
        int itemColSpan = Math.max(1, item.getColSpan());
        int itemRowSpan = Math.max(1, item.getRowSpan());
        if (!homeGrid.isAreaFree(col, row, itemColSpan, itemRowSpan)) return false;

        int oldCol = item.getCol();
        int oldRow = item.getRow();
        item.setCol(col);
        item.setRow(row);
        if (!homeItems.contains(item)) {
            homeItems.add(item);
        }
        switch (item.getType()) {
            case FOLDER:
                addFolderTile(item);
                break;
            case WIDGET:
                restoreWidget(item);
                break;
            default:
                addAppTile(item);
                break;
        }
        // If the view could not be added, roll back the model
        View added = homeGrid.viewFor(item);
        if (added == null) {
            homeItems.remove(item);
            item.setCol(oldCol);
            item.setRow(oldRow);
            return false;
        }
        return true;
    }

    /**
     * Drops a widget with an unusable id from the grid and the model. The id is deleted from the
     * host when it is valid and a host exists, with failures logged, and then the page is saved.
     * restoreWidget calls this, possibly while loadPageItems is looping over its copy.
     */
    public final void pruneStaleWidget(int widgetId, HomeGridItem item) {
        if (homeGrid == null || item == null) return;
        homeGrid.removeItem(item);
        homeItems.remove(item);
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID && appWidgetHost != null) {
            try {
                appWidgetHost.deleteAppWidgetId(widgetId);
            } catch (Throwable t) {
                Log.w("JarvisHomeFragment", "deleteAppWidgetId failed for stale widget " + widgetId, t);
            }
        }
        if (pageStore != null && pageId != null) {
            pageStore.savePage(pageId, homeItems);
        }
        Log.d("JarvisHomeFragment", "Phase 2e-1: pruned stale widget id=" + widgetId);
    }

    /** Replaces the open folder panel with a freshly built one at the same position. */
    public final void rebuildFolderPanel(HomeGridItem folder) {
        // The child index is kept so the new panel takes the old panel's place in the parent's
        // drawing and layout order. buildFolderPanel also updates folderPanel and openFolder.
        // Without a parent ViewGroup nothing is rebuilt.
        if (folderPanel == null || folder == null || !isAdded()) {
            return;
        }
        ViewGroup parent;
        if (folderPanel.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) folderPanel.getParent();
        } else {
            parent = null;
        }
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(folderPanel);
        parent.removeView(folderPanel);
        parent.addView(buildFolderPanel(requireContext(), folder), index);
    }

    /**
     * Restyles the labels and rebinds every app tile, and refreshes every folder preview, among
     * the grid's direct children. Widget containers are skipped; applyThemeColors restyles their
     * backgrounds.
     */
    public final void refreshTiles() {
        if (homeGrid == null) {
            return;
        }
        Context appCtx = requireContext().getApplicationContext();
        for (int i = 0; i < homeGrid.getChildCount(); i++) {
            View child = homeGrid.getChildAt(i);
            if (child instanceof HomeAppTileView) {
                HomeAppTileView tile = (HomeAppTileView) child;
                AppUtils.applyTextStyle(tile.getContext(), tile.labelView);
                tile.bindItem(appCtx);
            } else if (child instanceof HomeFolderTileView) {
                ((HomeFolderTileView) child).refreshPreview(appCtx);
            }
        }
    }

    /**
     * Refreshes the preview of one folder tile.
     */
    public final void refreshFolderTile(HomeGridItem folder) {
        if (homeGrid == null) return;
        View v = homeGrid.viewFor(folder);
        if (v instanceof HomeFolderTileView) {
            ((HomeFolderTileView) v).refreshPreview(requireContext().getApplicationContext());
        }
    }

    /**
     * Skipped during a drag, so the views held in the drag fields are not removed underneath it.
     * Children are removed from last to first, then loadPageItems rebuilds the model and the views
     * from storage.
     */
    public final void reloadGrid() {
        if (homeGrid == null || pageStore == null || !isAdded()) return;
        if (dragActive) return;
        while (homeGrid.getChildCount() > 0) {
            homeGrid.removeViewAt(homeGrid.getChildCount() - 1);
        }
        loadPageItems();
    }

    /**
     * No item type is checked, unlike the widget removal in handleWidgetMenu, so any item can be
     * removed this way.
     */
    public final void removeItem(HomeGridItem item) {
        // Dismiss any open popup before mutating layout
        if (pendingHandle != null) {
            pendingHandle.dismiss();
        }
        homeGrid.removeItem(item);
        homeItems.remove(item);
        pageStore.savePage(pageId, homeItems);
        updateEmptyState();
    }

    public final void applyThemeColors() {
        applyHeaderStyle();

        // Empty state icon tint
        if (emptyStateIconView != null) {
            emptyStateIconView.setColorFilter(AppUtils.getAccentColor(requireContext()));
        }

        // Widget container backgrounds
        if (homeGrid != null && isAdded()) {
            Context ctx = requireContext();
            float density = ctx.getResources().getDisplayMetrics().density;
            int flatMargin = (int) (6f * density);
            float flatRadius = density * 8f;
            for (int i = 0; i < homeGrid.getChildCount(); i++) {
                View child = homeGrid.getChildAt(i);
                // Each widget container gets a new inset background built the same way as in
                // addWidgetView: a 6dp inset, 8dp corners, and black at alpha 0x4D when the widget
                // background mode is 0, otherwise the theme surface colour. Restyled and newly
                // added widgets match only while both places agree.
                if (child instanceof WidgetFrameView) {
                    GradientDrawable background = DrawableFactory.createGradient(0);
                    background.setColor(AppUtils.getWidgetBackgroundMode(ctx) == 0
                            ? 0x4D000000
                            : ThemeColors.getSurfaceColor(ctx));
                    background.setCornerRadius(flatRadius);
                    child.setBackground(new InsetDrawable(background, flatMargin, flatMargin, flatMargin, flatMargin));
                }
            }
        }
    }

    /**
     * Example: at density 2 with 200-pixel cells, a 2x1 widget gets 400 - 56 = 344 by 200 - 56 =
     * 144 pixels. Nothing is applied before the grid has measured cells.
     */
    public final void sizeWidgetView(AppWidgetHostView hostView, int colSpan, int rowSpan) {
        if (homeGrid == null) return;
        float density = requireContext().getResources().getDisplayMetrics().density;
        float cellW = homeGrid.getCellWidth();
        float cellH = homeGrid.getCellHeight();
        if (cellW <= 0 || cellH <= 0 || density <= 0) return;

        // Container padding on each side is margin + radius = (6 + 8) dp
        float paddingPx = 14.0F * density * 2.0F;
        float w = Math.max(0, cellW * colSpan - paddingPx);
        float h = Math.max(0, cellH * rowSpan - paddingPx);

        WidgetUtils.applySizing(hostView, w, h, density);
    }

    /**
     * Clears fields only; pager locks and touch interception are left as they are. Callers in this
     * class follow it with unlockPagers or with endDragSession's branches. A scaled folder tile is
     * snapped back to scale 1 without animation.
     */
    public final void resetDragState() {
        dragActive = false;
        draggedItem = null;
        draggedView = null;
        dragOriginCol = 0;
        dragOriginRow = 0;
        dragOffsetX = 0;
        dragOffsetY = 0;
        lastHoverCol = -1;
        lastHoverRow = -1;
        hoverAppCol = -1;
        hoverAppRow = -1;
        hoverAppView = null;
        displacedViews.clear();
        lastPreviewCol = -1;
        lastPreviewRow = -1;
        hasLiveDrag = false;
        adoptedDrag = false;
        indicatorCol = -1;
        indicatorRow = -1;
        if (scaledView != null) {
            scaledView.animate().cancel();
            scaledView.setScaleX(1f);
            scaledView.setScaleY(1f);
            scaledView = null;
        }
        scaledItem = null;
    }

    /**
     * The layout params carry the item's cell, span and id. startDrag later reads the cell back
     * from them as the drag origin. The tile gets a click listener, a raw touch listener and a
     * long-press listener.
     */
    public final void addAppTile(HomeGridItem item) {
        HomeAppTileView tile = new HomeAppTileView(requireContext());
        Context appCtx = requireContext().getApplicationContext();
        tile.boundItem = item;
        tile.bindItem(appCtx);

        tile.setOnClickListener(new DispatchClickListener(appCtx, 16, item));

        GridLayoutParams lp = new GridLayoutParams(item.getCol(), item.getRow(), item.getColSpan(), item.getRowSpan());
        lp.itemId = item.getId();
        homeGrid.addView(tile, lp);

        tile.setRawTouchListener(new FragmentCallback(this, 9));

        // Long-press -> start drag
        tile.setOnLongClickListener(new TileLongPressListener(this, item, 0));
    }

    /**
     * Keeps the widget's place when canResizeTo allows the new size there. Otherwise it moves to
     * the free position whose centre is nearest the old centre. Coordinates are doubled so centres
     * stay whole numbers: a 2x2 at (1,2) has centre (4,6). For 4x2 only column 0 fits, and row 2
     * gives |0+4-4| + |4+2-6| = 0, so (0,2) wins if it is free. Ties keep the first position
     * found, scanning rows then columns.
     */
    public final void resizeWidget(HomeGridItem item, int newColSpan, int newRowSpan) {
        if (item == null || homeGrid == null) {
            return;
        }
        if (item.getType() != ItemType.WIDGET) {
            return;
        }
        int colSpan = item.getColSpan();
        int rowSpan = item.getRowSpan();
        if (colSpan == newColSpan && rowSpan == newRowSpan) {
            return;
        }
        int[] target;
        // Spans above 4 columns or 7 rows can never fit, so they go straight to the toast.
        if (homeGrid != null && newColSpan <= 4 && newRowSpan <= 7) {
            int col = item.getCol();
            int row = item.getRow();
            if (canResizeTo(item, col, row, newColSpan, newRowSpan)) {
                target = new int[]{col, row};
            } else {
                // Nearest free position, measured between doubled centers
                int centerX = col * 2 + item.getColSpan();
                int centerY = item.getRowSpan() + row * 2;
                int bestDistance = Integer.MAX_VALUE;
                int bestCol = -1;
                int bestRow = -1;
                for (int r = 0; r <= 7 - newRowSpan; r++) {
                    for (int c = 0; c <= 4 - newColSpan; c++) {
                        if (canResizeTo(item, c, r, newColSpan, newRowSpan)) {
                            int distance = Math.abs(c * 2 + newColSpan - centerX)
                                    + Math.abs(r * 2 + newRowSpan - centerY);
                            if (distance < bestDistance) {
                                bestDistance = distance;
                                bestCol = c;
                                bestRow = r;
                            }
                        }
                    }
                }
                if (bestCol != -1) {
                    target = new int[]{bestCol, bestRow};
                } else {
                    target = null;
                }
            }
        } else {
            target = null;
        }
        if (target == null) {
            Toast.makeText(requireContext(), "Not enough space for that size", Toast.LENGTH_SHORT).show();
            return;
        }
        int newCol = target[0];
        int newRow = target[1];
        int oldCol = item.getCol();
        int oldRow = item.getRow();
        // The old cells are released before the new area is claimed, so where the old and new
        // footprints overlap, the cells end up held by the new one.
        homeGrid.fillArea(oldCol, oldRow, colSpan, rowSpan);
        item.setCol(newCol);
        item.setRow(newRow);
        item.setColSpan(newColSpan);
        item.setRowSpan(newRowSpan);
        homeGrid.occupyArea(item, newCol, newRow, newColSpan, newRowSpan);
        View view = homeGrid.viewFor(item);
        if (view != null && homeGrid != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof GridLayoutParams) {
                GridLayoutParams lp = (GridLayoutParams) layoutParams;
                lp.col = newCol;
                lp.row = newRow;
                lp.colSpan = newColSpan;
                lp.rowSpan = newRowSpan;
                view.setLayoutParams(lp);
            }
            // Without animations, the host view is resized and the grid laid out again at once.
            // With animations, the old and new bounds in pixels go to a ResizeAnimation posted
            // after the layout request; with 100-pixel cells, a 2x2 at (1,2) growing to 4x2 at
            // (0,2) goes from left 100, width 200 to left 0, width 400. A zero target size, as
            // before the grid is measured, uses the immediate path.
            if (!PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
                AppWidgetHostView hostView = findWidgetHostView(view);
                if (hostView != null) {
                    sizeWidgetView(hostView, newColSpan, newRowSpan);
                }
                homeGrid.requestLayout();
            } else {
                float cellWidth = homeGrid.getCellWidth();
                float cellHeight = homeGrid.getCellHeight();
                int fromLeft = Math.round(oldCol * cellWidth);
                int fromTop = Math.round(oldRow * cellHeight);
                int fromWidth = Math.round(colSpan * cellWidth);
                int fromHeight = Math.round(rowSpan * cellHeight);
                int toLeft = Math.round(newCol * cellWidth);
                int toTop = Math.round(newRow * cellHeight);
                int toWidth = Math.round(newColSpan * cellWidth);
                int toHeight = Math.round(newRowSpan * cellHeight);
                if (toWidth > 0 && toHeight > 0) {
                    view.requestLayout();
                    view.post(new ResizeAnimation(this, view, fromWidth, toWidth, fromHeight, toHeight, fromLeft,
                            toLeft, fromTop, toTop, newColSpan, newRowSpan));
                } else {
                    AppWidgetHostView hostView = findWidgetHostView(view);
                    if (hostView != null) {
                        sizeWidgetView(hostView, newColSpan, newRowSpan);
                    }
                    homeGrid.requestLayout();
                }
            }
        }
        pageStore.savePage(pageId, homeItems);
    }

    @Override
    public final void getDropBounds(Rect rect) {
        ViewBounds.getScreenRect(isAdded() ? homeGrid : null, rect);
    }

    /**
     * Builds a folder tile the same way addAppTile builds an app tile. The name comes from
     * getDisplayFolderName, the preview is loaded with the application context, and click and long
     * press get folder-specific listeners.
     */
    public final void addFolderTile(HomeGridItem folder) {
        HomeFolderTileView tile = new HomeFolderTileView(requireContext());
        Context appCtx = requireContext().getApplicationContext();
        tile.folderItem = folder;
        String folderName = folder.getDisplayFolderName();
        tile.nameView.setText(folderName);
        tile.applyStyle();
        tile.loadPreview(appCtx);
        GridLayoutParams lp = new GridLayoutParams(folder.getCol(), folder.getRow(), folder.getColSpan(), folder.getRowSpan());
        lp.itemId = folder.getId();
        homeGrid.addView(tile, lp);

        tile.setRawTouchListener(new FragmentCallback(this, 8));
        tile.setOnClickListener(new FolderClickListener(this, folder));
        tile.setOnLongClickListener(new TileLongPressListener(this, folder, 1));
    }

    /**
     * Called before each new plan so previews do not stack: every previewed view animates back to
     * zero translation.
     */
    public final void clearDisplacedPreview() {
        for (View v : displacedViews) {
            animateViewTo(v, 0f, 0f);
        }
        displacedViews.clear();
    }

    /**
     * Handles two cases. A foreign, unadopted drop places the item in this grid, saves, and
     * returns whether it landed; the source page then releases the item in onDropCompleted.
     * Otherwise the drop belongs to this page's own or adopted drag, which finishDrag commits, and
     * true is returned after saving.
     */
    @Override
    public final boolean onDrop(PagerPosition event) {
        logDrag("onDrop", event);
        HomeGridLayout grid = homeGrid;
        boolean dropped = false;
        if (grid == null || !isAdded()) {
            return false;
        }
        float[] coords = toGridCoords(event.x, event.y);
        if (event.source != this && !adoptedDrag) {
            hideDropIndicator();
            indicatorCol = -1;
            indicatorRow = -1;
            HomeGridItem item = event.item;
            int colSpan = Math.max(1, item.getColSpan());
            int rowSpan = Math.max(1, item.getRowSpan());
            // A single-cell item over a single-cell occupant pushes the occupant to the nearest
            // free cell and takes its place. If the placement then fails, the occupant is moved
            // back. A larger occupant refuses the drop, which matches acceptsDrop.
            if (colSpan == 1 && rowSpan == 1) {
                HomeGridItem occupant = findItemAtDrag(event);
                if (occupant != null) {
                    // A single-cell occupant makes room by moving to the nearest free cell
                    if (occupant.getColSpan() <= 1 && occupant.getRowSpan() <= 1) {
                        int col = occupant.getCol();
                        int row = occupant.getRow();
                        int[] free = homeGrid.findNearestFreeArea(col, row, 1, 1);
                        if (free == null) {
                            return false;
                        }
                        homeGrid.moveItem(occupant, free[0], free[1]);
                        if (!placeItem(item, col, row)) {
                            homeGrid.moveItem(occupant, col, row);
                            homeGrid.requestLayout();
                            return false;
                        }
                        pageStore.savePage(pageId, homeItems);
                        updateEmptyState();
                        homeGrid.requestLayout();
                        return true;
                    }
                    return false;
                }
            }
            int[] cell = findDropCell(event, coords[0], coords[1]);
            if (cell == null) {
                return false;
            }
            if (placeItem(item, cell[0], cell[1])) {
                pageStore.savePage(pageId, homeItems);
                updateEmptyState();
                dropped = true;
            }
            return dropped;
        }
        boolean wasAdopted = adoptedDrag;
        finishDrag(coords[0], coords[1]);
        // After an adopted drop, every child's animation, translation, scale, alpha and elevation
        // are reset and the grid is laid out again. The session is also ended if finishDrag left
        // it active.
        if (wasAdopted) {
            if (homeGrid != null) {
                for (int i = 0; i < homeGrid.getChildCount(); i++) {
                    View child = homeGrid.getChildAt(i);
                    child.animate().cancel();
                    child.setTranslationX(0.0F);
                    child.setTranslationY(0.0F);
                    child.setScaleX(1.0F);
                    child.setScaleY(1.0F);
                    child.setAlpha(1.0F);
                    child.setElevation(0.0F);
                }
                homeGrid.requestLayout();
            }
            if (dragActive) {
                endDragSession();
            }
        }
        if (hiddenDragView != null) {
            hiddenDragView.setVisibility(View.VISIBLE);
            hiddenDragView = null;
        }
        adoptedDrag = false;
        pageStore.savePage(pageId, homeItems);
        updateEmptyState();
        return true;
    }

    /**
     * The current size goes straight into the sheet's items as an ActionItem, bypassing addAction
     * and its id. Other sizes are added through addAction with their id. Both get a
     * WidgetSizeListener for that id.
     */
    public final void addWidgetSizeOption(ActionMenu sheet, Context ctx, HomeGridItem item,
                                          int id, String label, boolean isActive) {
        Drawable icon = ctx.getDrawable(R.drawable.ic_widget_size_placeholder);
        WidgetSizeListener listener = new WidgetSizeListener(this, id, item, 2);
        if (isActive) {
            sheet.items.add(new ActionItem(2, label, icon, listener));
        } else {
            sheet.addAction(id, label, icon, listener);
        }
    }

    /**
     * Returns quietly when the host or manager is missing, leaving the item in the model without a
     * view; placeItem counts that as a failure.
     */
    public final void restoreWidget(HomeGridItem item) {
        if (item == null || item.getType() != ItemType.WIDGET) return;
        if (appWidgetManager == null || appWidgetHost == null) return;
        int widgetId = item.getWidgetId();
        // A widget without an id cannot be shown; remove it so it doesn't occupy a grid slot
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            pruneStaleWidget(widgetId, item);
            return;
        }
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
        if (info == null) {
            // The widget id is no longer bound to a provider; prune it from the grid
            pruneStaleWidget(widgetId, item);
            return;
        }
        addWidgetView(item, info, false);
    }

    /**
     * For foreign drags this only moves the drop indicator to the cell findDropCell would pick.
     * The indicator is hidden when the event is not over a valid target or no cell fits. Own and
     * adopted drags go to updateDragPosition in grid-local coordinates.
     */
    @Override
    public final void onDragOver(PagerPosition event) {
        if (homeGrid == null || !isAdded()) {
            return;
        }
        float[] coords = toGridCoords(event.x, event.y);
        if (event.source != this && !adoptedDrag) {
            if (!event.overValidTarget) {
                hideDropIndicator();
                indicatorCol = -1;
                indicatorRow = -1;
                return;
            }
            int[] cell = findDropCell(event, coords[0], coords[1]);
            if (cell == null) {
                hideDropIndicator();
                indicatorCol = -1;
                indicatorRow = -1;
                return;
            }
            int col = cell[0];
            if (col == indicatorCol && cell[1] == indicatorRow) {
                return;
            }
            indicatorCol = col;
            indicatorRow = cell[1];
            showDropIndicator(col, indicatorRow);
            return;
        }
        updateDragPosition(coords[0], coords[1]);
    }

    /** Adds a widget view wrapped in a rounded WidgetFrameView container. */
    public final void addWidgetView(HomeGridItem item, AppWidgetProviderInfo info, boolean animate) {
        // Wraps the host view in a WidgetFrameView that has a 6dp inset background, an 8dp rounded
        // clip and a faint accent ring. The wrapper is padded by 14dp on each side, the same
        // amount sizeWidgetView subtracts. Example at density 3: margin 18, radius 24 and padding
        // 42 pixels.
        if (item == null || info == null || homeGrid == null) return;

        Context ctx = requireContext();
        AppWidgetHost host = appWidgetHost;

        View widget = null;
        if (host != null && appWidgetManager != null) {
            AppWidgetHostView hostView = WidgetUtils.createWidgetView(
                    host, ctx, item.getWidgetId(), info);
            if (hostView != null) {
                float density = ctx.getResources().getDisplayMetrics().density;
                int margin = (int) (6f * density);
                float radius = density * 8f;
                int radiusPx = (int) radius;

                WidgetFrameView container = new WidgetFrameView(this, ctx, item);

                // Rounded clipping via the outline
                container.setClipToOutline(true);
                container.setOutlineProvider(new RoundedOutlineProvider(radius, margin));

                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.RECTANGLE);
                background.setColor(AppUtils.getWidgetBackgroundMode(ctx) == 0
                        ? 0x4D000000
                        : ThemeColors.getSurfaceColor(ctx));
                background.setCornerRadius(radius);
                container.setBackground(new InsetDrawable(background, margin, margin, margin, margin));

                // Foreground: thin accent stroke drawn over the widget
                int strokeColor = AppUtils.getAccentColor(ctx) & 0xffffff | 0x40000000;
                GradientDrawable ring = new GradientDrawable();
                ring.setShape(GradientDrawable.RECTANGLE);
                ring.setColor(0);
                ring.setStroke(Math.max(1, (int) (density * 0.5F)), strokeColor);
                ring.setCornerRadius(radius);
                container.setForeground(new InsetDrawable(ring, margin, margin, margin, margin));

                int flatPad = margin + radiusPx;
                container.setPadding(flatPad, flatPad, flatPad, flatPad);

                container.addView(hostView,
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                sizeWidgetView(hostView, item.getColSpan(), item.getRowSpan());
                widget = container;
            }
        }
        // Without a host view, host or manager, no view is added; placeItem detects this through
        // viewFor.
        if (widget == null) return;

        widget.setTag(item.getId());
        GridLayoutParams lp = new GridLayoutParams(
                item.getCol(), item.getRow(), item.getColSpan(), item.getRowSpan());
        lp.itemId = item.getId();
        homeGrid.addView(widget, lp);

        // New widgets start at alpha 0 and 85% scale and grow to full size over 200ms. Restored
        // widgets appear at once.
        if (animate && PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
            widget.setAlpha(0f);
            widget.setScaleX(0.85f);
            widget.setScaleY(0.85f);
            widget.animate()
                    .alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    /** Animates the dragged view onto the given cell; the preview view is snapped to its own cell. */
    public final void animateDropSettle(View preview, int col, int row) {
        // The translation targets are relative to the view's current layout position, so the view
        // lands on the cell before any relayout. The settle task runs at the end of the 120ms
        // animation, or at once when animations are off. Without a dragged view the session simply
        // ends.
        View dragged = draggedView;
        if (dragged == null) {
            endDragSession();
            return;
        }
        float tx = homeGrid.cellX(col) - dragged.getLeft();
        float ty = homeGrid.cellY(row) - dragged.getTop();

        if (preview != null && preview.getLayoutParams() instanceof GridLayoutParams) {
            preview.animate().cancel();
            GridLayoutParams plp = (GridLayoutParams) preview.getLayoutParams();
            preview.setTranslationX(homeGrid.cellX(plp.col) - preview.getLeft());
            preview.setTranslationY(homeGrid.cellY(plp.row) - preview.getTop());
        }

        BackgroundTask settle = new BackgroundTask(this, dragged, preview, 18);

        if (PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
            dragged.animate()
                    .translationX(tx).translationY(ty)
                    .scaleX(1f).scaleY(1f).alpha(1f)
                    .setDuration(120)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(settle)
                    .start();
        } else {
            settle.run();
        }
    }

    /**
     * Uses the same rules as onDrop's foreign path. A single cell is accepted when it is empty, or
     * when its occupant is single-cell and a free cell exists for it to move to. Larger items need
     * a free area of their size anywhere. Own and adopted drags are always accepted.
     */
    @Override
    public final boolean acceptsDrop(PagerPosition event) {
        if (homeGrid == null || !isAdded()) {
            return false;
        }
        if (event.source != this && !adoptedDrag) {
            HomeGridItem item = event.item;
            int colSpan = Math.max(1, item.getColSpan());
            int rowSpan = Math.max(1, item.getRowSpan());
            if (colSpan <= 1 && rowSpan <= 1) {
                HomeGridItem occupant = findItemAtDrag(event);
                if (occupant == null) {
                    return true;
                }
                return occupant.getColSpan() <= 1 && occupant.getRowSpan() <= 1 && homeGrid.findFreeCell() != null;
            }
            return homeGrid.findFreeArea(colSpan, rowSpan) != null;
        }
        return true;
    }

    /**
     * Folder-panel version of animateViewTo: the same 180ms eased translation, or an instant jump
     * when animations are off.
     */
    public final void animateTileTo(View view, float x, float y) {
        if (PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
            view.animate().translationX(x).translationY(y).setDuration(180L)
                    .setInterpolator(new DecelerateInterpolator()).start();
        } else {
            view.setTranslationX(x);
            view.setTranslationY(y);
        }
    }

    /** Animates the dragged folder tile onto the given folder cell. */
    public final void animateFolderDropSettle(int col, int row, HomeAppTileView tile, FolderGridPanel panel) {
        // The translation is measured from the grab cell. Example: with width 400, dropping in
        // column 3 after grabbing column 1 gives tx = 300 - 100 = 200. The settle task receives
        // the dragged view, the target tile and the open folder.
        View dragView = folderDragView;
        if (dragView == null) {
            resetFolderHover();
            return;
        }
        HomeGridItem folder = openFolder;
        float tx = panel.getWidth() / 4.0F * col - panel.getWidth() / 4.0F * grabColOffset;
        float ty = panel.getHeight() / 3.0F * row - panel.getHeight() / 3.0F * grabRowOffset;
        FolderDropSettleTask settle = new FolderDropSettleTask(this, dragView, tile, folder, 7);
        if (PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
            dragView.animate().translationX(tx).translationY(ty).scaleX(1.0F).scaleY(1.0F).alpha(1.0F)
                    .setDuration(120L).setInterpolator(new DecelerateInterpolator()).withEndAction(settle).start();
        } else {
            settle.run();
        }
    }

    /** Adopts a drag that entered this page from another one. */
    @Override
    public final void onDragEnter(PagerPosition event) {
        // The item is placed at the cell findDropCell picks and its view is hidden. The drag
        // fields are then set as if this page had started the drag, so onDragOver and onDrop send
        // it through updateDragPosition and finishDrag. The placement cell becomes the origin, so
        // releasing there keeps the item in place. Nothing is adopted when no cell fits or
        // placeItem fails.
        if (event.source == this) {
            return;
        }
        if (adoptedDrag || homeGrid == null || !isAdded()) {
            return;
        }
        float[] coords = toGridCoords(event.x, event.y);
        int[] cell = findDropCell(event, coords[0], coords[1]);
        if (cell == null) {
            return;
        }
        HomeGridItem item = event.item;
        originCol = item.getCol();
        originRow = item.getRow();
        if (placeItem(item, cell[0], cell[1])) {
            View view = homeGrid.viewFor(item);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
            adoptedDrag = true;
            dragActive = true;
            hasLiveDrag = true;
            draggedItem = item;
            draggedView = view;
            hiddenDragView = view;
            dragOriginCol = cell[0];
            dragOriginRow = cell[1];
            float left = homeGrid.cellX(dragOriginCol);
            // The drag offset is that cell's centre, so the hidden view's centre follows the
            // finger just as in a local drag.
            dragOffsetX = homeGrid.getCellWidth() * 0.5F + left;
            float top = homeGrid.cellY(cell[1]);
            dragOffsetY = homeGrid.getCellHeight() * 0.5F + top;
            homeGrid.setInterceptTouches(true);
            hideDropIndicator();
        }
    }

    /**
     * Runs a 180ms eased translation, or sets the translation at once when animations are off. The
     * values are offsets from the view's layout position.
     */
    public final void animateViewTo(View view, float x, float y) {
        if (PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
            view.animate().translationX(x).translationY(y).setDuration(180L)
                    .setInterpolator(new DecelerateInterpolator()).start();
        } else {
            view.setTranslationX(x);
            view.setTranslationY(y);
        }
    }

    /**
     * Shows the page's long-press menu anchored at the raw touch point; downX and downY are passed
     * on to the add-apps action. Pages that SettingsStore does not know get no menu.
     */
    public final void showHomeMenu(int downX, int downY, int rawX, int rawY) {
        if (SettingsStore.getInstance(requireContext()).getPage(pageId) == null) return;
        Context ctx = requireContext();
        boolean isDefault;
        ResolveInfo resolveInfo;
        // This app counts as the default home when the resolved HOME activity belongs to its own
        // package. Only then is the set-default entry left out.
        if (isAdded() && (resolveInfo = requireContext().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                PackageManager.MATCH_DEFAULT_ONLY)) != null
                && requireContext().getPackageName().equals(resolveInfo.activityInfo.packageName)) {
            isDefault = true;
        } else {
            isDefault = false;
        }

        KeyboardInfo.applyVisibility(0, homeGrid);

        ActionMenu sheet = new ActionMenu(ctx);
        sheet.anchorX = rawX;
        sheet.anchorY = rawY;
        sheet.anchorView = null;
        sheet.popupStyle = 1;

        if (!isDefault) {
            sheet.addAction(R.id.action_set_default, "Set as default", ctx.getDrawable(R.drawable.ic_menu_set_default),
                    new MenuActionListener(this, 2));
        }

        sheet.addAction(R.id.action_add_apps, "Add apps", ctx.getDrawable(R.drawable.baseline_apps_24),
                new AddAppsListener(this, downX, downY, 2));

        sheet.addAction(R.id.action_add_widget, "Add widget", ctx.getDrawable(R.drawable.ic_menu_add_widget),
                new MenuActionListener(this, 3));

        sheet.addAction(R.id.action_add_folder, "Add folder", ctx.getDrawable(R.drawable.ic_menu_add_folder),
                new MenuActionListener(this, 4));

        sheet.addDivider();
        sheet.addAction(R.id.action_page_manager, "Page manager", ctx.getDrawable(R.drawable.ic_drag_handle_hud),
                new MenuActionListener(this, 5));

        sheet.addAction(R.id.action_settings, "Settings", ctx.getDrawable(R.drawable.baseline_settings_24),
                new MenuActionListener(this, 6));

        sheet.show();
    }

    /**
     * Undoing an adoption removes the placed view, releases its cells using the item's current
     * coordinates, drops it from the model and restores the source coordinates. The source page
     * then sees the item as it was.
     */
    @Override
    public final void onDragExit(PagerPosition event) {
        if (adoptedDrag) {
            // The adopted item leaves this page again: undo the adoption
            clearHoverApp();
            resetDisplacementPreview();
            clearFolderHover();
            hideDropIndicator();
            HomeGridLayout grid = homeGrid;
            if (grid != null) {
                HomeGridItem item = event.item;
                int col = item.getCol();
                int row = event.item.getRow();
                View view = grid.viewFor(item);
                if (view != null) {
                    grid.removeView(view);
                }
                grid.fillArea(col, row, Math.max(1, item.getColSpan()), Math.max(1, item.getRowSpan()));
                homeGrid.setInterceptTouches(false);
            }
            homeItems.remove(event.item);
            HomeGridItem item = event.item;
            item.setCol(originCol);
            item.setRow(originRow);
            adoptedDrag = false;
            dragActive = false;
            hasLiveDrag = false;
            draggedItem = null;
            draggedView = null;
            hiddenDragView = null;
            indicatorCol = -1;
            indicatorRow = -1;
            return;
        }
        // When this page's own drag leaves the page, only the previews are cleared; the drag
        // itself stays active.
        if (event.source == this) {
            clearHoverApp();
            resetDisplacementPreview();
            clearFolderHover();
        }
        hideDropIndicator();
        indicatorCol = -1;
        indicatorRow = -1;
    }

    /**
     * Previews a plan by translating each view by its cell difference: moving from (1,1) to (0,3)
     * with 100 by 120 pixel cells gives (-100, 240). Items without a view are skipped, and the
     * model and occupancy are not touched.
     */
    public final void displaceItems(ArrayList<DisplacedItem> plan) {
        float cellWidth = homeGrid.getCellWidth();
        float cellHeight = homeGrid.getCellHeight();
        for (DisplacedItem di : plan) {
            View view = homeGrid.viewFor(di.item);
            if (view == null) {
                continue;
            }
            animateViewTo(view, (di.toCol - di.fromCol) * cellWidth, (di.toRow - di.fromRow) * cellHeight);
            displacedViews.add(view);
        }
    }

    /**
     * The indicator is looked up again if the reference was lost, sized to one cell only when the
     * size differs, and positioned by translation. It slides only when it is already visible and
     * animations are on. A newly shown indicator jumps, so it does not glide in from an old cell.
     */
    public final void showDropIndicator(int col, int row) {
        if (dropIndicator == null) {
            dropIndicator = (getView() == null) ? null : getView().findViewById(R.id.drop_target_indicator);
            if (dropIndicator == null) return;
        }
        int x = homeGrid.cellX(col);
        int y = homeGrid.cellY(row);
        int cw = (int) homeGrid.getCellWidth();
        int ch = (int) homeGrid.getCellHeight();

        ViewGroup.LayoutParams lp = dropIndicator.getLayoutParams();
        if (lp.width != cw || lp.height != ch) {
            lp.width = cw;
            lp.height = ch;
            dropIndicator.setLayoutParams(lp);
        }
        boolean wasHidden = dropIndicator.getVisibility() != View.VISIBLE;
        dropIndicator.setVisibility(View.VISIBLE);
        if (!wasHidden && PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
            dropIndicator.animate()
                    .translationX(x).translationY(y)
                    .setDuration(80)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else {
            dropIndicator.setTranslationX(x);
            dropIndicator.setTranslationY(y);
        }
    }

    /**
     * Posted to the grid so it runs on a later pass of the UI loop, after the current call
     * returns. Skipped once the grid is gone or the fragment is detached.
     */
    public final void postEditModeRefresh() {
        if (homeGrid != null && isAdded()) {
            homeGrid.post(new MenuActionListener(this, 1));
        }
    }

    /**
     * Names are limited to 20 characters. Cancel has no listener, and confirm passes the result to
     * callback through an InputResultCallback.
     */
    public final void showFolderNameDialog(String title, String text, String positiveLabel, RenameCallback callback) {
        if (!isAdded()) {
            return;
        }
        TextInputDialog dialog = new TextInputDialog(requireContext());
        dialog.title = title;
        dialog.hint = requireContext().getString(R.string.folder_name_hint);
        dialog.text = text;
        dialog.maxLength = 20;
        dialog.negativeLabel = requireContext().getString(R.string.cancel_str);
        dialog.negativeListener = null;
        InputResultCallback onConfirm = new InputResultCallback(18, callback);
        dialog.positiveLabel = positiveLabel;
        dialog.positiveListener = onConfirm;
        dialog.show();
    }

    /**
     * Runs on the source page after a drop. When the drop succeeded on another page, the item is
     * released here: with a live grid, its view, cells and model entry go and the page is saved.
     * With no grid, the stored page is reloaded, every entry with the item's id is removed, and
     * the page is written only if one matched. A failed drop of this page's own drag settles the
     * view back, or only resets state when the grid is gone.
     */
    @Override
    public final void onDropCompleted(DropTarget target, PagerPosition event, boolean success) {
        StringBuilder builder = new StringBuilder("onDropCompleted success=").append(success)
                .append(" targetIsThis=").append(target == this).append(" target=");
        logDrag(builder.append(target == null ? "null" : target.getClass().getSimpleName()).toString(), event);
        if (success && target != this) {
            // The item was moved to another page: release it here
            HomeGridItem item = event.item;
            int fromCol = event.originCol;
            int fromRow = event.originRow;
            Log.d("DRAGTRACE", new StringBuilder("releaseMovedItem page=")
                    .append(pageId != null ? pageId.substring(0, Math.min(8, pageId.length())) : "null")
                    .append(" item=").append(item.getPayloadId())
                    .append(" origin=").append(fromCol).append(",").append(fromRow)
                    .append(" gridAlive=").append(homeGrid != null)
                    .append(" items=").append(homeItems.size())
                    .toString());
            HomeGridLayout grid = homeGrid;
            if (grid != null) {
                View view = grid.viewFor(item);
                if (view != null) {
                    grid.removeView(view);
                }
                grid.fillArea(fromCol, fromRow, Math.max(1, item.getColSpan()), Math.max(1, item.getRowSpan()));
                homeItems.remove(item);
                pageStore.savePage(pageId, homeItems);
                updateEmptyState();
            } else if (pageId != null && pageStore != null) {
                // The in-memory list is updated first and then the stored copy, so both agree even
                // while the view is destroyed. The reverse loop lets entries be removed by index
                // without skipping any.
                homeItems.remove(item);
                ArrayList saved = pageStore.loadPage(pageId);
                if (!saved.isEmpty()) {
                    boolean removed = false;
                    for (int i = saved.size() - 1; i >= 0; i--) {
                        HomeGridItem entry = (HomeGridItem) saved.get(i);
                        if (entry != null && entry.getId() != null && entry.getId().equals(item.getId())) {
                            saved.remove(i);
                            removed = true;
                        }
                    }
                    if (removed) {
                        pageStore.writePage(pageId, saved);
                    }
                }
            }
            endDragSession();
        } else if (!success && event.source == this) {
            if (homeGrid != null) {
                cancelDrag();
            } else {
                resetDragState();
                unlockPagers();
            }
        }
        if (hiddenDragView != null) {
            hiddenDragView.setVisibility(View.VISIBLE);
            hiddenDragView = null;
        }
    }

    public final void reloadOnAction(String action) {
        if (!isAdded()) return;

        // Remove icons of apps that are hidden now
        if (homeGrid != null && homeItems != null && isAdded()) {
            // Hidden apps are removed from the grid and from inside folders. The copy allows
            // top-level removals during the loop, and each folder's own iterator removes its
            // children. A folder counts as changed only if one of its apps was removed; its tile
            // and count are then refreshed.
            ArrayList hiddenApps = AppUtils.getHiddenApps(requireContext());
            if (!hiddenApps.isEmpty()) {
                HashSet hiddenSet = new HashSet(hiddenApps);
                boolean anyChanged = false;
                for (HomeGridItem gi : new ArrayList<>(homeItems)) {
                    if (gi.getType() == ItemType.APP) {
                        if (gi.getPayloadId() == null || !hiddenSet.contains(gi.getPayloadId())) {
                            continue;
                        }
                        homeGrid.removeItem(gi);
                        homeItems.remove(gi);
                    } else {
                        if (gi.getType() != ItemType.FOLDER) {
                            continue;
                        }
                        Iterator<HomeGridItem> folderIt = gi.getFolderItems().iterator();
                        boolean folderChanged = false;
                        while (folderIt.hasNext()) {
                            HomeGridItem child = folderIt.next();
                            if (child != null
                                    && child.getType() == ItemType.APP
                                    && child.getPayloadId() != null
                                    && hiddenSet.contains(child.getPayloadId())) {
                                folderIt.remove();
                                folderChanged = true;
                            }
                        }
                        if (!folderChanged) {
                            continue;
                        }
                        refreshFolderTile(gi);
                        updateFolderCount(gi);
                    }
                    anyChanged = true;
                }
                if (anyChanged) {
                    pageStore.savePage(pageId, homeItems);
                    updateEmptyState();
                }
            }
        }

        // No action: refresh only when the visual state signature changed
        if (action == null) {
            // With no action (the onResume call), restyling happens only when buildStateSignature
            // differs from the last applied value. Returning to a page with unchanged settings
            // therefore costs no rebinding.
            updateHomeLabel();
            String signature = buildStateSignature();
            if (signature.equals(lastStateSignature)) {
                return;
            }
            lastStateSignature = signature;
            applyThemeColors();
            refreshTiles();
            return;
        }

        // main_activity_changes counts as both a launcher change and an icon change; the two icon
        // actions only rebind tiles. The signature is stored afterwards so the next null-action
        // call does not repeat the work.
        boolean launcherChanges = "main_activity_changes".equals(action);
        boolean appIconsChanges = "load_home_icons".equals(action)
                || "zennotec.launcher.jarvis.ICON_COLOR_CHANGED".equals(action)
                || "main_activity_changes".equals(action);
        if (launcherChanges) {
            applyThemeColors();
            updateHomeLabel();
        }
        if (appIconsChanges) {
            refreshTiles();
        }
        if (launcherChanges || appIconsChanges) {
            lastStateSignature = buildStateSignature();
        }
    }

    /** Starts dragging a grid item, through the drag controller when available. */
    public final void startDrag(HomeGridItem item, View view) {
        // The drag origin comes from the view's layout params, and the offset is the view's centre
        // in grid coordinates. With a controller and a measured view, the view is drawn into a
        // bitmap, hidden, and handed to the controller with the raw touch point and the touch's
        // offset inside the view. Otherwise, and in an armed session, the view itself is lifted in
        // the grid at 1.08 scale, 0.9 alpha and 8dp elevation. Pagers are locked and the grid
        // intercepts touches in both cases.
        clearAnimations();
        dragActive = true;
        draggedItem = item;
        draggedView = view;
        GridLayoutParams lp = (GridLayoutParams) view.getLayoutParams();
        dragOriginCol = lp.col;
        dragOriginRow = lp.row;
        float left = view.getLeft();
        dragOffsetX = view.getWidth() / 2.0F + left;
        float top = view.getTop();
        dragOffsetY = view.getHeight() / 2.0F + top;
        lockPagerScroll();
        homeGrid.setInterceptTouches(true);
        Bitmap bitmap = null;
        SwipeHandler controller;
        if (dragSessionArmed) {
            controller = null;
        } else {
            controller = getDragController();
        }
        if (controller != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        if (controller != null && bitmap != null) {
            hasLiveDrag = true;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            view.setVisibility(View.INVISIBLE);
            hiddenDragView = view;
            float rawX = lastTouchRawX;
            float rawY = lastTouchRawY;
            controller.startDrag(this, item, bitmap, (int) rawX, (int) rawY,
                    (int) (rawX - location[0]), (int) (rawY - location[1]));
            // lockPagerScroll's disallow-intercept request reached the drag layer as well; it is
            // withdrawn from there up, so the drag layer takes over the rest of this gesture.
            controller.view.requestDisallowInterceptTouchEvent(false);
            return;
        }
        // Local drag: lift the view inside the grid
        hasLiveDrag = false;
        view.bringToFront();
        if (PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
            view.animate().scaleX(1.08F).scaleY(1.08F).alpha(0.9F).setDuration(120L)
                    .setInterpolator(new DecelerateInterpolator()).start();
        } else {
            view.setScaleX(1.08F);
            view.setScaleY(1.08F);
            view.setAlpha(0.9F);
        }
        view.setElevation(getResources().getDisplayMetrics().density * 8.0F);
    }

    /** Builds the 4x3 folder panel for the given folder. */
    public final FolderGridPanel buildFolderPanel(Context ctx, HomeGridItem folder) {
        // Three rows of 88dp each hold four cells of equal weight. A cell gets a tile only when
        // findFolderItemAt finds an app at that column and row, so non-app entries and positions
        // outside 4x3 are not shown. As a side effect it sets openFolder and folderPanel, which
        // the folder drag code reads.
        FolderGridPanel panel = new FolderGridPanel(ctx);
        panel.previewActive = false;
        panel.setOrientation(LinearLayout.VERTICAL);
        openFolder = folder;
        for (int row = 0; row < 3; row++) {
            LinearLayout rowLayout = new LinearLayout(ctx);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            panel.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(88.0F)));
            for (int col = 0; col < 4; col++) {
                ViewGroup cell = new FrameLayout(ctx);
                rowLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
                HomeGridItem item = findFolderItemAt(folder, col, row);
                if (item != null && item.getType() == ItemType.APP) {
                    HomeAppTileView tile = new HomeAppTileView(ctx);
                    Context appCtx = ctx.getApplicationContext();
                    tile.boundItem = item;
                    tile.bindItem(appCtx);
                    tile.setOnClickListener(new DispatchClickListener(appCtx, 16, item));
                    tile.setOnClickListener(new TileClickListener(this, ctx, item, 5));
                    tile.setOnLongClickListener(new PanelLongPressListener(this, folder, item));
                    tile.setRawTouchListener(new FragmentCallback(this, 5));
                    cell.addView(tile, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
        panel.setOnTouchListener(new PanelTouchListener(this, 1, panel));
        folderPanel = panel;
        return panel;
    }

    /**
     * Animates from 0.4 to 1.0 over 1400ms, reversing without end. A running animator is kept, so
     * repeated calls do not start a second one. updateEmptyState, onPause and onDestroyView cancel
     * it.
     */
    public final void startEmptyPulse() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) return;
        pulseAnimator = ValueAnimator.ofFloat(0.4f, 1.0f);
        pulseAnimator.setDuration(1400);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(new PulseUpdateListener(8, this));
        pulseAnimator.start();
    }

    /** Whether the item fits at the given area, ignoring the cells it occupies itself. */
    public final boolean canResizeTo(HomeGridItem item, int col, int row, int colSpan, int rowSpan) {
        // Example: growing a 2x2 at (0,0) to 4x2 at (0,0) checks only cells (2,0), (3,0), (2,1)
        // and (3,1); the item's own four cells are skipped. Footprints reaching past column 4 or
        // row 7 are refused first, which keeps the occupancy lookup in range.
        if (homeGrid == null) {
            return false;
        }
        if (col + colSpan > 4) {
            return false;
        }
        if (row + rowSpan > 7) {
            return false;
        }
        int itemCol = item.getCol();
        int itemRow = item.getRow();
        int itemColSpan = item.getColSpan();
        int itemRowSpan = item.getRowSpan();
        for (int r = 0; r < rowSpan; r++) {
            for (int c = 0; c < colSpan; c++) {
                int cellCol = col + c;
                int cellRow = row + r;
                if (cellCol < itemCol || cellCol >= itemCol + itemColSpan
                        || cellRow < itemRow || cellRow >= itemRow + itemRowSpan) {
                    HomeGridLayout grid = homeGrid;
                    if (cellCol >= 0 && cellCol < 4 && cellRow >= 0 && cellRow < 7
                            ? grid.occupancy[cellRow][cellCol] : true) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Base HUD styling is applied first. A custom theme then replaces the pill styling and hands
     * the fragment to ThemeManager. Without one, the top line colour, button icons, header
     * background and pill are reset to the defaults. Skipped until the pill exists and the
     * fragment is attached.
     */
    public final void applyHeaderStyle() {
        if (pageNamePill == null || !isAdded()) {
            return;
        }
        Context ctx = requireContext();
        HudStyler.styleBar(homePageBar);
        HudStyler.styleHeader(homePageHeaderView);
        HudStyler.styleButton(editButton, true);
        HudStyler.styleButton(plusButton, false);
        HudStyler.stylePill(pageNamePill);
        AppUtils.applyTextStyle(ctx, pageNamePill);
        ThemeManager themeManager = ThemeManager.getInstance(ctx);
        if (themeManager.isCustomThemeActive()) {
            HudStyler.applyCustomPill(pageNamePill);
            themeManager.applyTheme(this);
            return;
        }
        if (topLineView != null) {
            topLineView.setBackgroundColor(0);
        }
        HudStyler.setButtonIcon(plusButton, R.drawable.ic_hud_add);
        HudStyler.setButtonIcon(editButton, R.drawable.ic_hud_edit);
        HudStyler.resetHeaderBackground(homePageHeaderView);
        HudStyler.applyDefaultPill(pageNamePill);
    }

    /**
     * Clears every preview and settles the dragged view back on its origin cell; the model is not
     * changed. Does nothing without an active drag.
     */
    public final void cancelDrag() {
        if (!dragActive) {
            return;
        }
        clearHoverApp();
        resetDisplacementPreview();
        hideDropIndicator();
        clearFolderHover();
        animateDropSettle(null, dragOriginCol, dragOriginRow);
    }

    /**
     * Subtracts the grid's position on screen. Example: a touch at (540, 900) on a grid placed at
     * (0, 300) maps to (540, 600).
     */
    public final float[] toGridCoords(int screenX, int screenY) {
        int[] loc = new int[2];
        homeGrid.getLocationOnScreen(loc);
        return new float[]{screenX - loc[0], screenY - loc[1]};
    }

    /** Releases a widget id that was allocated but never placed. */
    public final void cancelPendingWidget() {
        // Deletes a held id and logs any failure. The cancellation toast is shown only while
        // attached. Every pending field is then reset, so the same id is not released again.
        if (pendingWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && appWidgetHost != null) {
            try {
                appWidgetHost.deleteAppWidgetId(pendingWidgetId);
            } catch (Throwable t) {
                Log.w("JarvisLauncher", "deleteAppWidgetId failed for pending " + pendingWidgetId, t);
            }
        }
        if (isAdded()) {
            Toast.makeText(requireContext(), requireContext().getString(R.string.widget_cancelled),
                    Toast.LENGTH_SHORT).show();
        }
        pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        pendingWidgetInfo = null;
        pendingColSpan = 0;
        pendingRowSpan = 0;
        pendingCol = 0;
        pendingRow = 0;
    }

    /**
     * Plans where the items that overlap the drop footprint should move, using a scratch copy of
     * the 7x4 occupancy so nothing real changes. The source's cells and the overlapped items'
     * cells are freed before the drop area is marked, so displaced items may land in the source's
     * old cells. Returns null if any item finds no room; an empty plan means nothing overlaps.
     */
    public final ArrayList<DisplacedItem> computeDisplacement(HomeGridItem source,
                                                             int dropCol, int dropRow,
                                                             int colSpan, int rowSpan) {
        if (homeGrid == null) return null;

        // Snapshot of the current occupancy
        boolean[][] grid = new boolean[7][4];
        for (int r = 0; r < 7; r++) {
            for (int c = 0; c < 4; c++) {
                grid[r][c] = c >= 0 && c < 4 && r >= 0 && r < 7 ? homeGrid.occupancy[r][c] : true;
            }
        }

        // Find all items in the drop region
        ArrayList<HomeGridItem> displaced = new ArrayList<>();
        for (HomeGridItem item : homeItems) {
            if (item == source) continue;
            int ic = item.getCol(), ir = item.getRow();
            int iw = item.getColSpan(), ih = item.getRowSpan();
            // Rectangle overlap test. Example: a 2x2 drop at (1,1) covers columns 1-2 and rows
            // 1-2. For an app at (2,2), 2 < 3, 3 > 1, 2 < 3 and 3 > 1 all hold, so it is
            // displaced.
            boolean overlaps = ic < dropCol + colSpan && ic + iw > dropCol
                    && ir < dropRow + rowSpan && ir + ih > dropRow;
            if (overlaps) displaced.add(item);
        }
        // Free the source's cells
        fillOccupancy(grid, source.getCol(), source.getRow(),
                source.getColSpan(), source.getRowSpan(), false);
        // Free the cells of the displaced items
        for (HomeGridItem item : displaced) {
            fillOccupancy(grid, item.getCol(), item.getRow(),
                    item.getColSpan(), item.getRowSpan(), false);
        }
        // Mark the drop area as used
        fillOccupancy(grid, dropCol, dropRow, colSpan, rowSpan, true);

        // Assign new positions: widgets first, then apps.
        ArrayList<DisplacedItem> plan = new ArrayList<>();

        ArrayList<HomeGridItem> widgets = new ArrayList<>();
        ArrayList<HomeGridItem> apps = new ArrayList<>();
        for (HomeGridItem item : displaced) {
            if (item.getType() == ItemType.WIDGET) {
                widgets.add(item);
            } else {
                apps.add(item);
            }
        }

        // Widgets: first free multi-cell region
        for (HomeGridItem widget : widgets) {
            // Widgets are placed before apps because they need a contiguous area. Each widget
            // scans rows top to bottom and columns left to right, takes the first area that fits,
            // and marks it so later items cannot reuse it.
            int wCs = widget.getColSpan(), wRs = widget.getRowSpan();
            int[] pos = null;
            int gridRows = grid.length, gridCols = grid[0].length;
            search:
            for (int r = 0; r <= gridRows - wRs; r++) {
                for (int c = 0; c <= gridCols - wCs; c++) {
                    boolean fits = true;
                    outer:
                    for (int dr = 0; dr < wRs; dr++) {
                        for (int dc = 0; dc < wCs; dc++) {
                            if (grid[r + dr][c + dc]) {
                                fits = false;
                                break outer;
                            }
                        }
                    }
                    if (fits) {
                        pos = new int[]{c, r};
                        break search;
                    }
                }
            }
            if (pos == null) return null; // no room for the widget
            fillOccupancy(grid, pos[0], pos[1], wCs, wRs, true);
            plan.add(new DisplacedItem(widget, widget.getCol(), widget.getRow(), pos[0], pos[1]));
        }

        // Apps: first free single cell
        for (HomeGridItem app : apps) {
            // Apps take the first free cell in reading order and are treated as 1x1 whatever span
            // they store.
            int[] appPos = null;
            for (int r0 = 0; r0 < grid.length && appPos == null; r0++) {
                for (int c0 = 0; c0 < grid[0].length; c0++) {
                    if (!grid[r0][c0]) {
                        appPos = new int[]{c0, r0};
                        break;
                    }
                }
            }
            if (appPos == null) return null; // no room for the app
            fillOccupancy(grid, appPos[0], appPos[1], 1, 1, true);
            plan.add(new DisplacedItem(app, app.getCol(), app.getRow(), appPos[0], appPos[1]));
        }

        return plan;
    }

    /**
     * Overlay removal needs the grid; the list is emptied even when the grid is gone.
     */
    public final void clearOverlayDrawables() {
        HomeGridLayout grid = homeGrid;
        ArrayList<Drawable> drawables = overlayDrawables;
        if (grid != null) {
            for (Drawable drawable : drawables) {
                homeGrid.getOverlay().remove(drawable);
            }
        }
        drawables.clear();
    }

    /**
     * Undoes lockPagerScroll by re-enabling every recorded pager. It does not touch the parent's
     * disallow-intercept request.
     */
    public final void unlockPagers() {
        for (ViewPager2 pager : lockedPagers) {
            pager.setUserInputEnabled(true);
        }
        lockedPagers.clear();
    }

    /**
     * Sends the shifted folder tile back to its own cell and forgets it.
     */
    public final void clearHoverTile() {
        if (hoverTile != null) {
            animateTileTo(hoverTile, 0f, 0f);
        }
        hoverTile = null;
        hoverTileCol = -1;
        hoverTileRow = -1;
    }

    /**
     * The hint and its pulse follow whether the model is empty. A folder counts as an item even
     * when it has no apps.
     */
    public final void updateEmptyState() {
        if (emptyStateHint == null) return;
        if (homeItems.isEmpty()) {
            emptyStateHint.setVisibility(View.VISIBLE);
            startEmptyPulse();
        } else {
            emptyStateHint.setVisibility(View.GONE);
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
        }
    }

    /**
     * Only translationY and rotation are reset on each view; other properties keep their current
     * values.
     */
    public final void clearAnimations() {
        HashMap<View, Animator> animators = animatingViews;
        for (Map.Entry<View, Animator> entry : animators.entrySet()) {
            Animator animator = entry.getValue();
            View view = entry.getKey();
            if (animator != null) {
                animator.cancel();
            }
            if (view != null) {
                view.setTranslationY(0.0F);
                view.setRotation(0.0F);
            }
        }
        animators.clear();
    }

    /**
     * A size of 1 gives "1 item", and 0 or 3 give "0 items" or "3 items". Does nothing unless
     * folderCountView is set.
     */
    public final void updateFolderCount(HomeGridItem folder) {
        if (folderCountView != null) {
            int size = folder.getFolderItems().size();
            folderCountView.setText(new StringBuilder().append(size).append(size == 1 ? " item" : " items").toString());
        }
    }

    /**
     * Sends the app that stepped aside back to its own cell and resets the hover cell to -1.
     */
    public final void clearHoverApp() {
        if (hoverAppView != null) {
            animateViewTo(hoverAppView, 0f, 0f);
            hoverAppView = null;
        }
        hoverAppCol = -1;
        hoverAppRow = -1;
    }

    /**
     * Shows "Home" when SettingsStore has no page for this id.
     */
    public final void updateHomeLabel() {
        if (pageNamePill == null || !isAdded()) return;
        AppEntry2 entry = SettingsStore.getInstance(requireContext()).getPage(pageId);
        pageNamePill.setText(entry != null
                ? entry.name
                : "Home");
    }

    /**
     * Touch interception and pager locks are kept while a grid drag is still active, since that
     * drag still needs them. pendingHandle is forgotten without being dismissed.
     */
    public final void resetPanelDrag() {
        panelDragActive = false;
        panelDragItem = null;
        panelDragView = null;
        panelDragX = 0.0F;
        panelDragY = 0.0F;
        pendingHandle = null;
        if (!dragActive) {
            if (homeGrid != null) {
                homeGrid.setInterceptTouches(false);
                unlockPagers();
            }
        }
    }

    /** Builds a signature of every setting that affects how tiles are drawn. */
    public final String buildStateSignature() {
        // Values are joined with | in a fixed order, so a change in any one of them changes the
        // string. The font preference enters only as its length and hashCode. Returns an empty
        // string when detached.
        if (!isAdded()) {
            return "";
        }
        Context ctx = requireContext();
        StringBuilder sb = new StringBuilder();
        boolean ready = AppUtils.ready;
        SharedPreferences prefs = MyApplication.getPrefs(ctx);
        String fonts = PreferenceManager.getDefaultSharedPreferences(ctx).getString(AppUtils.fontKey, "");
        sb.append(new StringBuilder().append(AppUtils.getLabelMode(ctx)).append("|")
                .append(prefs.getBoolean("icon_sync_mode", false)).append("|")
                .append(prefs.getBoolean("line_icons_mode", false)).append("|")
                .append(prefs.getBoolean("is_adaptive_icon", true)).append("|")
                .append(AppUtils.getDefaultIconColor(ctx)).append("|")
                .append(AppUtils.getIconStyle(ctx)).append("|")
                .append(AppUtils.resolveIconColor(ctx,
                        MyApplication.getPrefs(ctx).getInt("app_icons_color", AppUtils.getDefaultIconColor(ctx))))
                .append("|")
                .append(AppUtils.getIconPack(ctx)).append("|")
                .append(fonts == null ? 0 : fonts.length()).append("|")
                .append(fonts != null ? fonts.hashCode() : 0).append("|")
                .append(AppUtils.iconPackVersion).toString());
        sb.append("|").append(AppUtils.getLabelStyle(ctx));
        sb.append("|").append(ThemeManager.getInstance(ctx).isCustomThemeActive());
        sb.append("|").append(AppUtils.getIconSize(ctx));
        sb.append("|").append(AppUtils.getAccentColor(ctx));
        sb.append("|").append(AppUtils.getWidgetBackgroundMode(ctx));
        sb.append("|").append(AppUtils.getShapeStyle(ctx));
        return sb.toString();
    }

    /**
     * Clearing the preview cell as well forces the next move to build a new plan.
     */
    public final void resetDisplacementPreview() {
        clearDisplacedPreview();
        lastPreviewCol = -1;
        lastPreviewRow = -1;
    }

    /**
     * Starts from the dragged view's current top-left (layout position plus translation) shifted
     * by half a cell, so the cell chosen is the one nearest the view's corner rather than the cell
     * under the finger. The result is clamped so the whole span fits in the 4x7 grid; a 4-wide
     * widget therefore always gets column 0.
     */
    public final int[] clampedGridPosition(int colSpan, int rowSpan) {
        float cellW = homeGrid.getCellWidth();
        float cellH = homeGrid.getCellHeight();
        float dragLeft = draggedView.getLeft() + draggedView.getTranslationX();
        float dragTop = draggedView.getTop() + draggedView.getTranslationY();
        int col = homeGrid.colAt(dragLeft + cellW / 2f);
        int row = homeGrid.rowAt(dragTop + cellH / 2f);
        col = Math.max(0, Math.min(col, 4 - colSpan));
        row = Math.max(0, Math.min(row, 7 - rowSpan));
        return new int[]{col, row};
    }

    /**
     * Commits a plan in order: free the source's origin, free every displaced item's old cells,
     * then occupy each new position and update its layout params, and last occupy the drop area
     * with the dragged item. Freeing all old cells before claiming any new ones keeps one item's
     * release from erasing another item's new claim. The page is saved right away, while the
     * dragged view is still animating.
     */
    public final void applyDisplacement(ArrayList<DisplacedItem> plan, int dropCol, int dropRow) {
        int srcCs = draggedItem.getColSpan();
        int srcRs = draggedItem.getRowSpan();

        // Freeze and clear the active preview views
        ArrayList<View> previewSnapshot = new ArrayList<>(displacedViews);
        // The preview list is copied and cleared, so later preview resets do not animate these
        // views back before the settle task receives them.
        displacedViews.clear();

        lastPreviewCol = -1;
        lastPreviewRow = -1;

        homeGrid.fillArea(dragOriginCol, dragOriginRow, srcCs, srcRs);

        if (!plan.isEmpty()) {
            // Release all displaced items' current cells
            for (DisplacedItem di : plan) {
                homeGrid.fillArea(di.fromCol, di.fromRow,
                        di.item.getColSpan(), di.item.getRowSpan());
            }
            // Place each displaced item at its new position
            for (DisplacedItem di : plan) {
                HomeGridItem item = di.item;
                item.setCol(di.toCol);
                item.setRow(di.toRow);
                homeGrid.occupyArea(item, di.toCol, di.toRow, item.getColSpan(), item.getRowSpan());
                View itemView = homeGrid.viewFor(item);
                if (itemView != null && itemView.getLayoutParams() instanceof GridLayoutParams) {
                    GridLayoutParams dlp = (GridLayoutParams) itemView.getLayoutParams();
                    dlp.col = di.toCol;
                    dlp.row = di.toRow;
                }
            }
        }

        // Views of displaced items (for the animation)
        for (DisplacedItem di : plan) {
            View v = homeGrid.viewFor(di.item);
            if (v != null && !previewSnapshot.contains(v)) {
                previewSnapshot.add(v);
            }
        }

        // Dragged item -> drop position
        draggedItem.setCol(dropCol);
        draggedItem.setRow(dropRow);
        homeGrid.occupyArea(draggedItem, dropCol, dropRow, srcCs, srcRs);
        if (draggedView.getLayoutParams() instanceof GridLayoutParams) {
            GridLayoutParams dlp = (GridLayoutParams) draggedView.getLayoutParams();
            dlp.col = dropCol;
            dlp.row = dropRow;
        }

        View toAnim = draggedView;
        ArrayList<View> snapshot = new ArrayList<>(previewSnapshot);
        BackgroundTask settle = new BackgroundTask(this, toAnim, snapshot, 19);

        if (toAnim == null) {
            settle.run();
        } else if (PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
            float tx = homeGrid.cellX(dropCol) - toAnim.getLeft();
            float ty = homeGrid.cellY(dropRow) - toAnim.getTop();
            toAnim.animate()
                    .translationX(tx).translationY(ty)
                    .scaleX(1f).scaleY(1f).alpha(1f)
                    .setDuration(120)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(settle)
                    .start();
        } else {
            settle.run();
        }

        pageStore.savePage(pageId, homeItems);
    }

    /**
     * Truncates toward zero: 88dp at density 2.625 is 231 pixels.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Returns null outside MainActivity, which turns off controller drags and drop-target
     * registration.
     */
    public final SwipeHandler getDragController() {
        FragmentActivity activity = getActivity();
        return activity instanceof MainActivity ? ((MainActivity) activity).dragLayerController : null;
    }

    /**
     * Logs at most the first 8 characters of the page id.
     */
    public final void logDrag(String label, PagerPosition e) {
        StringBuilder sb = StringBuilders.start(label, " page=");
        sb.append(pageId != null ? pageId.substring(0, Math.min(8, pageId.length())) : "null")
                .append(" item=").append(e != null ? e.item.getPayloadId() : "?")
                .append(" sourceIsThis=").append(e != null && e.source == this)
                .append(" adopted=").append(adoptedDrag)
                .append(" items=").append(homeItems.size());
        Log.d("DRAGTRACE", sb.toString());
    }

    /**
     * The fields are cleared before the animation starts, so a new hover can set them straight
     * away.
     */
    public final void clearFolderHover() {
        View view = scaledView;
        if (view == null) {
            scaledItem = null;
            return;
        }
        scaledView = null;
        scaledItem = null;
        if (PrefsHelper.getInstance(requireContext()).animationsEnabled()) {
            view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(140L).setInterpolator(new DecelerateInterpolator())
                    .start();
        } else {
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        }
    }

    /**
     * Does nothing unless a session is armed. Otherwise it cancels any drag, clears animations and
     * overlays, and releases touch interception and the pager locks.
     */
    public final void exitEditMode() {
        if (!dragSessionArmed) {
            return;
        }
        dragSessionArmed = false;
        if (dragActive) {
            cancelDrag();
        }
        clearAnimations();
        clearOverlayDrawables();
        if (homeGrid != null) {
            homeGrid.setInterceptTouches(false);
        }
        unlockPagers();
    }

    /**
     * One move in a displacement plan: the item with its cell before and after. displaceItems uses
     * the difference as the preview translation; applyDisplacement frees the from cell and claims
     * the to cell.
     */
    public static final class DisplacedItem {
        final HomeGridItem item;
        final int fromCol;
        final int fromRow;
        final int toCol;
        final int toRow;

        public DisplacedItem(HomeGridItem item, int fromCol, int fromRow, int toCol, int toRow) {
            this.item = item;
            this.fromCol = fromCol;
            this.fromRow = fromRow;
            this.toCol = toCol;
            this.toRow = toRow;
        }
    }
}
