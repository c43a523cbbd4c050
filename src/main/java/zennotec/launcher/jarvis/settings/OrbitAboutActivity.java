package zennotec.launcher.jarvis.settings;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ContextWrapperHolder;
import unnamed.PurchaseAndLauncherHandler;
import unnamed.SpeakDoneCallback;
import unnamed.UiTask;

/**
 * The about page: the app's name and version, the plan (pro or free) and a button that restores
 * purchases. A restore reports back through PurchaseAndLauncherHandler kind 3.
 */
public class OrbitAboutActivity extends BaseActivity {
    public TextView statusView;
    public TextView messageView;
    public ProgressBar progressView;
    public TextView restoreButton;
    /** True while a restore runs; a second tap is ignored. */
    public boolean restoreInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (getResources().getDisplayMetrics().density * 20);
        int accent = AppUtils.getAccentColor(this);
        int text = AppUtils.getTextColor(this);

        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.BLACK);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        scroll.addView(root);

        TextView back = new TextView(this);
        back.setId(R.id.about_back);
        back.setText(R.string.about_back);
        back.setTextColor(text);
        back.setPadding(0, 0, 0, pad);
        // The page closes through the UI queue, after the tap feedback.
        back.setOnClickListener(v -> v.post(new UiTask(15, this)));
        root.addView(back);

        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setTextColor(accent);
        title.setTextSize(24);
        title.setTypeface(AppUtils.getTypeface(this));
        root.addView(title);

        TextView version = new TextView(this);
        version.setId(R.id.about_version);
        version.setTextColor(text);
        version.setText(getString(R.string.about_version, versionName()));
        root.addView(version);

        statusView = new TextView(this);
        statusView.setId(R.id.about_status);
        statusView.setTextColor(accent);
        statusView.setPadding(0, pad, 0, 0);
        statusView.setText(AppUtils.isPremium(this) ? "pro" : "free");
        root.addView(statusView);

        restoreButton = new TextView(this);
        restoreButton.setId(R.id.about_restore);
        restoreButton.setText(R.string.about_restore_purchases);
        restoreButton.setTextColor(accent);
        restoreButton.setGravity(Gravity.CENTER_VERTICAL);
        restoreButton.setPadding(0, pad, 0, pad / 2);
        restoreButton.setOnClickListener(v -> restorePurchases());
        root.addView(restoreButton);

        progressView = new ProgressBar(this);
        progressView.setId(R.id.about_progress);
        progressView.setVisibility(View.GONE);
        root.addView(progressView);

        messageView = new TextView(this);
        messageView.setId(R.id.about_message);
        messageView.setTextColor(text);
        root.addView(messageView);

        setContentView(scroll);
    }

    private String versionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Asks the billing manager for held purchases; the flag remembers whether prime was already on. */
    public void restorePurchases() {
        if (restoreInProgress) {
            return;
        }
        restoreInProgress = true;
        setProgressVisible(true);
        messageView.setText("");
        ContextWrapperHolder.get(this).restorePurchases(
                new PurchaseAndLauncherHandler(3, new SpeakDoneCallback(this, AppUtils.isPremium(this))));
    }

    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        restoreButton.setEnabled(!visible);
    }

    public void showMessage(int resId) {
        messageView.setText(resId);
    }
}
