package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.LinkedHashSet;
import java.util.Set;

import zennotec.launcher.jarvis.R;

/**
 * "Add collection" button of the new-category dialog: an empty name is refused with a toast;
 * otherwise the name is added to the saved collections ("custom_collections" in Mypref) and the
 * dialog closes and the category page shows it.
 */
public final class AddCategoryClickListener implements View.OnClickListener {
    public final AppPickerController controller;
    public final EditText nameInput;
    public final Dialog dialog;
    public final int kind;

    public AddCategoryClickListener(AppPickerController controller, EditText nameInput, Dialog dialog, int kind) {
        this.controller = controller;
        this.nameInput = nameInput;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        String name = nameInput.getText() != null ? nameInput.getText().toString().trim() : "";
        if (name.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.name_cant_be_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("Mypref", 0);
        Set<String> names = new LinkedHashSet<>(prefs.getStringSet("custom_collections", new LinkedHashSet<>()));
        names.add(name);
        prefs.edit().putStringSet("custom_collections", names).apply();
        dialog.dismiss();
        controller.showCollections();
    }
}
