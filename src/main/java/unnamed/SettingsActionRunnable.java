/*
 * Runs one home screen settings action chosen by the action code fixed at construction. Codes 0 to
 * 4 open the page manager after dismissing its new tag, show the rename bottom sheet, or open the
 * icon pack, fonts or animations screens. Any other code opens the animations screen with a
 * section extra of return. Each run works only through the given activity and the app's shared
 * preferences.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.settings.AnimationsActivity;
import zennotec.launcher.jarvis.settings.FontsActivity;
import zennotec.launcher.jarvis.settings.HomeScreenSettingsActivity;
import zennotec.launcher.jarvis.settings.PageManagerActivity;

/**
 * Click actions of the home screen settings list, selected by {@code action}.
 */
public final class SettingsActionRunnable implements Runnable {
    public final int action;
    public final HomeScreenSettingsActivity activity;

    public SettingsActionRunnable(HomeScreenSettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeScreenSettingsActivity activity = this.activity;
        switch (action) {
            case 0: {
                // Dismiss the "new" tag of the page manager entry, then open it.
                SharedPreferences preferences = MyApplication.getPrefs(activity);
                // The key becomes "SETTINGS_NEW_TAG_DISMISSED_manage_pages". apply updates the
                // in-memory preferences at once, so refreshNewTags already sees the dismissal.
                preferences.edit().putBoolean("SETTINGS_NEW_TAG_DISMISSED_".concat("manage_pages"), true).apply();
                activity.refreshNewTags();
                activity.startActivity(new Intent(activity, PageManagerActivity.class));
                return;
            }
            case 1: {
                // Bottom sheet for renaming the home screen text.
                LanguageDialog dialog = new LanguageDialog(activity);
                dialog.setContentView(R.layout.bs_edit_jarvis_name);
                // The bottom sheet container's background is cleared only when the layout provides
                // that container.
                View view = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                if (view != null) {
                    view.setBackground(null);
                }
                ViewHelpers.applyDefaultTypeface(dialog.findViewById(R.id.bs_root));
                EditText editText = (EditText) dialog.findViewById(R.id.edit_text_jarvis);
                TextView textView = (TextView) dialog.findViewById(R.id.save_btn);
                SharedPreferences preferences = MyApplication.getPrefs(activity);
                // The saved text, or the default string when none is saved, becomes the hint
                // rather than the text, so the field starts empty.
                String text = preferences.getString("jarvis_home_text", activity.getString(R.string.jarvis_str));
                if (editText != null) {
                    editText.setHint(text);
                    // UiTaskRunner action 0 is posted to the field's message queue instead of
                    // running now.
                    editText.post(new UiTaskRunner(activity, 0, editText));
                }
                if (textView != null) {
                    // The save button's listener gets the field, the preferences and the dialog;
                    // it is attached only when the button exists, even if the field is null.
                    ItemClickListener listener = new ItemClickListener(activity, editText, preferences, dialog);
                    textView.setOnClickListener(listener);
                }
                dialog.show();
                // The attachment is made after show, and when one is returned, a dismiss listener
                // receives it for the dialog's close.
                InputAttachment attachment = DialogInputHelper.attach(dialog, editText, null);
                if (attachment != null) {
                    dialog.setOnDismissListener(new AttachmentDismissListener(attachment, 1));
                }
                return;
            }
            case 2: {
                activity.startActivity(new Intent(activity, IconPackActivity2.class));
                return;
            }
            case 3: {
                activity.startActivity(new Intent(activity, FontsActivity.class));
                return;
            }
            case 4: {
                activity.startActivity(new Intent(activity, AnimationsActivity.class));
                return;
            }
            default: {
                // Codes other than 0 to 4 land here and reach the same screen as code 4 with the
                // section extra added.
                Intent intent = new Intent(activity, AnimationsActivity.class);
                intent.putExtra("section", "return");
                activity.startActivity(intent);
                return;
            }
        }
    }
}
