package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/**
 * A bottom sheet that asks for a short text: a title, an optional icon and message, a field and two
 * buttons. With confirmText set, the entry must equal it (ignoring case) before it is accepted, e.g.
 * the reset word; requireConfirm also keeps the button disabled until it does. On accept
 * (BackgroundTask 11) the sheet closes and the entered text goes to the listeners that are set; on
 * cancel (AssistantTask 23) it closes and negativeAction runs.
 */
public final class MonogramDialogBuilder {
    public final Context context;
    public String title;
    public String message;
    public String hint;
    public Drawable icon;
    /** The longest entry allowed; 0 for no limit. */
    public int maxLength;
    /** The text the entry must match, or null. */
    public String confirmText;
    public boolean requireConfirm;
    public String positiveText;
    /** Gets the accepted text (reset confirmation). */
    public ResetListener positiveAction;
    /** Runs when the text is accepted. */
    public Runnable positiveListener;
    /** Gets the accepted text (names). */
    public CompletionListener completionListener;
    public String negativeText;
    public Runnable negativeAction;

    public MonogramDialogBuilder(Context context) {
        this.context = context;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    /** Gives the accepted text to every listener that is set. */
    public final void deliver(String text) {
        if (completionListener != null) completionListener.onNameEntered(text);
        if (positiveAction != null) positiveAction.resetLauncher(text);
        if (positiveListener != null) positiveListener.run();
    }

    public final SheetDialog show() {
        SheetDialog dialog = new SheetDialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(20), dp(20), dp(20), dp(16));
        box.setBackgroundColor(context.getColor(R.color.ds_surface));

        if (icon != null) {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(icon);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(48), dp(48));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            box.addView(iv, lp);
        }
        if (title != null) {
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setTextColor(context.getColor(R.color.ds_text_primary));
            box.addView(tv);
        }
        if (message != null) {
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setPadding(0, dp(6), 0, 0);
            tv.setTextColor(context.getColor(R.color.ds_text_secondary));
            box.addView(tv);
        }
        EditText field = new EditText(context);
        field.setSingleLine(true);
        field.setHint(hint);
        field.setTextColor(context.getColor(R.color.ds_text_primary));
        field.setHintTextColor(context.getColor(R.color.ds_text_tertiary));
        if (maxLength > 0) field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        box.addView(field);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(negativeText != null ? negativeText : context.getString(android.R.string.cancel));
        cancel.setOnClickListener(v -> new AssistantTask(this, 23, dialog).run());
        Button ok = new Button(context);
        ok.setText(positiveText != null ? positiveText : context.getString(android.R.string.ok));
        ok.setOnClickListener(v -> new BackgroundTask(this, field, dialog, 11).run());
        if (requireConfirm && confirmText != null) {
            ok.setEnabled(false);
            field.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
                @Override public void onTextChanged(CharSequence s, int a, int b, int c) { }
                @Override public void afterTextChanged(Editable s) {
                    ok.setEnabled(confirmText.trim().equalsIgnoreCase(s.toString().trim()));
                }
            });
        }
        buttons.addView(cancel);
        buttons.addView(ok);
        box.addView(buttons);

        dialog.setContentView(box);
        dialog.show();
        return dialog;
    }
}
