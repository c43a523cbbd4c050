package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/**
 * The scrolling page of the home pager (page type 1): a vertical column of cards. While a card is
 * opened full screen the page is "open"; Home closes it first. Activity results of the home
 * screen (widget and shortcut pickers) are forwarded here.
 * GAP(06): the page's widget cards and their pickers.
 */
public class ScrollableFragment extends FragmentHost {

    /** The view that scrolls vertically (read by the pull-down gate). */
    public View scrollTarget;
    public LinearLayout column;
    public boolean open;

    public ScrollableFragment() {
        super();
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
        if (scrollTarget != null && !open) {
            scrollTarget.scrollTo(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context ctx = requireContext();
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);
        ScrollView scroll = new ScrollView(ctx);
        scroll.setFillViewport(true);
        column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad * 3, pad, pad);
        TextView title = new TextView(ctx);
        title.setText(R.string.scroll_page_title);
        title.setTextColor(AppUtils.getAccentColor(ctx));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(AppUtils.getTypeface(ctx));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(title);
        scroll.addView(column);
        scrollTarget = scroll;
        return scroll;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
