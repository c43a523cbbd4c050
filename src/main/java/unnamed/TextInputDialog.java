/*
 * Callers set the public fields and then call show, which reads them only at that moment, so later
 * changes count only for the next show. Each show creates a new EditText and AlertDialog and
 * stores them in field and dialog. Each button passes the field's current text to its listener, if
 * one is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A dialog with one text field: title, hint, starting text, a length limit and two buttons. The
 * positive button hands the typed text to positiveListener.
 */
public final class TextInputDialog {
    /** Receives the text when its button is pressed. */
    public interface ResultListener {
        void onResult(String text);
    }

    public final Context context;
    public String title;
    public String hint;
    public String text;
    public int maxLength;
    public String negativeLabel;
    public ResultListener negativeListener;
    public String positiveLabel;
    public ResultListener positiveListener;
    public AlertDialog dialog;
    public EditText field;

    public TextInputDialog(Context context) {
        this.context = context;
    }

    public final AlertDialog show() {
        field = new EditText(context);
        field.setSingleLine(true);
        if (hint != null) field.setHint(hint);
        // A maxLength of zero or less means no limit; when set, the filter also cuts a longer
        // starting text.
        if (maxLength > 0) field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (text != null) {
            field.setText(text);
            // The cursor goes to the end of the starting text, so typing adds to it.
            field.setSelection(field.getText().length());
        }
        FrameLayout box = new FrameLayout(context);
        // 20 dp turned into pixels for the sides; the top gets half of that and the bottom none.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad / 2, pad, 0);
        box.addView(field);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(box);
        if (title != null) builder.setTitle(title);
        // A null label falls back to the platform's OK or Cancel string.
        builder.setPositiveButton(positiveLabel != null ? positiveLabel : context.getString(android.R.string.ok),
                (d, which) -> {
                    if (positiveListener != null) positiveListener.onResult(field.getText().toString());
                });
        builder.setNegativeButton(negativeLabel != null ? negativeLabel : context.getString(android.R.string.cancel),
                (d, which) -> {
                    // The negative listener also receives the typed text, not null.
                    if (negativeListener != null) negativeListener.onResult(field.getText().toString());
                });
        dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
