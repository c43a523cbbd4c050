/*
 * Runs the grid page's menu actions on the JarvisHomeFragment it holds, reading and changing that
 * fragment's grid, item list and pending-widget fields directly. A kind 1 click lands in onClick's
 * default branch and goes to run. Adding a widget is a chain: chooseWidget's dialog calls
 * startWidget. startWidget stores the widget id, provider, spans and cell in the fragment's
 * pending fields before binding, so the fragment's configure, commit and cancel steps can finish
 * or drop it later.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/**
 * Actions of a grid page's long-press menu, by kind: 1 (as a Runnable) refreshes edit mode (the
 * tiles wiggle), 2 set as default launcher, 3 add widget, 4 add folder, 5 page manager,
 * 6 settings. Kind 4 also receives the new folder's name.
 */
public final class MenuActionListener implements View.OnClickListener, Runnable, RenameCallback {
    public final JarvisHomeFragment fragment;
    public final int kind;

    public MenuActionListener(JarvisHomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kind 1 wiggles here; any other kind acts as a click on its menu entry.
        if (kind != 1) {
            onClick(null);
            return;
        }
        // Edit mode: every tile that is not wiggling yet starts a small endless rotation.
        if (!fragment.dragSessionArmed || fragment.homeGrid == null || !fragment.isAdded()) return;
        // Durations cycle through 130, 150 and 170 ms by index (i % 3 gives 0, 1, 2), so
        // neighbouring tiles swing out of step; each turns between -1.5 and 1.5 degrees and
        // reverses without end.
        for (int i = 0; i < fragment.homeGrid.getChildCount(); i++) {
            View child = fragment.homeGrid.getChildAt(i);
            // A tile already in animatingViews keeps its running animator, so calling run again
            // adds no second one; the dragged tile stays still.
            if (fragment.animatingViews.containsKey(child) || child == fragment.draggedView) continue;
            ObjectAnimator wiggle = ObjectAnimator.ofFloat(child, View.ROTATION, -1.5f, 1.5f);
            wiggle.setDuration(130L + (i % 3) * 20L);
            wiggle.setRepeatCount(ValueAnimator.INFINITE);
            wiggle.setRepeatMode(ValueAnimator.REVERSE);
            wiggle.start();
            fragment.animatingViews.put(child, wiggle);
        }
        fragment.homeGrid.setInterceptTouches(true);
        fragment.lockPagerScroll();
    }

    @Override
    public final void onClick(View view) {
        if (!fragment.isAdded()) return;
        Context ctx = fragment.requireContext();
        switch (kind) {
            case 2: {
                // Opens the system's home-app settings; when no activity handles that action, the
                // catch shows a chooser over home activities instead.
                Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ctx.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                    ctx.startActivity(Intent.createChooser(home, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            }
            case 3:
                chooseWidget(ctx);
                break;
            case 4:
                // This listener is the dialog's callback, so the entered name arrives in onRename.
                fragment.showFolderNameDialog(ctx.getString(R.string.new_folder), "",
                        ctx.getString(R.string.create_str), this);
                break;
            case 5:
                ctx.startActivity(new Intent(ctx, PageManagerActivity.class));
                break;
            case 6:
                ctx.startActivity(new Intent(ctx, SettingsPage2.class));
                break;
            default:
                run();
                break;
        }
    }

    /** Kind 4: a folder with that name goes to the first free cell of the page. */
    @Override
    public final void onRename(String name) {
        if (fragment.homeGrid == null || !fragment.isAdded()) return;
        // A null cell means the page has no free cell: a toast tells the user and no folder is
        // made.
        int[] cell = fragment.homeGrid.findFreeCell();
        if (cell == null) {
            Toast.makeText(fragment.requireContext(), R.string.no_space_on_page, Toast.LENGTH_SHORT).show();
            return;
        }
        HomeGridItem folder = HomeGridItem.newFolder(name, cell[0], cell[1]);
        // The page is saved and its empty state refreshed only when placeItem accepts the folder;
        // otherwise nothing is stored.
        if (fragment.placeItem(folder, cell[0], cell[1])) {
            fragment.pageStore.savePage(fragment.pageId, fragment.homeItems);
            fragment.updateEmptyState();
        }
    }

    /**
     * Lists the installed widget providers; the chosen one gets a widget id and the smallest span
     * that holds its minimum size, then is bound (asking the user when needed), configured when it
     * has a configure activity, and placed.
     */
    public final void chooseWidget(Context ctx) {
        // Without a widget host, manager or grid there is nowhere to bind or place a widget, so
        // the attempt ends as cancelled.
        if (fragment.appWidgetHost == null || fragment.appWidgetManager == null || fragment.homeGrid == null) {
            Toast.makeText(ctx, R.string.widget_cancelled, Toast.LENGTH_SHORT).show();
            return;
        }
        List<AppWidgetProviderInfo> providers = fragment.appWidgetManager.getInstalledProviders();
        final ArrayList<AppWidgetProviderInfo> list = new ArrayList<>(providers);
        String[] labels = new String[list.size()];
        // labels[i] and list.get(i) share an index, so the tapped row's index picks its provider.
        for (int i = 0; i < list.size(); i++) {
            labels[i] = String.valueOf(list.get(i).loadLabel(ctx.getPackageManager()));
        }
        new AlertDialog.Builder(ctx)
                .setTitle(R.string.add_widget_title)
                .setItems(labels, (d, which) -> startWidget(ctx, list.get(which)))
                .show();
    }

    public final void startWidget(Context ctx, AppWidgetProviderInfo info) {
        if (fragment.homeGrid == null) return;
        float density = ctx.getResources().getDisplayMetrics().density;
        // Cell size goes from pixels to dp before spanFor, e.g. a 270 px cell at density 2.0 gives
        // 135 dp.
        float cellWdp = fragment.homeGrid.getCellWidth() / density;
        float cellHdp = fragment.homeGrid.getCellHeight() / density;
        int cs = WidgetUtils.spanFor(info.minWidth, cellWdp, 4);
        int rs = WidgetUtils.spanFor(info.minHeight, cellHdp, 7);
        // The free area must fit the whole span; when there is none, a toast shows and no widget
        // id has been allocated yet.
        int[] cell = fragment.homeGrid.findFreeArea(cs, rs);
        if (cell == null) {
            Toast.makeText(ctx, R.string.no_space_for_widget, Toast.LENGTH_SHORT).show();
            return;
        }
        // All pending fields are set before any bind step, because the later configure, commit and
        // cancel steps read them from the fragment.
        fragment.pendingWidgetId = fragment.appWidgetHost.allocateAppWidgetId();
        fragment.pendingWidgetInfo = info;
        fragment.pendingColSpan = cs;
        fragment.pendingRowSpan = rs;
        fragment.pendingCol = cell[0];
        fragment.pendingRow = cell[1];
        boolean bound;
        try {
            // Succeeds without asking when the launcher may already bind; a thrown exception
            // counts as not bound, so the user is asked instead.
            bound = fragment.appWidgetManager.bindAppWidgetIdIfAllowed(fragment.pendingWidgetId, info.getProfile(), info.provider, null);
        } catch (RuntimeException e) {
            bound = false;
        }
        if (bound) {
            // A provider with a configure activity is set up first; otherwise the widget is placed
            // at once.
            if (info.configure != null) fragment.launchWidgetConfigure();
            else fragment.commitPendingWidget();
            return;
        }
        // Asks the user to allow binding this id to the provider for its profile; the answer comes
        // back through widgetBindLauncher.
        Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, fragment.pendingWidgetId);
        bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
        bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.getProfile());
        try {
            fragment.widgetBindLauncher.launch(bind, null);
        } catch (RuntimeException e) {
            // If the request can't be launched, the pending widget is dropped.
            fragment.cancelPendingWidget();
        }
    }
}
