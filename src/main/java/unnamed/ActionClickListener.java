/*
 * Handles a click in one of fourteen ways chosen by the mode fixed at construction: modes 0 to 12
 * each have their own branch, and any other value falls through to a widget-placement branch.
 * Every branch casts target to the screen, adapter or holder that owns the click and casts data to
 * the tapped item, so a mode paired with the wrong objects fails with a ClassCastException only
 * when clicked. Branches open previews, restyle category chips, jump to list positions, return
 * picker results, check premium or network state, and work out a free home-screen cell for a
 * widget.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.fragments.ParallaxWallpaperAdapter;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.fragments.WallpaperAdapter;
import zennotec.launcher.jarvis.homepage.AppListAdapter;
import zennotec.launcher.jarvis.models.ParallaxModel;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.NameEditorHolder;
import zennotec.launcher.jarvis.settings.PremiumThemesActivity;
import zennotec.launcher.jarvis.settings.ShortcutPickerActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;
import zennotec.launcher.jarvis.widgetpage.WidgetAdapter;
import zennotec.launcher.jarvis.widgetpage.WidgetPickerActivity;
import zennotec.launcher.jarvis.widgetpage.WidgetPickerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds no state beyond the three constructor values, so one instance is created per clickable
 * view and pairing.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch; values outside 0 to 12 select the default branch.
     */
    public final int mode;
    /**
     * The owner that each branch casts to its own expected type before use.
     */
    public final Object target;
    /**
     * The item the click refers to, such as a model, a letter, a ResolveInfo, a Runnable or a
     * Dialog, depending on mode.
     */
    public final Object data;

    public ActionClickListener(Object target, int mode, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Used only by mode 2, where -1 means no label matched and the list is left unscrolled.
        int found = -1;
        // Shared counter: mode 1 uses it as the chip index and mode 6 as the loop count for the
        // random characters.
        int index = 0;
        Object data = this.data;
        Object host = target;
        switch (mode) {
            case 0:
                {
                    ParallaxHostFragment fragment = ((ParallaxWallpaperAdapter) host).fragment;
                    // Mode 0 opens the preferences file in private mode and records the thumbnail
                    // as the last one tapped before the preview starts.
                    SharedPreferences.Editor editor = fragment.context.getSharedPreferences("orbit_parallax_unlocks", 0).edit();
                    ParallaxModel model = (ParallaxModel) data;
                    editor.putString("last_parallax_thumb", model.getThumbnailPath()).apply();
                    // The preview screen gets the original, depth and thumbnail paths, the paid
                    // flag and the id as extras.
                    Intent intent = new Intent(fragment.context, ParallaxPreviewActivity.class);
                    intent.putExtra("original", model.getOriginalPath());
                    intent.putExtra("depth", model.getDepthPath());
                    intent.putExtra("thumb", model.getThumbnailPath());
                    intent.putExtra("is_paid", model.isPaid());
                    intent.putExtra("id", model.getId());
                    fragment.startActivity(intent);
                    return;
                }
            case 1:
                {
                    PremiumThemesActivity activity = (PremiumThemesActivity) host;
                    AppUtils.playFeedback(view.getContext(), view);
                    // The choice is stored on the activity before the loop, so the chip styling
                    // and refreshThemes both read the same selection.
                    String selected = activity.selectedCategory = (String) data;
                    // Chips and categories are walked in parallel by index, so categories must
                    // have at least as many entries as there are chips.
                    while (true) {
                        ArrayList chips = activity.categoryChips;
                        if (index >= chips.size()) {
                            break;
                        }
                        TextView chip = (TextView) chips.get(index);
                        if (((String) activity.categories.get(index)).equals(selected)) {
                            chip.setBackgroundResource(R.drawable.ds_chip_selected);
                            chip.setTextColor(activity.context.getColor(R.color.ds_text_primary));
                        } else {
                            chip.setBackgroundResource(R.drawable.ds_chip_unselected);
                            chip.setTextColor(activity.context.getColor(R.color.ds_text_secondary));
                        }
                        index++;
                    }
                    // Refresh runs after every chip is restyled so the list shown matches the
                    // highlighted chip.
                    activity.refreshThemes();
                    return;
                }
            case 2:
                {
                    ShortcutPickerActivity activity = (ShortcutPickerActivity) host;
                    NameEditorHolder holder = activity.holder;
                    int position = 0;
                    // Scroll to the first entry whose label starts with the tapped letter.
                    while (true) {
                        List items = (List) holder.items;
                        if (position >= items.size()) {
                            break;
                        }
                        // Labels are loaded during a linear scan and the first match wins; for
                        // example data "C" against labels "Alarm", "Camera", "Clock" gives
                        // position 1.
                        CharSequence sequence = ((ResolveInfo) items.get(position)).loadLabel((PackageManager) holder.packageManager);
                        if (sequence != null && sequence.length() > 0
                                && String.valueOf(sequence.charAt(0)).toUpperCase().equals((String) data)) {
                            found = position;
                            break;
                        }
                        position++;
                    }
                    if (found >= 0) {
                        activity.recyclerView.scrollToPosition(found);
                    }
                    return;
                }
            case 3:
                {
                    // Mode 3 does nothing when the holder has no listener attached.
                    PickerHost picker = (PickerHost) ((NameEditorHolder) host).listener;
                    if (picker != null) {
                        ShortcutPickerActivity activity = (ShortcutPickerActivity) picker;
                        Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
                        ActivityInfo activityInfo = ((ResolveInfo) data).activityInfo;
                        // An explicit CREATE_SHORTCUT intent to the chosen app's activity; its
                        // result comes back to the picker activity under request code 1001.
                        intent.setClassName(activityInfo.packageName, activityInfo.name);
                        try {
                            activity.startActivityForResult(intent, 1001);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(activity, activity.getString(R.string.could_not_open_shortcut_picker), 0)
                                    .show();
                        }
                    }
                    return;
                }
            case 4:
                {
                    ViewFlipController controller = (ViewFlipController) host;
                    ((View.OnClickListener) data).onClick(view);
                    controller.dispatchDismiss(1);
                    return;
                }
            case 5:
                {
                    FragmentHost fragment = (StaticWallpaperFragment) host;
                    StaticWallpaperFragment.animatePress((ImageView) data);
                    // getActivity returns null once the fragment is detached, in which case only
                    // the press animation runs.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                    return;
                }
            case 6:
                {
                    WallpaperAdapter adapter = (WallpaperAdapter) host;
                    StaticWallpaperFragment fragment = adapter.hostFragment;
                    StaticWallpaperFragment.animatePress(view);
                    boolean hasAccess = AppUtils.isPremium(fragment.context);
                    PackInfo pack = (PackInfo) data;
                    // Users without premium can go ahead only with packs whose accessType is
                    // "free" in any letter case; any other pack opens the premium page.
                    if (!hasAccess && !pack.accessType.equalsIgnoreCase("free")) {
                        AppUtils.openPremiumPage(fragment.context);
                    } else if (fragment.firstLoad) {
                        fragment.firstLoad = false;
                        char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
                        StringBuilder builder = new StringBuilder();
                        Random random = new Random();
                        for (; index < 6; index++) {
                            builder.append(chars[random.nextInt(chars.length)]);
                        }
                        builder.toString().toLowerCase();
                        StaticWallpaperFragment current = adapter.hostFragment;
                        // If the fragment lost its attachment or context, the guard is restored so
                        // a later tap can try again.
                        if (current.isAdded() && current.context != null) {
                            // The Handler is bound to the current thread's looper; UiTaskRunner
                            // mode 23 gets the adapter and pack after 300 ms.
                            new Handler().postDelayed(new UiTaskRunner(adapter, 23, pack), 300L);
                        } else {
                            current.firstLoad = true;
                        }
                    }
                    return;
                }
            case 7:
                {
                    ThemesActivity activity = (ThemesActivity) host;
                    ThemePreviewController.start(activity, (JarvisTone) data);
                    return;
                }
            case 8:
                {
                    UnreadNotificationBadge badge = (UnreadNotificationBadge) host;
                    // Locked badges step through three cases: no premium opens the premium page;
                    // premium without the notification listener enabled shows the permission view
                    // and highlights its button; otherwise the switch is highlighted. Unlocked
                    // badges run the supplied Runnable.
                    if (badge.locked) {
                        if (!AppUtils.isPremium(badge.context)) {
                            AppUtils.openPremiumPage(badge.context);
                        } else if (!JarvisNotificationListenerService.isEnabled(badge)) {
                            View infoView = badge.permissionView;
                            if (infoView != null) {
                                infoView.setVisibility(View.VISIBLE);
                            }
                            Button button = badge.permissionButton;
                            if (button != null) {
                                UnreadNotificationBadge.highlight(button);
                            }
                            Toast.makeText(badge.context, badge.getString(R.string.permission_required), 0).show();
                        } else {
                            Switch toggle = badge.badgeSwitch;
                            if (toggle != null) {
                                UnreadNotificationBadge.highlight(toggle);
                            }
                            Toast.makeText(badge.context, badge.getString(R.string.enable_notification_badges), 0).show();
                        }
                    } else {
                        ((Runnable) data).run();
                    }
                    return;
                }
            case 9:
                {
                    WallpaperContainerActivity activity = (WallpaperContainerActivity) host;
                    ((Runnable) data).run();
                    activity.bottomNav.clearAnimation();
                    return;
                }
            case 10:
                {
                    Context context = (WallpaperContainerActivity) host;
                    // The dialog is dismissed only when an active network is connected or
                    // connecting; a missing manager or network keeps it open and shows the toast.
                    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
                    if (connectivity != null) {
                        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                            ((Dialog) data).dismiss();
                            return;
                        }
                    }
                    Toast.makeText(context, context.getString(R.string.internet_still_unavailable), 0).show();
                    return;
                }
            case 11:
                {
                    WidgetPickerActivity picker = ((WidgetPickerHolder) host).activity;
                    // Leaves the category list and shows the tapped group's widgets in a
                    // two-column grid, titled with the group label.
                    picker.showingCategories = false;
                    TextView title = picker.titleView;
                    WidgetGroup group = (WidgetGroup) data;
                    title.setText(group.label);
                    picker.subtitleView.setText(group.label + " " + picker.getString(R.string.widget_str));
                    picker.recyclerView.setLayoutManager(new GridLayoutManager(picker, 2));
                    picker.recyclerView.setAdapter(new WidgetAdapter(picker, group.providers));
                    View emptyView = picker.emptyView;
                    // The empty-state view is optional and is only hidden when present.
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    return;
                }
            case 12:
                {
                    WidgetAdapter adapter = (WidgetAdapter) host;
                    Intent intent = new Intent();
                    intent.putExtra("extra_component_name", ((AppWidgetProviderInfo) data).provider);
                    Activity activity = adapter.activity;
                    // -1 is Activity.RESULT_OK; the caller reads the chosen provider component
                    // from the "extra_component_name" extra.
                    activity.setResult(-1, intent);
                    activity.finish();
                    return;
                }
            default:
                {
                    // Default branch, used for any mode outside 0 to 12: places the tapped widget
                    // on the home grid through the search holder.
                    WidgetPickerHost pickerHost = ((AppListAdapter) host).widgetHost;
                    if (pickerHost != null) {
                        AppWidgetProviderInfo info = (AppWidgetProviderInfo) data;
                        AppSearchHolder searchHolder = pickerHost.fragment;
                        // A null provider is ignored, and so is a missing widget host.
                        if (info == null) {
                            return;
                        }
                        // Without a cell finder no placement can be computed, so only a toast is
                        // shown.
                        if (searchHolder.cellFinder == null) {
                            Toast.makeText(searchHolder.requireContext(), searchHolder.requireContext().getString(R.string.picker_misconfigured), 0).show();
                        } else {
                            float density = searchHolder.getResources().getDisplayMetrics().density;
                            // Converts the provider's minimum width from pixels to dp.
                            int widthCells = (int) (info.minWidth / density);
                            DisplayMetrics displayMetrics = searchHolder.getResources().getDisplayMetrics();
                            int[] span;
                            // Column width is the screen width in dp divided by 4 (at least 1);
                            // the needed columns are rounded up and at least 2. Example: 1080 px
                            // at density 2.75 is 392 dp, so columns are 98 dp; a 550 px widget is
                            // 200 dp, ceil(200 / 98) is 3, which is over 2, so the span is 4x2.
                            if (Math.max(2,
                                    (int) Math.ceil((float) widthCells
                                    / Math.max(1, (int) (displayMetrics.widthPixels / displayMetrics.density) / 4)))
                                    <= 2) {
                                span = new int[]{2, 2};
                            } else {
                                span = new int[]{4, 2};
                            }
                            int spanX = span[0];
                            int spanY = span[1];
                            int[] slot = searchHolder.cellFinder.findCell(spanX, spanY);
                            // Fall back to other span sizes when the preferred one has no free cell.
                            if (slot == null) {
                                int[][] candidates = AppSearchHolder.SPAN_FALLBACKS;
                                // Tries the first five fallback spans in order, skipping the one
                                // equal to the preferred span; the first that fits replaces spanX
                                // and spanY, so the array needs at least five entries.
                                for (int k = 0; k < 5; k++) {
                                    int[] candidate = candidates[k];
                                    int candidateX = candidate[0];
                                    if (candidateX != spanX || candidate[1] != spanY) {
                                        slot = searchHolder.cellFinder.findCell(candidateX, candidate[1]);
                                        if (slot != null) {
                                            spanX = candidate[0];
                                            spanY = candidate[1];
                                            break;
                                        }
                                    }
                                }
                            }
                            // With no free cell in any size, the no-space view fades in over 180
                            // ms and PickerPostRunnable mode 0 is posted to run after 2500 ms.
                            if (slot == null) {
                                View placeholder = searchHolder.noSpaceView;
                                if (placeholder != null) {
                                    placeholder.setVisibility(View.VISIBLE);
                                    searchHolder.noSpaceView.setAlpha(0.0F);
                                    searchHolder.noSpaceView.animate().alpha(1.0F).setDuration(180L).start();
                                    searchHolder.noSpaceView.postDelayed(new PickerPostRunnable(searchHolder, 0), 2500L);
                                }
                            } else {
                                WidgetPickCallback callback = searchHolder.callback;
                                if (callback != null) {
                                    // The callback receives the span in use, which may be a
                                    // fallback, and the cell coordinates from slot.
                                    callback.onWidgetSelected(info, spanX, spanY, slot[0], slot[1]);
                                }
                                Dialog dialog = searchHolder.pickerDialog;
                                if (dialog instanceof LanguageDialog) {
                                    LanguageDialog languageDialog = (LanguageDialog) dialog;
                                    boolean flag = languageDialog.getBehavior().isHideable();
                                }
                                // The picker is dismissed whether or not a callback was set.
                                searchHolder.dismissInternal(false, false);
                            }
                        }
                    }
                    return;
                }
        }
    }
}
