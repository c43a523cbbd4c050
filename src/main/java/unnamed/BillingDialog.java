/*
 * Builds the purchase-found dialog entirely in code: a rounded dark panel holding a title, a
 * message and a right-aligned row of two text buttons. All the work happens in the constructor, so
 * the dialog only needs show() afterwards. Both buttons get a BillingDialogClickListener bound to
 * this dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/**
 * Dialog that tells the user a prime purchase was found: confirm tells the page behind it
 * (callback, may be null), both buttons close it.
 */
public class BillingDialog extends Dialog {
    public final Activity activity;
    public final DialogHost callback;

    public BillingDialog(Activity activity, DialogHost callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        // pad is 20 density-independent pixels turned into pixels. With density 2.75 it is 55:
        // that is the panel's padding and corner radius, and 27 (half, by integer division) is the
        // gap above the message and the buttons' vertical padding.
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#10161C"));
        bg.setCornerRadius(pad);
        root.setBackground(bg);
        int text = AppUtils.getTextColor(activity);
        int accent = AppUtils.getAccentColor(activity);

        TextView title = new TextView(activity);
        title.setText(R.string.billing_dialog_title);
        title.setTextColor(accent);
        title.setTextSize(18);
        title.setTypeface(AppUtils.getTypeface(activity));
        root.addView(title);

        TextView message = new TextView(activity);
        message.setText(R.string.billing_dialog_message);
        message.setTextColor(text);
        message.setPadding(0, pad / 2, 0, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        TextView cancel = new TextView(activity);
        cancel.setId(R.id.billing_dialog_cancel);
        cancel.setText(R.string.cancel_str);
        cancel.setTextColor(text);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        // Cancel passes code 1 and confirm passes code 0; this number is the only thing that
        // differs between the two listeners.
        cancel.setOnClickListener(new BillingDialogClickListener(this, 1));
        buttons.addView(cancel);
        TextView confirm = new TextView(activity);
        confirm.setId(R.id.billing_dialog_confirm);
        confirm.setText(R.string.billing_dialog_confirm);
        confirm.setTextColor(accent);
        confirm.setPadding(pad, pad / 2, pad, pad / 2);
        confirm.setOnClickListener(new BillingDialogClickListener(this, 0));
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
        // A transparent window background lets the GradientDrawable's rounded corners show,
        // instead of the dialog window's own background filling them.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }
}
