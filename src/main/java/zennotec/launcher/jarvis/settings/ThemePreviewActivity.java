package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.UiTaskRunner;

/**
 * Preview of a theme that arrived by link or push (extra "extra_theme"): its name, description
 * and colours. Apply downloads the theme's images and makes it the custom theme (ThemeManager);
 * premium themes stay locked for non-premium users.
 */
public class ThemePreviewActivity extends BaseActivity {

    public Context context;
    public JarvisTheme theme;
    public View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        theme = (JarvisTheme) getIntent().getSerializableExtra("extra_theme");
        int accent = AppUtils.getAccentColor(this);
        if (theme != null && theme.accentColor != null) {
            try {
                accent = Color.parseColor(theme.accentColor);
            } catch (IllegalArgumentException ignored) {
            }
        }
        int pad = Math.round(20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad * 2, pad, pad);
        root.setBackgroundColor(0xFF05090D);

        TextView name = new TextView(this);
        name.setText(theme != null && theme.name != null ? theme.name : getString(R.string.theme_preview_untitled));
        name.setTextColor(accent);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        name.setTypeface(AppUtils.getTypeface(this));
        root.addView(name);

        TextView description = new TextView(this);
        description.setText(theme != null && theme.description != null ? theme.description : "");
        description.setTextColor(Color.WHITE);
        root.addView(description);

        ProgressBar progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        loadingView = progress;

        boolean locked = theme != null && theme.premium && !AppUtils.isPremium(this);
        TextView action = new TextView(this);
        action.setText(locked ? R.string.theme_preview_unlock
                : theme != null && theme.id != null ? R.string.tone_theme_apply : R.string.theme_preview_close);
        action.setTextColor(accent);
        action.setPadding(0, pad, 0, pad);
        action.setOnClickListener(v -> {
            if (locked) {
                AppUtils.openPremiumPage(this);
            } else if (theme != null && theme.id != null) {
                apply();
            } else {
                finish();
            }
        });
        root.addView(action);
        setContentView(root);
    }

    /** Downloads the theme's images off the main thread, then makes it the custom theme and closes. */
    public final void apply() {
        loadingView.setVisibility(View.VISIBLE);
        Handler main = new Handler(Looper.getMainLooper());
        ThemeManager manager = ThemeManager.getInstance(this);
        new Thread(() -> {
            try {
                org.json.JSONObject json = manager.download(theme);
                main.post(() -> {
                    loadingView.setVisibility(View.GONE);
                    manager.applyCustomTheme(json);
                    finish();
                });
            } catch (Exception e) {
                main.post(new UiTaskRunner(this, 26, e));
            }
        }, "theme-download").start();
    }
}
