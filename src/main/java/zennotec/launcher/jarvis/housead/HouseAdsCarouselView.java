package zennotec.launcher.jarvis.housead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A plain stand-in for the house-ads carousel: house ads are an ad service and are not rebuilt
 * here; nothing loads ads into it. It keeps only what its callers use: one card per item, page
 * dots, and auto-scroll every few seconds. It stays hidden until items arrive; an empty result or
 * an error leaves it hidden. The items' texts are their toString().
 */
public class HouseAdsCarouselView extends FrameLayout {
    /** Auto-scroll period in ms. */
    public static final int CONFIG_VALUE = 5000;

    public final ArrayList items = new ArrayList();
    public final RecyclerView pager;
    public final RecyclerView.Adapter adapter;
    public final LinearLayout indicatorContainer;
    /** A view laid over the carousel while it shows (may be null), hidden with it. */
    public View overlayView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int scrollState;
    public int currentIndex;
    public boolean loaded;

    public HouseAdsCarouselView(Context context) {
        this(context, null);
    }

    public HouseAdsCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        pager.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        adapter = new CardAdapter();
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams dots = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        dots.bottomMargin = dp(6);
        addView(indicatorContainer, dots);
        setVisibility(GONE);
    }

    public int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** True: the cards are in and the carousel shows. False: loading ended with nothing to show. */
    public static void setLoaded(HouseAdsCarouselView view, boolean loaded) {
        view.loaded = loaded;
        view.setVisibility(loaded ? VISIBLE : GONE);
        if (view.overlayView != null) {
            view.overlayView.setVisibility(loaded ? VISIBLE : GONE);
        }
        if (!loaded) {
            view.handler.removeCallbacksAndMessages(null);
        }
    }

    public static void setScrollState(HouseAdsCarouselView view, int state) {
        view.scrollState = state;
    }

    /** Shows card index and lights its dot. */
    public static void setCurrentIndex(HouseAdsCarouselView view, int index) {
        view.currentIndex = index;
        if (index < view.items.size()) {
            view.pager.scrollToPosition(index);
        }
        for (int i = 0; i < view.indicatorContainer.getChildCount(); i++) {
            view.indicatorContainer.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }

    /** Moves one card on every CONFIG_VALUE ms while there is more than one card. */
    public void startAutoScroll() {
        handler.removeCallbacksAndMessages(null);
        if (items.size() <= 1) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loaded || items.size() <= 1) {
                    return;
                }
                // A finger on the carousel (scroll state not idle) skips this step.
                if (scrollState == 0) {
                    setCurrentIndex(HouseAdsCarouselView.this, (currentIndex + 1) % items.size());
                    if (currentIndex < items.size()) {
                        pager.smoothScrollToPosition(currentIndex);
                    }
                }
                handler.postDelayed(this, CONFIG_VALUE);
            }
        }, CONFIG_VALUE);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /** One full-width card per item with the item's text. */
    final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView card = new TextView(parent.getContext());
            card.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            card.setGravity(Gravity.CENTER);
            card.setTextColor(Color.WHITE);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x3331D9FF);
            bg.setCornerRadius(dp(12));
            card.setBackground(bg);
            card.setPadding(dp(12), dp(12), dp(12), dp(12));
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
