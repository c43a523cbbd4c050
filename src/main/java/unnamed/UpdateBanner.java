package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import zennotec.launcher.jarvis.R;

/**
 * The in-app update banner: a strip at the bottom of the activity's content with a message and
 * one button. {@link #showAvailable} offers "Update" (UpdateBannerClick 0: starts the Play update
 * flow, flexible if allowed, else immediate); {@link #showDownloaded} offers "Restart"
 * (UpdateBannerClick 1: completes a downloaded update).
 */
public final class UpdateBanner {
    public final Activity activity;
    public AppUpdateManager updateManager;
    public AppUpdateInfo updateInfo;
    /** The banner view, made on first show. */
    public LinearLayout view;
    public TextView message;
    public TextView button;

    public UpdateBanner(Activity activity, AppUpdateManager updateManager) {
        this.activity = activity;
        this.updateManager = updateManager;
    }

    /** Offers to start the update that info describes. */
    public final void showAvailable(AppUpdateInfo info) {
        updateInfo = info;
        show(R.string.update_banner_available, R.string.update_banner_update, 0);
    }

    /** Offers to restart into an update that finished downloading. */
    public final void showDownloaded() {
        show(R.string.update_banner_downloaded, R.string.update_banner_restart, 1);
    }

    public final void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public final boolean isShown() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void show(int text, int action, int clickAction) {
        if (view == null && !build()) {
            return;
        }
        message.setText(text);
        button.setText(action);
        button.setOnClickListener(new UpdateBannerClick(this, clickAction));
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
    }

    private boolean build() {
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return false;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int accent = AppUtils.getAccentColor(activity);
        int pad = Math.round(14 * density);
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, pad / 2, pad / 2, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(12 * density);
        bg.setColor(0xF00A0D12);
        bg.setStroke(Math.max(1, Math.round(density)), accent);
        view.setBackground(bg);
        // Taps on the strip do not fall through to the home screen below.
        view.setClickable(true);

        message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        message.setTypeface(AppUtils.getTypeface(activity));
        view.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        button = new TextView(activity);
        button.setTextColor(accent);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setTypeface(AppUtils.getTypeface(activity));
        button.setPadding(pad, pad / 2, pad, pad / 2);
        view.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int margin = Math.round(16 * density);
        if (content instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            lp.setMargins(margin, margin, margin, margin * 3);
            ((ViewGroup) content).addView(view, lp);
        } else {
            ((ViewGroup) content).addView(view);
        }
        return true;
    }
}
