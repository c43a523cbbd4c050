package zennotec.launcher.jarvis;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ContextWrapperHolder;
import unnamed.UiTask;

/**
 * Paywall ("Prime"): what Prime unlocks and the buy button. The visible parts rise into view one
 * after another when the page opens (UiTask 14).
 */
public class NewBillingPage extends BaseActivity {
    /** Pause in ms before a changed price text fades in (UiTaskRunner 15). */
    public static final int animDelay = 150;

    public boolean entranceAnimated;
    public final ArrayList<View> animatedViews = new ArrayList<>();
    public LinearLayout contentContainer;
    public TextView priceText;

    private TextView line(int textRes, float size) {
        TextView t = new TextView(this);
        t.setText(textRes);
        t.setTextSize(size);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER_HORIZONTAL);
        contentContainer.addView(t);
        return t;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.BLACK);
        contentContainer = new LinearLayout(this);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setPadding(pad, pad, pad, pad);
        line(R.string.prime_title, 26f);
        line(R.string.prime_feature_themes, 15f);
        line(R.string.prime_feature_wallpapers, 15f);
        line(R.string.prime_feature_widgets, 15f);
        priceText = line(R.string.prime_price_unavailable, 14f);
        Button buy = new Button(this);
        buy.setText(R.string.get_prime);
        // The billing manager reports the outcome (PurchaseAndLauncherHandler.handlePurchasesUpdated).
        buy.setOnClickListener(v -> ContextWrapperHolder.get(this).launchPurchase(this, ContextWrapperHolder.PRODUCT_YEARLY));
        contentContainer.addView(buy);
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> finish());
        contentContainer.addView(close);
        scroll.addView(contentContainer);
        setContentView(scroll);
        contentContainer.post(new UiTask(14, this));
    }
}
