/*
 * Handles the Save button of two dialogs, chosen by kind. Kind 1 replaces the category's list with
 * the adapter's selected apps as package and user pairs, then runs the dialog state's change hook.
 * Any other kind writes or clears the title preference and refreshes the home text. Both paths
 * then close the dialog if it is showing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.category.CategoryAdapter;

/**
 * Save buttons of two dialogs. Kind 1: the category app chooser, whose selected apps become the
 * category's apps. Kind 0: the home title editor, which saves the typed title ("jarvis_home_text";
 * an empty entry restores the default).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * onClick casts owner, field and store by kind, so the first constructor fits only kind 1, and
     * the second always sets kind 0.
     */
    public final Object field;
    public final Object store;
    public final Dialog dialog;

    public ItemClickListener(DialogState state, AppFilterList category, CategoryAdapter adapter, Dialog dialog, int kind) {
        this.kind = kind;
        this.owner = state;
        this.field = category;
        this.store = adapter;
        this.dialog = dialog;
    }

    public ItemClickListener(Activity activity, EditText editText, SharedPreferences preferences, Dialog dialog) {
        this.kind = 0;
        this.owner = activity;
        this.field = editText;
        this.store = preferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            AppFilterList category = (AppFilterList) field;
            List<DispatchEvent> apps = new ArrayList<>();
            for (AppItem item : ((CategoryAdapter) store).getSelected()) {
                // An empty user becomes null, so empty and missing users are stored alike.
                apps.add(new DispatchEvent(item.packageName, item.user == null || item.user.isEmpty() ? null : item.user));
            }
            category.items = apps;
            DialogState state = (DialogState) owner;
            if (state.onChanged != null) state.onChanged.run();
        } else {
            EditText editText = (EditText) field;
            String text = editText == null || editText.getText() == null ? "" : editText.getText().toString().trim();
            SharedPreferences.Editor editor = ((SharedPreferences) store).edit();
            if (text.isEmpty()) editor.remove("jarvis_home_text");
            else editor.putString("jarvis_home_text", text);
            editor.apply();
            HomeFragment.refreshHomeText((Activity) owner);
        }
        // Runs after either branch; a null or already hidden dialog is left alone.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
