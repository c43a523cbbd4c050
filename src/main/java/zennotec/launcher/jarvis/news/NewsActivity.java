package zennotec.launcher.jarvis.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseActivity;
import unnamed.DispatchClickListener;
import unnamed.UiTaskRunner;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

/**
 * News page: a title and the story cards of the chosen region, read from the RSS feed of the news
 * server (setting "news_base_url"); a tapped story opens in the browser (DispatchClickListener
 * 28). applyTitle, applyCard and updateMiniStory are the steps that put loaded stories on screen
 * (UiTaskRunner 16, 17, BackgroundTask 23). A tap on the title picks another region.
 */
public class NewsActivity extends BaseActivity implements NewsRegionPrefs.OnRegionChangedListener {
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";
    public TextView titleView;
    public LinearLayout cardList;
    /** Counts the loads started; a load that a newer one replaced puts nothing on screen. */
    private int loads;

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
        titleView.setOnClickListener(v -> chooseRegion());
        NewsRegionPrefs.getInstance(this).addOnRegionChangedListener(this);
        loadFeed();
    }

    @Override
    protected void onDestroy() {
        NewsRegionPrefs.getInstance(this).removeOnRegionChangedListener(this);
        super.onDestroy();
    }

    /** A tap on the title lists the regions; the chosen one is stored (NewsRegionPrefs). */
    private void chooseRegion() {
        List<NewsRegionPrefs.Region> regions = NewsRegionPrefs.REGIONS;
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) {
            NewsRegionPrefs.Region r = regions.get(i);
            names[i] = r.flag + "  " + r.displayName() + " \u00b7 " + r.languageDisplayName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.news_choose_region)
                .setItems(names, (d, which) -> NewsRegionPrefs.getInstance(this)
                        .setRegion(regions.get(which).code, regions.get(which).language))
                .show();
    }

    /** The region changed: the stories of the new one replace the old. */
    @Override
    public void onRegionChanged(String country, String language) {
        cardList.removeAllViews();
        loadFeed();
    }

    /** The news server's base URL: the setting "news_base_url", by default this machine. */
    public static String baseUrl(Context context) {
        String base = MyApplication.getPrefs(context).getString("news_base_url", DEFAULT_BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Fetches the region's RSS feed (base URL + "rss?" + NewsRegionPrefs.rssParamsFor) on a worker
     * thread, then puts the region's name as the title and one card per story on screen.
     */
    private void loadFeed() {
        NewsRegionPrefs.Region region = NewsRegionPrefs.getInstance(this).getRegion();
        String url = baseUrl(this) + "rss?" + NewsRegionPrefs.rssParamsFor(region).toQueryString();
        int load = ++loads;
        new Thread(() -> {
            List<String[]> stories;
            try {
                stories = fetch(url);
            } catch (Exception e) {
                stories = null;
            }
            List<String[]> loaded = stories;
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed() || load != loads) return;
                new UiTaskRunner(this, 16, region.displayName()).run();
                if (loaded == null || loaded.isEmpty()) {
                    cardList.addView(message(loaded == null ? R.string.news_load_failed : R.string.news_no_stories));
                    return;
                }
                List<ImageView> pictures = new ArrayList<>();
                for (String[] story : loaded) {
                    View card = card(story);
                    pictures.add(card.findViewWithTag("picture"));
                    new UiTaskRunner(this, 17, card).run();
                }
                loadPictures(loaded, pictures);
            });
        }).start();
    }

    /**
     * Puts each story's preview picture (the og:image of its page, remembered by OgImageCache) on
     * its card, on a worker thread; a story without one keeps a card without a picture.
     */
    private void loadPictures(List<String[]> stories, List<ImageView> pictures) {
        new Thread(() -> {
            OgImageCache cache = OgImageCache.getInstance(this);
            for (int i = 0; i < stories.size(); i++) {
                String link = stories.get(i)[1];
                ImageView picture = pictures.get(i);
                try {
                    String image = cache.lookup(link);
                    if (image == null) {
                        Matcher og = OG_IMAGE.matcher(read(link));
                        image = og.find() ? og.group(1) : null;
                        cache.putPositive(link, image);
                    }
                    if (image == null || image.isEmpty()) continue;
                    Bitmap bitmap;
                    try (InputStream in = new URL(new URL(link), image).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap != null) runOnUiThread(() -> {
                        picture.setImageBitmap(bitmap);
                        picture.setVisibility(View.VISIBLE);
                    });
                } catch (Exception e) {
                    // no picture for this story
                }
            }
        }).start();
    }

    private static final Pattern OG_IMAGE = Pattern.compile(
            "<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The feed's items as {title, link, source}. */
    public static List<String[]> fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            List<String[]> stories = new ArrayList<>();
            String[] item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("item".equals(tag)) {
                        item = new String[]{"", "", ""};
                    } else if (item != null && ("title".equals(tag) || "link".equals(tag) || "source".equals(tag))) {
                        item["title".equals(tag) ? 0 : "link".equals(tag) ? 1 : 2] = parser.nextText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && item != null) {
                    if (!item[0].isEmpty()) stories.add(item);
                    item = null;
                }
            }
            return stories;
        } finally {
            connection.disconnect();
        }
    }

    private TextView message(int text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(NewsTheme.inkDim(this));
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    /** A story card: its source, its picture (once loaded) and its title; a tap opens the story (DispatchClickListener 28). */
    private View card(String[] story) {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(NewsTheme.surfaceRaised(this));
        card.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad;
        card.setLayoutParams(params);
        TextView source = new TextView(this);
        source.setText(NewsUiHelper.formatSourceName(story[2]));
        source.setTextColor(NewsTheme.accent(this));
        source.setTextSize(11f);
        card.addView(source);
        ImageView picture = new ImageView(this);
        picture.setTag("picture");
        picture.setAdjustViewBounds(true);
        picture.setVisibility(View.GONE);
        card.addView(picture);
        TextView title = new TextView(this);
        title.setText(story[0]);
        title.setTextColor(Color.WHITE);
        title.setTypeface(NewsTheme.font(this));
        title.setTextSize(16f);
        card.addView(title);
        card.setOnClickListener(new DispatchClickListener(this, 28, story[1]));
        return card;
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
