/*
 * Hosts the wallpaper categories as pages of a ViewPager2, with a bottom navigation bar that stays
 * in step with the pages through PageChangeListener and NavItemSelectedListener. A one-time
 * onboarding hint is shown on first launch, and its shown flag is saved right away. The opening
 * page comes from the "start_tab" extra, or else from the last saved page. When no network is
 * connected or connecting, a non-cancelable dialog with a retry button is shown, and onDestroy
 * dismisses it.
 */
package zennotec.launcher.jarvis.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import unnamed.ActionClickListener;
import unnamed.Analytics;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.HintDismisser;
import unnamed.NavItemSelectedListener;
import unnamed.PageChangeListener;
import unnamed.WallpaperPagerAdapter;
import unnamed.WindowHelper;

public class WallpaperContainerActivity extends BaseActivity {

    public static final int DEFAULT_TAB = 0;
    public ViewPager2 viewPager;
    public BottomNavigationView bottomNav;
    private Dialog noInternetDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_container);
        Analytics.logScreen(this, "WallpaperContainer");

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);

        viewPager = findViewById(R.id.view_pager);
        bottomNav = findViewById(R.id.bottom_navigation);

        // The order of these colours matches the state sets below: checked items get the primary
        // text colour and unchecked items the tertiary one.
        int[] states = {getColor(R.color.ds_text_primary), getColor(R.color.ds_text_tertiary)};
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getColor(R.color.ds_surface));
        shape.setCornerRadius(50f);
        // Stroke width is the display density cast to int, about 1 dp. For example, density 2.75
        // gives 2 px.
        shape.setStroke((int) getResources().getDisplayMetrics().density, getColor(R.color.ds_border));
        bottomNav.setBackground(shape);

        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked},
                },
                states
        );
        bottomNav.setItemIconTintList(csl);
        bottomNav.setItemTextColor(csl);

        SharedPreferences prefs = getSharedPreferences("JarvisPrefs", MODE_PRIVATE);
        // The flag is saved straight after the hint is set up. The hint therefore appears only on
        // the first launch, even if the user never taps it.
        if (!prefs.getBoolean("wallpaper_onboarding_shown_v2", false)) {
            TextView tvHint = findViewById(R.id.tv_onboarding_hint);
            tvHint.setVisibility(View.VISIBLE);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(getColor(R.color.ds_surface_hi));
            bg.setStroke((int) getResources().getDisplayMetrics().density, getColor(R.color.ds_border));
            bg.setCornerRadius(30f);
            tvHint.setBackground(bg);
            tvHint.setTextColor(Color.WHITE);

            YoYo.with(Techniques.Pulse).duration(1000).repeat(5).playOn(bottomNav);
            YoYo.with(Techniques.FadeInDown).duration(1000).playOn(tvHint);

            Runnable hideRunnable = new HintDismisser(
                    tvHint,
                    3);
            // The same runnable is posted to run after 6000 ms and is also passed to the hint's
            // click listener.
            new Handler(Looper.getMainLooper()).postDelayed(hideRunnable, 6000);

            tvHint.setOnClickListener(new ActionClickListener(
                    this,
                    9,
                    hideRunnable
            ));

            prefs.edit().putBoolean("wallpaper_onboarding_shown_v2", true).apply();
        }

        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this);
        viewPager.setAdapter(adapter);

        final int startTab;
        // An explicit extra wins over the saved page. Both fall back to tab 0.
        if (getIntent().hasExtra("start_tab")) {
            startTab = getIntent().getIntExtra("start_tab", DEFAULT_TAB);
        } else {
            SharedPreferences prefs1 = getSharedPreferences("JarvisPrefs", MODE_PRIVATE);
            startTab = prefs1.getInt("wallpaper_last_page", DEFAULT_TAB);
        }
        // The jump is made without animation, and the nav bar is synced by hand. Both happen
        // before the listeners below are registered, so this first selection does not fire them.
        viewPager.setCurrentItem(startTab, false);
        selectNavItem(startTab);

        viewPager.registerOnPageChangeCallback(new PageChangeListener(
                6,
                this
        ));
        bottomNav.setOnItemSelectedListener(new NavItemSelectedListener(
                5,
                this
        ));

        // getActiveNetworkInfo returns null when there is no default network.
        // isConnectedOrConnecting also counts a connection that is still being set up.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        }

        if (!isConnected) {
            Dialog dialog = new Dialog(this);
            // Kept in a field so onDestroy can dismiss it.
            noInternetDialog = dialog;
            dialog.setContentView(R.layout.dialog_no_internet);
            // Back presses and outside touches can't close the dialog. Only the retry button's
            // listener handles it.
            dialog.setCancelable(false);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
                // Blur behind a window is only available from API 31, so older devices get the
                // plain transparent background.
                if (Build.VERSION.SDK_INT >= 31) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                    WindowHelper.applyBlur(dialog.getWindow().getAttributes());
                }
            }

            TextView btnRetry = dialog.findViewById(R.id.btn_retry);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            TextView tvMessage = dialog.findViewById(R.id.tv_message);
            tvTitle.setTypeface(AppConstants.getTypeface(this));
            tvMessage.setTypeface(AppConstants.getTypeface(this));
            btnRetry.setTypeface(AppConstants.getTypeface(this));
            GradientDrawable shape2 = new GradientDrawable();
            shape2.setColor(getColor(R.color.ds_cta_fill));
            shape2.setCornerRadius(20f);
            btnRetry.setBackground(shape2);
            btnRetry.setTextColor(getColor(R.color.ds_cta_on));
            btnRetry.setOnClickListener(new ActionClickListener(
                    this,
                    10,
                    dialog
            ));
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction stops the dialog's window from outliving the activity.
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
        }
        noInternetDialog = null;
        super.onDestroy();
    }

    /**
     * Maps page 0, 1 and 2 to the static, live and parallax items. Any other position leaves the
     * current selection unchanged.
     */
    public final void selectNavItem(int position) {
        switch (position) {
            case 0:
                bottomNav.setSelectedItemId(R.id.nav_static);
                break;
            case 1:
                bottomNav.setSelectedItemId(R.id.nav_live);
                break;
            case 2:
                bottomNav.setSelectedItemId(R.id.nav_parallax);
                break;
        }
    }
}
