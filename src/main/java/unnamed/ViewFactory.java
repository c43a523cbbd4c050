package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/** Builds the rows and cards of the settings pages. */
public final class ViewFactory {
    /** A row that opens something: it ends with a chevron. */
    public static final int TYPE_ACTION = 1;

    private ViewFactory() {
    }

    /** A settings row with an optional icon (0 for none), a title and a subtitle. */
    public static LinearLayout createRow(Context context, int iconRes, String title, String subtitle, int type) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ds_row, null);
        ImageView icon = row.findViewById(R.id.ds_row_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView titleView = row.findViewById(R.id.ds_row_title);
        titleView.setText(title);
        titleView.setTypeface(AppUtils.getTypeface(context));
        TextView caption = row.findViewById(R.id.ds_row_caption);
        caption.setText(subtitle);
        caption.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.ds_row_chevron).setVisibility(type == TYPE_ACTION ? View.VISIBLE : View.GONE);
        return row;
    }

    /** Gives a card its rounded, accent-edged background. */
    public static void styleCard(LinearLayout card) {
        Context context = card.getContext();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF111821);
        bg.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
        bg.setStroke(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)),
                AppUtils.withAlpha(AppUtils.getAccentColor(context), 0x55));
        card.setBackground(bg);
    }

    /** Shows or hides the row's "new" tag. */
    public static void setNewTagVisible(LinearLayout row, boolean visible) {
        if (row == null) return;
        row.findViewById(R.id.ds_row_new_tag).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
