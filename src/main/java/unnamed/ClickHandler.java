/*
 * Dispatches a view click by an integer action code fixed at construction: onClick casts the
 * stored target to the type that code expects and runs that branch. The code and target must be
 * paired correctly, because a mismatched target throws ClassCastException only when the view is
 * tapped. Codes 0 to 25 have their own branches, and every other code falls to the default branch,
 * which treats the target as a LanguageSheetFragment. Most branches finish an activity, dismiss a
 * dialog or sheet, or open WeatherPageActivity. The rate branch also touches the shared static
 * AppUtils.rateDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;
import zennotec.launcher.jarvis.settings.LockedAppsActivity;
import zennotec.launcher.jarvis.settings.NameEditorHolder;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.PremiumThemesActivity;
import zennotec.launcher.jarvis.settings.ShortcutPickerActivity;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;
import zennotec.launcher.jarvis.widgetpage.WidgetPickerActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Iterator;
import java.util.Set;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick; it never changes after construction.
     */
    public final int action;
    /**
     * Receiver of the action, cast to a different type in each branch, so its runtime type must
     * match action.
     */
    public final Object target;

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The whole branch, including the icon refresh, is skipped when the delegate has
                // no EditText attached.
                ClearTextDelegate clearTextDelegate = (ClearTextDelegate) this.target;
                EditText editText = clearTextDelegate.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null)
                        text.clear();
                    clearTextDelegate.refreshIconState();
                }
                return;
            case 1:
                Context context = (Context) this.target;
                // The flag is written before the shared static rate dialog is dismissed and before
                // either store page is opened.
                LogMessages.putBoolean(context, "is_rate_me_shown", true);
                AppUtils.rateDialog.dismiss();
                // Tries the market: scheme first; when no installed activity resolves it,
                // ActivityNotFoundException sends the user to the https store page for the same
                // package id.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
                    return;
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    return;
                }
            case 2:
                ((ContactsPanelView) this.target).b();
                return;
            case 3:
                ((ActionPanel) this.target).onActionClick();
                return;
            case 4:
                Context context2 = ((CategoriesFragment) this.target).context;
                Toast.makeText(context2, context2.getString(R.string.custom_categories_coming_soon), Toast.LENGTH_SHORT).show();
                return;
            case 5:
                LoadMoreAdapter adapter = (LoadMoreAdapter) this.target;
                LoadMoreHost host = adapter.host;
                // Reveals three more rows, capped at the item count: with visibleCount 5 and 7
                // items, min(8, 7) gives 7, and a further tap keeps it at 7.
                host.visibleCount = Math.min(host.visibleCount + 3, adapter.items.size());
                adapter.notifyDataSetChanged();
                return;
            case 6:
                ((HiddenAppsActivity) this.target).finish();
                return;
            case 7:
                Context context3 = (HomeWidgetsActivity) this.target;
                Set muted = CommsMuteStore.getMuted(context3);
                // With nothing muted the user only sees a toast, and the listener service is not
                // contacted.
                if (muted.isEmpty()) {
                    Toast.makeText(context3, R.string.comms_nothing_muted, Toast.LENGTH_SHORT).show();
                    return;
                }
                Iterator it = muted.iterator();
                // Each stored entry is unmuted one at a time through the store, and the toast then
                // reports muted.size() as the count.
                while (it.hasNext()) {
                    CommsMuteStore.setMuted(context3, (String) it.next(), false);
                }
                Toast.makeText(context3, context3.getString(R.string.comms_unmuted_all, Integer.valueOf(muted.size())), Toast.LENGTH_SHORT).show();
                JarvisNotificationListenerService jarvisNotificationListenerService = JarvisNotificationListenerService.instance;
                // The unmute command reaches the listener only when its static instance is set;
                // otherwise only the stored state changes.
                if (jarvisNotificationListenerService != null)
                    jarvisNotificationListenerService.handleCommand("commsUnmuteAll");
                return;
            case 8:
                JarvisKeyboardActivity jarvisKeyboardActivity = (JarvisKeyboardActivity) this.target;
                KeyboardSkin skin = jarvisKeyboardActivity.currentSkin;
                Bundle bundle = new Bundle();
                // "none" is logged when no skin is selected, so the event always carries a skin
                // value.
                bundle.putString("skin", skin != null ? skin.name : "none");
                PowerSaver.logEvent(jarvisKeyboardActivity, "keyboard_prime_tap", bundle);
                AppUtils.openPremiumPage(jarvisKeyboardActivity);
                return;
            case 9:
                ((InputWatcher) this.target).handleClick();
                return;
            case 10:
                ((LockedAppsActivity) this.target).finish();
                return;
            case 11:
                MainActivity mainActivity = (MainActivity) this.target;
                // The flag is set before the fade starts, so it is already true while the
                // notification is still animating out.
                mainActivity.iconSyncBlocked = true;
                View notifView = mainActivity.findViewById(R.id.icon_sync_notif);
                if (notifView != null) {
                    // Fades over 200 ms, and AnimationEndAction with code 6 receives the view once
                    // the fade ends.
                    notifView.animate().alpha(0f).setDuration(200).withEndAction(new AnimationEndAction(6, notifView)).start();
                }
                return;
            case 12:
                ((ActionFragment) this.target).performAction();
                return;
            case 13:
                AnimationRunner connectivityDialog = (AnimationRunner) this.target;
                // The animation is stopped before the owner's completion callback runs.
                connectivityDialog.stop();
                connectivityDialog.owner.onDone.run();
                return;
            case 14:
                ((PageManagerActivity) this.target).finish();
                return;
            case 15:
                // The holder's host is cast to BaseActivity because DialogLauncher needs both the
                // activity and its support fragment manager.
                BaseActivity baseActivity = (BaseActivity) ((NameEditorHolder) this.target).host;
                DialogLauncher.show(baseActivity, baseActivity.getSupportFragmentManager());
                return;
            case 16:
                PasswordToggleDelegate passwordToggle = (PasswordToggleDelegate) this.target;
                TextView textView = passwordToggle.textField;
                if (textView != null) {
                    // The caret position is read before the transformation is swapped and restored
                    // afterwards; a negative value (no selection) is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggle.textField;
                    // Flips masking: a field already using PasswordTransformationMethod gets null
                    // (plain text), and any other field becomes masked.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggle.textField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggle.textField.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordToggle.textField.setSelection(selectionEnd);
                    }
                    passwordToggle.refreshIconState();
                    return;
                }
                return;
            case 17:
                PremiumThemesActivity premiumThemesActivity = (PremiumThemesActivity) this.target;
                premiumThemesActivity.getClass();
                // Feedback plays on the tapped view before the activity finishes.
                AppUtils.playFeedback(view.getContext(), view);
                premiumThemesActivity.finish();
                return;
            case 18:
                LottieAnimationView lottieAnimationView = (LottieAnimationView) this.target;
                // Rewinding to 0 makes each tap replay the animation from its start, even if it is
                // mid-play.
                lottieAnimationView.setProgress(0f);
                lottieAnimationView.playAnimation();
                return;
            case 19:
                CompactWeatherFragment compactWeatherFragment = (CompactWeatherFragment) this.target;
                compactWeatherFragment.getClass();
                // Branches 19, 22 and 23 behave the same way: close open popups, then start
                // WeatherPageActivity from the fragment's saved context.
                PopupHolder.dismissAll();
                compactWeatherFragment.context.startActivity(new Intent(compactWeatherFragment.context, WeatherPageActivity.class));
                return;
            case 20:
                ((ShortcutPickerActivity) this.target).finish();
                return;
            case 21:
                ((SheetDialog) this.target).dismiss();
                return;
            case 22:
                WeatherWidgetFragment weatherWidgetFragment = (WeatherWidgetFragment) this.target;
                weatherWidgetFragment.getClass();
                PopupHolder.dismissAll();
                weatherWidgetFragment.context.startActivity(new Intent(weatherWidgetFragment.context, WeatherPageActivity.class));
                return;
            case 23:
                HudWeatherFragment hudWeatherFragment = (HudWeatherFragment) this.target;
                hudWeatherFragment.getClass();
                PopupHolder.dismissAll();
                hudWeatherFragment.context.startActivity(new Intent(hudWeatherFragment.context, WeatherPageActivity.class));
                return;
            case 24:
                WeatherPageActivity weatherPageActivity = (WeatherPageActivity) this.target;
                weatherPageActivity.getClass();
                // The dialog reports selections through a NavItemSelectedListener built with code
                // 7 and bound to this activity.
                ViewFactory.showDialog(weatherPageActivity, new NavItemSelectedListener(7, weatherPageActivity));
                return;
            case 25:
                WidgetPickerActivity widgetPickerActivity = (WidgetPickerActivity) this.target;
                // finishOnBack decides whether this button closes the picker or steps back inside
                // it.
                if (widgetPickerActivity.finishOnBack) {
                    widgetPickerActivity.finish();
                    return;
                } else {
                    widgetPickerActivity.navigateBack();
                    return;
                }
            default:
                // Also reached by any code above 25, which all assume a LanguageSheetFragment
                // target.
                BaseDialogFragment dialogFragment = (LanguageSheetFragment) this.target;
                Dialog dialog = dialogFragment.getDialog();
                if (dialog instanceof LanguageDialog) {
                    LanguageDialog languageDialog = (LanguageDialog) dialog;
                    boolean z = false;
                    // getBehavior creates the behavior when it does not exist yet.
                    languageDialog.getBehavior();
                    if (languageDialog.getDismissWithAnimation())
                        z = true;
                }
                // Dismissal happens whatever the dialog's type, with both flags passed as false.
                dialogFragment.dismissInternal(false, false);
                return;
        }
    }
}
