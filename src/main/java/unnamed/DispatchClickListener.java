/*
 * Sends every click through one switch on kind. Each branch casts target and payload to the types
 * it expects, so a wrong pairing shows up only at click time, as a ClassCastException. The
 * branches show snackbars, store settings choices and then refresh widgets or send local
 * broadcasts, close dialogs and popups, start intents, apply keyboard skins and layouts with
 * analytics events, and forward dialer digits and contacts. Intent launches are guarded either by
 * resolveActivity or by try/catch. Kinds 0 through 28 have their own branches, and any other value
 * runs the default branch.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.jarvis.AppListHost;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.dialer.DialerPresenter;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.homepage.ChipListener;
import zennotec.launcher.jarvis.homepage.HomeAppTileView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.AnimationsActivity;
import zennotec.launcher.jarvis.settings.AppPickerActivity;
import zennotec.launcher.jarvis.settings.AppPickerAdapter;
import zennotec.launcher.jarvis.settings.FontsActivity;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.JarvisThemeAdapter;
import zennotec.launcher.jarvis.utils.CalendarEvents;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Shared click listener; the kind selects which action runs on the target with the payload.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick. Values 0 through 28 pick a named branch, and any other int,
     * including a negative one, runs the default branch.
     */
    public final int kind;
    /**
     * Object the action works on. Its runtime type must match the cast made by the branch for this
     * kind.
     */
    public final Object target;
    /**
     * Argument for the action, such as a preference string, an intent, a dialog or a contact.
     * Kinds 7 and 20 accept null, but most other branches dereference it.
     */
    public final Object payload;

    /**
     * Dialer key constructor. It fixes kind to 11, so a click sends number to the presenter's
     * digit callback. The contact argument is not stored.
     */
    public DispatchClickListener(DialerPresenter presenter, Contact contact, String number) {
        kind = 11;
        target = presenter;
        payload = number;
    }

    public DispatchClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AppListHost host = (AppListHost) target;
                host.getClass();
                // Both counts fall back to 0 when their list is null, so the snackbar still shows.
                int totalApps = AppRegistry.installedApps != null ? AppRegistry.installedApps.size() : 0;
                CategoryInfo category = (CategoryInfo) payload;
                String categoryName = category.name;
                int categoryCount = category.apps != null ? category.apps.size() : 0;
                Context ctx = host.context;
                // Example: 120 installed apps and 7 in a category named Tools give the two label
                // strings with 120 and tools - 7. The whole message, including the resource
                // strings, is lowercased.
                String message = (ctx.getString(R.string.all_apps_str) + " - " + totalApps + "  " + ctx.getString(R.string.total_apps_in) + " " + categoryName + " - " + categoryCount).toLowerCase();
                // Duration 0 is Snackbar.LENGTH_LONG.
                Snackbar snackbar = Snackbar.make(view, message, 0);
                snackbar.show();
                // Styling is applied after show(). The snackbar view's first child is cast to
                // SnackbarContentLayout to reach its message text.
                snackbar.getView().setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#222222")));
                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(Color.parseColor("#fbfbfb"));
                break;
            }
            case 1: {
                int[] effects = AnimationsActivity.animationLabelIds;
                AnimationsActivity activity = (AnimationsActivity) target;
                // Stores the chosen transition under homesliding in the Mypref file, then applies
                // it to the home pager and rebuilds the preview pages.
                activity.getSharedPreferences("Mypref", 0).edit().putString("homesliding", (String) payload).apply();
                MainActivity.applyHomeTransformer(activity);
                activity.populatePages();
                break;
            }
            case 2: {
                AppPickerActivity activity = (AppPickerActivity) target;
                if (activity.adapter != null) {
                    // A result of -1 means the adapter found no position for the letter, so the
                    // list does not move. Any other result scrolls that row to the top with no
                    // offset.
                    int pos = activity.adapter.positionForLetter((String) payload);
                    if (pos != -1) {
                        ((LinearLayoutManager) activity.appList.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
                    }
                }
                break;
            }
            case 3: {
                ItemSelectListener listener = ((AppPickerAdapter) target).listener;
                // If no listener is set, the click does nothing.
                if (listener != null) {
                    AppPickerActivity activity = listener.pickerActivity;
                    activity.getClass();
                    final AppEntry3 entry = (AppEntry3) payload;
                    String pkgName = entry.activityInfo.getComponentName().getPackageName();
                    String clsName = entry.activityInfo.getComponentName().getClassName();
                    String label = entry.label.toString();
                    // Adds the picked activity's package, class and label at the picker's
                    // homePosition, refreshes widgets, and then closes the picker.
                    AppConstants.addApp(activity.activity, pkgName, clsName, label, true, activity.homePosition);
                    WidgetUpdater.refreshWidgets(activity.activity);
                    activity.finish();
                }
                break;
            }
            case 4: {
                ((AppPickerSheet) target).toggleChip((String) payload);
                break;
            }
            case 5: {
                // Unlike kind 4, the payload here is a ChipItem, and the sheet is reached through
                // the listener.
                ChipListener listener = (ChipListener) target;
                listener.getClass();
                String chipName = ((ChipItem) payload).name;
                listener.sheet.toggleChip(chipName);
                break;
            }
            case 6: {
                ((Cancelable) target).dismiss();
                // The target is dismissed first, and only then does the payload activity open the
                // billing page.
                Activity activity = (Activity) payload;
                activity.startActivity(new Intent(activity, NewBillingPage.class));
                break;
            }
            case 7: {
                ItemCollector collector = (ItemCollector) target;
                String value = (String) payload;
                // Tapping the category that is already selected clears it. For example, with games
                // selected, a payload of games stores null, while a payload of music replaces it.
                if (value != null && value.equals((String) collector.selectedCategory)) {
                    value = null;
                }
                collector.selectedCategory = value;
                KeyboardInfo.animateFeedback(6, view);
                // Observers are notified only after the field is updated, and the callback
                // receives the new value, which may be null.
                collector.notifyChanged();
                ((SelectionCallback) collector.callback).onSelected((String) collector.selectedCategory);
                break;
            }
            case 8: {
                AppPickerController controller = (AppPickerController) target;
                controller.getClass();
                Dialog oldDialog = (Dialog) payload;
                // The old dialog is dismissed even when there is no context to build the new one.
                oldDialog.dismiss();
                if (controller.context == null) {
                    break;
                }
                // Builds the create-category dialog in code, sizing everything as a fraction of
                // the screen width or height.
                Dialog dialog = new Dialog(controller.context);
                // Feature 1 is Window.FEATURE_NO_TITLE.
                dialog.requestWindowFeature(1);
                dialog.setOnDismissListener(new DialogDismissListener(controller, dialog, 1));
                controller.activeDialog = dialog;
                int width = controller.context.getResources().getDisplayMetrics().widthPixels;
                int height = controller.context.getResources().getDisplayMetrics().heightPixels;
                int accentColor = AppConstants.getPrimaryColor(controller.context);
                LinearLayout baseLayout = new LinearLayout(controller.context);
                baseLayout.setOrientation(1);
                // Example: a 1080 by 2400 screen gives 64 px padding at the sides and 96 px at top
                // and bottom.
                int hPadding = (int) (width * 0.06d);
                int vPadding = (int) (height * 0.04d);
                baseLayout.setPadding(hPadding, vPadding, hPadding, vPadding);
                GradientDrawable dialogBg = new GradientDrawable();
                // Theme mode 0 gets a fixed near-black fill and a grey stroke. Other modes use the
                // light background and an accent-based stroke built with withAlpha and 61.
                dialogBg.setColor(AppConstants.getThemeMode(controller.context) == 0 ? Color.parseColor("#0A0A0A") : AppConstants.getLightBackground(controller.context));
                dialogBg.setCornerRadius((float) ((int) (width * 0.05d)));
                dialogBg.setStroke(2, AppConstants.getThemeMode(controller.context) == 0 ? Color.parseColor("#333333") : AppConstants.withAlpha(AppConstants.getAccentColor(controller.context), 61));
                baseLayout.setBackground(dialogBg);
                dialog.setContentView(baseLayout);
                if (dialog.getWindow() != null) {
                    // The width is 85% of the screen and -2 is WRAP_CONTENT. The transparent
                    // window background lets the rounded drawable show through.
                    dialog.getWindow().setLayout((int) (width * 0.85d), -2);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                TextView titleView = new TextView(controller.context);
                titleView.setText(R.string.create_new_category_title);
                AppConstants.applyFont(controller.context, titleView);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
                titleView.setTextSize(2, 20.0f);
                titleView.setTypeface(AppConstants.getTypeface(controller.context), Typeface.BOLD);
                // Gravity 17 is Gravity.CENTER.
                titleView.setGravity(17);
                int bottomPadding = (int) (height * 0.025d);
                titleView.setPadding(0, 0, 0, bottomPadding);
                baseLayout.addView(titleView);
                EditText nameInput = new EditText(controller.context);
                nameInput.setHint(controller.getString(R.string.collection_name));
                AppConstants.applyFont(controller.context, nameInput);
                nameInput.setHintTextColor(AppConstants.withAlpha(AppConstants.getAccentColor(controller.context), 102));
                nameInput.setTextSize(2, 16.0f);
                int inputPadding = (int) (width * 0.04d);
                int inputVPadding = (int) (height * 0.02d);
                nameInput.setPadding(inputPadding, inputVPadding, inputPadding, inputVPadding);
                GradientDrawable inputBg = new GradientDrawable();
                inputBg.setColor(controller.getBackgroundColor());
                inputBg.setCornerRadius((float) ((int) (width * 0.03d)));
                nameInput.setBackground(inputBg);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                inputParams.setMargins(0, 0, 0, bottomPadding);
                nameInput.setLayoutParams(inputParams);
                baseLayout.addView(nameInput);
                Button addBtn = new Button(controller.context);
                addBtn.setText(controller.getString(R.string.add_collection));
                AppConstants.applyFont(controller.context, addBtn);
                addBtn.setTypeface(AppConstants.getTypeface(controller.context), Typeface.BOLD);
                addBtn.setTextSize(2, 16.0f);
                addBtn.setAllCaps(false);
                GradientDrawable btnBg = new GradientDrawable();
                // The button colour is the accent with each channel scaled to 60%. For example,
                // accent (200, 100, 50) gives (120, 60, 30).
                int btnColor = Color.rgb((int) (Color.red(accentColor) * 0.6d), (int) (Color.green(accentColor) * 0.6d), (int) (Color.blue(accentColor) * 0.6d));
                btnBg.setColor(btnColor);
                btnBg.setCornerRadius((float) ((int) (width * 0.03d)));
                addBtn.setBackground(btnBg);
                int btnVPadding = (int) (height * 0.015d);
                addBtn.setPadding(inputPadding, btnVPadding, inputPadding, btnVPadding);
                addBtn.setOnClickListener(new AddCategoryClickListener(controller, nameInput, dialog, 1));
                baseLayout.addView(addBtn);
                dialog.show();
                final InputWatcher keyboardWatcher = PermissionChecker.attachWatcher(dialog, nameInput);
                // When a watcher is returned, its dismiss listener replaces the one set earlier,
                // because a Dialog keeps only the last listener set.
                if (keyboardWatcher != null) {
                    dialog.setOnDismissListener(new WatcherDismissListener(controller, dialog, keyboardWatcher));
                }
                break;
            }
            case 9: {
                ChronoPageActivity chrono = (ChronoPageActivity) target;
                // The intent starts only if some activity resolves it, so a missing handler is
                // skipped instead of throwing.
                if (((Intent) payload).resolveActivity(chrono.getPackageManager()) != null) {
                    chrono.startActivity((Intent) payload);
                }
                break;
            }
            case 10: {
                ChronoPageActivity chrono = (ChronoPageActivity) target;
                chrono.getClass();
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                CalendarEvents.EventItem event = (CalendarEvents.EventItem) payload;
                // Opens the event by its id in the calendar provider and passes its begin and end
                // times as extras. Nothing happens if no app handles the view.
                viewIntent.setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.eventId)).putExtra("beginTime", event.beginMillis).putExtra("endTime", event.endMillis);
                if (viewIntent.resolveActivity(chrono.getPackageManager()) != null) {
                    chrono.startActivity(viewIntent);
                }
                break;
            }
            case 11: {
                DialerPresenter presenter = (DialerPresenter) target;
                presenter.getClass();
                // Haptic feedback fires even when no callback is set. The same holds for kind 12.
                AppConstants.performHaptic(view);
                if (presenter.callback != null) {
                    presenter.callback.onDigit((String) payload);
                }
                break;
            }
            case 12: {
                DialerPresenter presenter = (DialerPresenter) target;
                presenter.getClass();
                AppConstants.performHaptic(view);
                if (presenter.callback != null) {
                    presenter.callback.onContactPicked((Contact) payload);
                }
                break;
            }
            case 13: {
                FontsActivity activity = (FontsActivity) target;
                activity.getClass();
                SharedPreferences.Editor editor = MyApplication.getPrefs(activity).edit();
                FontEntry font = (FontEntry) payload;
                // Saves the font key, rebuilds the list, and then sets the new typeface on the
                // three specimen views. Only the display specimen is bold.
                editor.putString("fontselected", font.key).apply();
                activity.populateFontList();
                activity.specimenDisplay.setTypeface(font.typeface, Typeface.BOLD);
                activity.specimenChrome.setTypeface(font.typeface);
                activity.specimenGlyphs.setTypeface(font.typeface);
                // Then pushes the change to widgets and sends the two local broadcasts
                // apply_changes_all_apps and global_search_apply_theme.
                WidgetUpdater.refreshWidgets(activity);
                WidgetUpdater.requestUpdate(activity);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("apply_changes_all_apps"));
                WidgetUpdater.updateWidgetsDelayed(activity);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("global_search_apply_theme"));
                WidgetUpdater.updateAll(activity);
                WidgetUpdater.notifyWidgetsChanged(activity);
                break;
            }
            case 14: {
                HeroDialerView dialer = (HeroDialerView) target;
                dialer.getClass();
                AppConstants.performHaptic(view);
                // Unlike kind 12, this dials the contact's first number directly instead of
                // passing the contact to a callback.
                dialer.callNumber(((Contact) payload).firstNumber());
                break;
            }
            case 15: {
                HiddenAppsActivity hidden = (HiddenAppsActivity) target;
                Intent launchIntent = hidden.getPackageManager().getLaunchIntentForPackage((String) payload);
                if (launchIntent != null) {
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                    launchIntent.addFlags(67108864);
                    hidden.startActivity(launchIntent);
                } else {
                    // A package with no launch intent gets a short toast, shown through
                    // hostActivity.
                    Toast.makeText(hidden.hostActivity, hidden.getString(R.string.package_not_found), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 16: {
                TileActions.showOptions((Context) target, (HomeGridItem) payload, view);
                break;
            }
            case 17: {
                String intentUri = (String) payload;
                HomeFragment fragment = (HomeFragment) target;
                // The tap sound plays before parsing, so it is heard even when the shortcut fails.
                AppConstants.playTapSound(fragment.context, view);
                try {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    Intent deepLink = Intent.parseUri(intentUri, 0);
                    deepLink.addFlags(268435456);
                    fragment.context.startActivity(deepLink);
                } catch (SecurityException se) {
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if (fragment.context.checkSelfPermission("android.permission.CALL_PHONE") != 0) {
                        String[] permissions = {"android.permission.CALL_PHONE"};
                        // A fragment with no host throws IllegalStateException instead of queuing
                        // a request.
                        if (fragment.host == null) {
                            String state = "Fragment " + fragment + " not attached to Activity";
                            throw new IllegalStateException(state);
                        }
                        PermissionManager manager = fragment.getPermissionManager();
                        if (manager.launcher != null) {
                            String ownerTag = fragment.tag;
                            // The request is queued with the fragment tag and code 101 before the
                            // launcher runs. If there is no launcher, nothing is requested.
                            PendingPermissionRequest request = new PendingPermissionRequest(ownerTag, 101);
                            manager.pendingRequests.addLast(request);
                            manager.launcher.launch(permissions, null);
                        } else {
                            manager.owner.getClass();
                        }
                        // The retry toast shows whether or not a request was launched.
                        Toast.makeText(fragment.context, fragment.context.getString(R.string.call_permission_denied_retry), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(fragment.context, fragment.context.getString(R.string.permission_error_prefix) + se.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(fragment.context, fragment.context.getString(R.string.could_not_launch_shortcut), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 18: {
                WidgetEntry selection = (WidgetEntry) payload;
                HomeWidgetsActivity activity = (HomeWidgetsActivity) target;
                activity.getClass();
                String type = selection.key;
                // An entry with no key does nothing.
                if (type == null) {
                    break;
                }
                LanguageSettings.modified = true;
                SharedPreferences.Editor editor = MyApplication.getPrefs(activity).edit();
                // Only the first preview stores the current widget under
                // home_widget_preview_saved. Later previews keep that value and change only the
                // candidate.
                if (!LanguageSettings.isWidgetPreviewActive(activity)) {
                    editor.putBoolean("home_widget_preview_active", true);
                    editor.putString("home_widget_preview_saved", AppConstants.getCurrentHomeWidget(activity));
                }
                editor.putString("home_widget_preview_candidate", type);
                // commit() writes the preview keys synchronously, before the widget type itself is
                // saved with apply().
                editor.commit();
                MyApplication.getPrefs(activity).edit().putString("home_widget_type", type).apply();
                WidgetUpdater.requestUpdate(activity);
                JarvisNotificationListenerService service = JarvisNotificationListenerService.instance;
                if (service != null) {
                    // The listener service is notified only when its static instance is set.
                    service.sendEvent("homeWidgetPreview");
                }
                Intent intent = new Intent(activity, MainActivity.class);
                // 603979776 is FLAG_ACTIVITY_CLEAR_TOP combined with FLAG_ACTIVITY_SINGLE_TOP.
                intent.addFlags(603979776);
                activity.startActivity(intent);
                break;
            }
            case 19: {
                IconPackActivity2 iconPack = (IconPackActivity2) target;
                IconPackActivity2 activity = iconPack.activity;
                // Saves the shape through the inner activity's prefs, marks the activity for
                // refresh, and then refreshes the preview, reloads icons and applies changes, in
                // that order.
                MyApplication.getPrefs(activity).edit().putString("adaptive_shape_string", (String) payload).apply();
                iconPack.needsRefresh = true;
                iconPack.refreshPreview();
                iconPack.reloadIcons();
                iconPack.applyChanges();
                break;
            }
            case 20: {
                JarvisHomeFragment fragment = (JarvisHomeFragment) target;
                fragment.getClass();
                Dialog dialog = (Dialog) payload;
                // A null dialog makes the click do nothing.
                if (dialog != null) {
                    View dismissDecor = dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
                    // With animations on, the window fades to 0 and shrinks to 85% over 180 ms,
                    // then a UiTask closes it. With animations off, or with no window, the dialog
                    // is dismissed at once.
                    if (dismissDecor != null && PrefsHelper.getInstance(fragment.requireContext()).animationsEnabled()) {
                        dismissDecor.animate().alpha(0.0f).scaleX(0.85f).scaleY(0.85f).setDuration(180L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new UiTask(3, dialog)).start();
                    } else {
                        dialog.dismiss();
                    }
                }
                break;
            }
            // Runs the action before dismissing the popup.
            case 21: {
                ((Runnable) target).run();
                ((PopupWindow) payload).dismiss();
                break;
            }
            case 22: {
                Context ctx = (Context) target;
                // If no app handles the alarms intent, a toast is shown. The popup is dismissed in
                // both cases.
                try {
                    ctx.startActivity(new Intent("android.intent.action.SHOW_ALARMS"));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ctx, ctx.getString(R.string.unable_to_launch_app), Toast.LENGTH_SHORT).show();
                }
                ((PopupWindow) payload).dismiss();
                break;
            }
            case 23: {
                JarvisKeyboardActivity kb = (JarvisKeyboardActivity) target;
                kb.getClass();
                SkinEntry skinEntry = (SkinEntry) payload;
                // A pro skin without premium is only kept as pendingSkin and logged as a preview,
                // not saved. Any other skin is saved, the keyboard is notified and refreshed, and
                // pendingSkin is cleared.
                if (skinEntry.pro && !AppUtils.isPremium(kb)) {
                    kb.pendingSkin = skinEntry;
                    Bundle analyticsBundle = new Bundle();
                    analyticsBundle.putString("skin", skinEntry.name);
                    PowerSaver.logEvent(kb, "keyboard_skin_preview", analyticsBundle);
                } else {
                    kb.pendingSkin = null;
                    KeyboardInfo.getPrefs(kb).edit().putString("jarvis_keyboard_skin", skinEntry.name).apply();
                    KeyboardInfo.notifyKeyboard(kb);
                    Bundle analyticsBundle = new Bundle();
                    analyticsBundle.putString("skin", skinEntry.name);
                    analyticsBundle.putString("is_pro_skin", PowerSaver.boolToString(skinEntry.pro));
                    PowerSaver.logEvent(kb, "keyboard_skin_set", analyticsBundle);
                    PowerSaver.refreshKeyboard(kb);
                }
                // Both paths redraw the keyboard view and the suggestions.
                kb.updateKeyboardView();
                kb.updateSuggestions();
                break;
            }
            case 24: {
                JarvisKeyboardActivity kb = (JarvisKeyboardActivity) target;
                kb.getClass();
                SharedPreferences.Editor editor = KeyboardInfo.getPrefs(kb).edit();
                String layout = (String) payload;
                editor.putString("jarvis_keyboard_layout", layout).apply();
                KeyboardInfo.notifyKeyboard(kb);
                Bundle analyticsBundle = new Bundle();
                analyticsBundle.putString("keymap", layout);
                // is_auto is true only for the exact layout string auto.
                analyticsBundle.putString("is_auto", PowerSaver.boolToString("auto".equals(layout)));
                analyticsBundle.putString("language", PowerSaver.getLanguageCode(kb));
                analyticsBundle.putString("language_has_layout", PowerSaver.boolToString(KeyboardInfo.hasLayout(kb)));
                PowerSaver.logEvent(kb, "keyboard_layout_set", analyticsBundle);
                kb.updateLayoutView();
                kb.updateSuggestions();
                break;
            }
            case 25: {
                JarvisThemeAdapter.onThemeClicked((JarvisThemeAdapter) target, (JarvisTheme) payload, view);
                break;
            }
            case 26: {
                WallpaperClickHost host = (WallpaperClickHost) target;
                host.getClass();
                WallpaperFragment fragment = host.fragment;
                Intent intent = new Intent(fragment.context, LiveWallpaperPreview.class);
                PackInfo pack = (PackInfo) payload;
                intent.putExtra("wall_path", pack.imagePath);
                intent.putExtra("wall_thum", pack.thumb);
                intent.putExtra("wall_size", pack.size);
                // Opens the live wallpaper preview with the pack's path, thumbnail and size, using
                // request code 101.
                fragment.startForResult(intent, 101, null);
                break;
            }
            // Hides the quick panel before running the action.
            case 27: {
                ((MainActivity) target).quickPanel.hide();
                ((Runnable) payload).run();
                break;
            }
            case 28: {
                NewsActivity.openArticle((NewsActivity) target, (String) payload, view);
                break;
            }
            default: {
                // Any kind without its own case lands here. The title is stored and the host
                // refreshed before the title is applied.
                ParallaxHostFragment host = (ParallaxHostFragment) target;
                String title = (String) payload;
                host.title = title;
                host.refresh();
                host.setTitle(title);
                break;
            }
        }
    }
}
