package zennotec.launcher.jarvis.ui.onboarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import unnamed.AppUtils;

/**
 * First-run intro shown over the home screen: a dimmed picture of the home screen (the hero
 * screen) that zooms into place while the intro lines appear one after another. A tap after the
 * last line (or the skip text at any time) removes the overlay and runs the on-dismiss action,
 * which starts the guided onboarding.
 */
public class JarvisShowcaseOverlay extends FrameLayout {

    /** Delays in ms at which the title, the three lines and the continue hint appear. */
    public static final long[] durations = {400L, 1400L, 2400L, 3400L, 4400L};
    /** Last captured home screen; kept so a replay needs no new capture. */
    public static Bitmap heroBitmap;
    public static Runnable onDismissed;

    /** The image of the home screen behind the intro text. */
    public static class HeroView extends ImageView {
        public HeroView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
            setAlpha(0.35f);
        }

        public void setHeroScreen(Bitmap bitmap) {
            setImageBitmap(bitmap);
            setScaleX(1.15f);
            setScaleY(1.15f);
            animate().scaleX(1f).scaleY(1f).alpha(0.45f).setDuration(1200L).start();
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HeroView heroView;
    public final TextView[] lines;
    public boolean finished;

    public JarvisShowcaseOverlay(Context context) {
        super(context);
        setBackgroundColor(0xF2050A10);
        setClickable(true);
        heroView = new HeroView(context);
        addView(heroView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = Math.round(28 * getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        int accent = AppUtils.getAccentColor(context);
        int[] texts = {R.string.showcase_title, R.string.showcase_line_1, R.string.showcase_line_2,
                R.string.showcase_line_3, R.string.showcase_tap_to_continue};
        lines = new TextView[texts.length];
        for (int i = 0; i < texts.length; i++) {
            TextView tv = new TextView(context);
            tv.setText(texts[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(i == 0 ? accent : Color.WHITE);
            tv.setTextSize(i == 0 ? 26f : (i == texts.length - 1 ? 13f : 16f));
            tv.setTypeface(AppUtils.getTypeface(context));
            tv.setAlpha(0f);
            tv.setPadding(0, pad / 3, 0, pad / 3);
            column.addView(tv);
            lines[i] = tv;
        }
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView skip = new TextView(context);
        skip.setText(R.string.showcase_skip);
        skip.setTextColor(0xB3FFFFFF);
        skip.setPadding(pad, pad, pad, pad);
        skip.setOnClickListener(v -> dismiss());
        addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setOnClickListener(v -> {
            if (finished) {
                dismiss();
            }
        });
        for (int i = 0; i < lines.length; i++) {
            final int index = i;
            handler.postDelayed(() -> {
                lines[index].animate().alpha(1f).setDuration(500L).start();
                if (index == lines.length - 1) {
                    finished = true;
                }
            }, durations[i]);
        }
    }

    public static void setOnDismissed(Runnable runnable) {
        onDismissed = runnable;
    }

    /** Adds the overlay to the activity's content unless one is already showing. */
    public static void show(Activity activity, Bitmap hero) {
        if (activity == null || activity.isFinishing() || isShowing(activity)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        JarvisShowcaseOverlay overlay = new JarvisShowcaseOverlay(activity);
        if (hero != null) {
            heroBitmap = hero;
            overlay.heroView.setHeroScreen(hero);
        }
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.bringToFront();
    }

    public static boolean isShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof JarvisShowcaseOverlay) {
                return true;
            }
        }
        return false;
    }

    /** Fades out, removes the overlay and runs the on-dismiss action once. */
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        setClickable(false);
        animate().alpha(0f).setDuration(300L).withEndAction(() -> {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            Runnable action = onDismissed;
            if (action != null) {
                action.run();
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /** Visible for the view hierarchy only: the overlay consumes every touch while shown. */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

}
