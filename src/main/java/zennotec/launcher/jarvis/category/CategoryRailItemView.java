/*
 * Builds one rail row in code as a FrameLayout 58 scaled dp tall. It holds a single-line,
 * end-ellipsized label and a small remove icon pinned to the top-end corner. No children are added
 * here, because CategoryRailAdapter adds the label and optionally the button on every bind.
 */
package zennotec.launcher.jarvis.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.AlphaCurve;
import unnamed.AppUtils;
import unnamed.RailLayoutParams;

public final class CategoryRailItemView extends FrameLayout {
    public final CategoryRailView railView;
    public final ImageView removeButton;
    public final TextView label;

    public CategoryRailItemView(CategoryRailView rv, Context ctx) {
        super(ctx);
        this.railView = rv;

        // Clipping is off because the button's negative end margin and top margin place it partly
        // outside the row.
        setClipChildren(false);
        setClipToPadding(false);
        setLayoutParams(new RailLayoutParams(LayoutParams.MATCH_PARENT, CategoryRailView.scaleDp(rv, 58)));

        this.label = new TextView(ctx);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTypeface(AppUtils.getTypeface(ctx));
        var labelLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 16 is Gravity.CENTER_VERTICAL.
        labelLp.gravity = 16;
        label.setLayoutParams(labelLp);

        this.removeButton = new ImageView(ctx);
        removeButton.setImageResource(R.drawable.ic_hud_remove);
        AlphaCurve.applyIconStyle(removeButton);
        int p = CategoryRailView.scaleDp(rv, 5);
        removeButton.setPadding(p, p, p, p);
        var rmLp = new LayoutParams(CategoryRailView.scaleDp(rv, 22), CategoryRailView.scaleDp(rv, 22));
        rmLp.gravity = Gravity.TOP | Gravity.END;
        // This puts the button's centre about 9 scaled dp below the row's top edge. The
        // subtraction uses integer division of the 22 dp size.
        rmLp.topMargin = CategoryRailView.scaleDp(rv, 9) - CategoryRailView.scaleDp(rv, 22) / 2;
        rmLp.setMarginEnd(-CategoryRailView.scaleDp(rv, 4));
        removeButton.setLayoutParams(rmLp);
    }
}
