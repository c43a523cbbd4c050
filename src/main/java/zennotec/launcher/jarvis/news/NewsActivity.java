package zennotec.launcher.jarvis.news;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BaseActivity;
import zennotec.launcher.jarvis.R;

/**
 * News page: a title and the story cards of the chosen region; a tapped story opens in the
 * browser (DispatchClickListener 28). applyTitle, applyCard and updateMiniStory are the steps
 * that put loaded stories on screen (UiTaskRunner 16, 17, BackgroundTask 23).
 */
public class NewsActivity extends BaseActivity {
    public TextView titleView;
    public LinearLayout cardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(NewsTheme.surface(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(this);
        titleView.setTextSize(22f);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(R.string.news_title);
        root.addView(titleView);
        cardList = new LinearLayout(this);
        cardList.setOrientation(LinearLayout.VERTICAL);
        root.addView(cardList);
        scroll.addView(root);
        setContentView(scroll);
        // GAP(04): loading the region's news feed (NewsRegionPrefs.rssParamsFor) belongs to area 04.
    }

    /** Opens a story's page in the browser. */
    public static void openArticle(NewsActivity activity, String url, View view) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.unable_to_launch_app), Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the page title (the region's name). */
    public static void applyTitle(NewsActivity activity, String title) {
        if (activity.titleView != null) {
            activity.titleView.setText(title);
        }
    }

    /** Adds a loaded story card to the list. */
    public static void applyCard(NewsActivity activity, View card) {
        if (activity.cardList != null && card.getParent() == null) {
            activity.cardList.addView(card);
        }
    }

    /** Shows a small story's title in its row and makes the row visible. */
    public static void updateMiniStory(NewsActivity activity, TextView title, View itemView) {
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
        }
        if (title != null && title.getText().length() == 0) {
            title.setVisibility(View.GONE);
        }
    }
}
