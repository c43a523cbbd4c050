/*
 * Lists the apps recorded as hidden and lets the user remove them from that list, but only after
 * the device credential is confirmed when the lock screen is secure. onCreate sets up the page,
 * then either starts the system credential screen or builds the list at once. onActivityResult
 * builds the list on success and closes the page otherwise. populateHiddenApps reads the hidden
 * package names from AppUtils and makes one card row per package, with an icon, a label and a
 * delete button. Taps are passed on to shared click-listener classes.
 */
package zennotec.launcher.jarvis.settings;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BackCallback;
import unnamed.BaseActivity;
import unnamed.ClickHandler;
import unnamed.DispatchClickListener;
import unnamed.RemoveAppClickListener;
import unnamed.ViewHelpers;

/**
 * The credential check runs in onCreate, so each new instance asks again before the list is shown.
 */
public class HiddenAppsActivity extends BaseActivity {

    public FlowLayout flowLayout;
    public TextView emptyView;
    public int screenWidth;

    /**
     * The same code is passed to startActivityForResult and checked in onActivityResult, which
     * ties the credential result back to this screen.
     */
    public final int credentialRequestCode = 122;
    public boolean keyguardPassed = false;

    /**
     * Set to this early in onCreate; populateHiddenApps uses it as the Context for every view it
     * creates, so it must be assigned before the list is built.
     */
    public HiddenAppsActivity hostActivity;

    /** No pending request. */
    public static final int NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Match the system bars to the page background.
        {
            // The status and navigation bars both take the page background colour.
            int st = getColor(R.color.ds_bg);
            getWindow().setStatusBarColor(st);
            getWindow().setNavigationBarColor(st);
        }
        hostActivity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.hidden_apps_list);

        flowLayout = findViewById(R.id.flow_lay);
        emptyView = findViewById(R.id.textView2);
        TextView emptyheader = findViewById(R.id.textView);
        // Hidden at first; populateHiddenApps shows it again only when the hidden-apps list is
        // empty.
        emptyView.setVisibility(View.GONE);

        // wire header back arrow
        View backBtn = findViewById(R.id.back_arrow);
        if (backBtn != null) {
            backBtn.setOnClickListener(new ClickHandler(6, this));
        }

        // theme the screen + flush the system bars
        View root = findViewById(R.id.mainlay);
        ViewHelpers.applyDefaultTypeface(root);
        ViewHelpers.setTransparentSystemBars(this);
        ViewHelpers.applyPaddingFrom(root, flowLayout);

        // Require the device credential before showing the hidden-apps list
        // when the device has a secure lock screen.
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // A null KeyguardManager or an insecure lock screen skips the check and builds the list
        // directly.
        boolean needsCredential = km != null
                && km.isKeyguardSecure();
        if (needsCredential) {
            // The result arrives in onActivityResult under credentialRequestCode, and the list is
            // built only there.
            Intent intent = km.createConfirmDeviceCredentialIntent("", "");
            startActivityForResult(intent, credentialRequestCode);
        } else {
            populateHiddenApps();
        }

        // Back key + predictive back
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 2));
    }

    /**
     * Rebuilds the whole list on each call, so calling it again after the hidden set changes gives
     * a fresh view with no duplicate rows.
     */
    public final void populateHiddenApps() {
        emptyView.setVisibility(View.GONE);
        ArrayList<String> apps = AppUtils.getHiddenApps(hostActivity);

        flowLayout.removeAllViews();

        // With an empty list the loop below adds nothing, so only the empty message is left on
        // screen.
        if (apps.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < apps.size(); i++) {
            final String packageName = apps.get(i);

            // ── Row container (horizontal LinearLayout) ──────────────────
            LinearLayout row = new LinearLayout(hostActivity);
            ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(rowParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundResource(R.drawable.ds_card_bg);
            int rowPad = AppUtils.dpToPx(hostActivity, 12);
            row.setPadding(rowPad, rowPad, rowPad, rowPad);

            // ── App icon (hidden in incognito) ───────────────────────────
            boolean isIncognito = AppUtils.isIncognitoMode(hostActivity);
            // In incognito mode no icon is added, and the name margin shrinks from 12dp to 4dp so
            // the text sits near the card edge.
            if (!isIncognito) {
                ImageView appIcon = new ImageView(hostActivity);
                int iconSize = AppUtils.dpToPx(hostActivity, 40);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                appIcon.setLayoutParams(iconParams);
                try {
                    Drawable icon = hostActivity.getPackageManager()
                            .getApplicationIcon(packageName);
                    appIcon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package is no longer installed, the icon view stays blank but the row
                    // is still added.
                    e.printStackTrace();
                }
                row.addView(appIcon);
            }

            // ── App name ─────────────────────────────────────────────────
            TextView appNameText = new TextView(hostActivity);
            // Width 0 with weight 1 lets the name fill the space left in the row, which pushes the
            // delete button to the end; long names are cut to one line with an ellipsis.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            nameParams.setMarginStart(AppUtils.dpToPx(hostActivity, isIncognito ? 4 : 12));
            appNameText.setLayoutParams(nameParams);
            appNameText.setTextColor(hostActivity.getColor(R.color.ds_text_primary));
            appNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            appNameText.setTypeface(AppUtils.getTypeface(hostActivity));
            appNameText.setMaxLines(1);
            appNameText.setEllipsize(TextUtils.TruncateAt.END);
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                // A missing package gives a null ApplicationInfo, and the row then reads
                // "(unknown)".
                ai = null;
            }
            final String applicationName = String.valueOf(ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
            appNameText.setText(applicationName);
            row.addView(appNameText);

            // ── Delete button ────────────────────────────────────────────
            ImageView deleteIcon = new ImageView(hostActivity);
            int deleteSize = AppUtils.dpToPx(hostActivity, 40);
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(deleteSize, deleteSize);
            deleteParams.setMarginStart(AppUtils.dpToPx(hostActivity, 8));
            deleteIcon.setLayoutParams(deleteParams);
            int padding = AppUtils.dpToPx(hostActivity, 9);
            deleteIcon.setPadding(padding, padding, padding, padding);
            deleteIcon.setImageResource(R.drawable.cross_icon);
            deleteIcon.setColorFilter(hostActivity.getColor(R.color.ds_icon));

            TypedValue outValue = new TypedValue();
            // The borderless ripple is used only if the theme defines that attribute; otherwise
            // the button has no background.
            if (getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)) {
                deleteIcon.setBackgroundResource(outValue.resourceId);
            }

            // The listener gets the live list, this row's index and the row view, so it can act on
            // both the stored entry and the visible row.
            deleteIcon.setOnClickListener(new RemoveAppClickListener(this, apps, i, row, 1));
            // Tapping the row itself is sent to the shared dispatcher with code 15 and this row's
            // package name.
            row.setOnClickListener(new DispatchClickListener(this, 15, packageName));

            row.addView(deleteIcon);
            flowLayout.addView(row);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == credentialRequestCode) {
            // Any result other than RESULT_OK, such as a cancel, closes the page, so the list is
            // never shown without a confirmed credential.
            if (resultCode == RESULT_OK) {
                populateHiddenApps();
            } else {
                // Cancel or fail
                finish();
            }
        }
    }
}
