/*
 * Handles touches on home fragment views, with the constructor's mode choosing the behavior. Mode
 * 0 only copies the raw pointer position into the fragment's drag offsets and leaves the event
 * unconsumed. Each other mode acts as a press button: it scales the view up on down, scales it
 * back on up or cancel, and acts only on an up that lands inside the view and finds no shared
 * popup showing. Mode 1 starts NewsActivity, mode 2 starts MediaWidgetActivity, mode 3 toggles the
 * camera torch, and any other value opens or reuses the dialer overlay and plays its staggered
 * entry animation. State is shared with the HomeFragment instance (cached camera manager and id,
 * torch flag, dialer view) and with HomeFragment statics.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.themes.ThemeManager;

import java.lang.ref.WeakReference;

public final class HomeTouchHandler implements View.OnTouchListener {
    public final HomeFragment host;
    /**
     * 0 tracks drag position, 1 to 3 are the news, media and torch buttons, and every other value
     * falls through the switch to the dialer code after it.
     */
    public final int mode;

    /* touch handler for home fragment views; the mode selects the action */
    public HomeTouchHandler(HomeFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        HomeFragment host = this.host;
        switch (mode) {

            case 0: {
                // Masking drops the pointer-index bits, so the comparison sees the plain action.
                int actionActual = event.getActionMasked();
                if (actionActual == MotionEvent.ACTION_DOWN || actionActual == MotionEvent.ACTION_MOVE) {
                    // Raw coordinates are screen-relative rather than view-relative, so the stored
                    // offsets do not depend on which view was touched.
                    host.dragOffsetX = event.getRawX();
                    host.dragOffsetY = event.getRawY();
                }
                // Returning false leaves the event to the view's own onTouchEvent, so this
                // listener only observes.
                return false;
            }

            case 1: {
                // getAction is compared unmasked, so pointer actions of a second finger match no
                // case and fall to default, which returns false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on down claims the gesture, so the up or cancel that
                        // follows is delivered to this listener.
                        LogMessages.scaleView(v, 1.2f, 1.2f, 120);
                        AppUtils.playFeedback(host.context, v);
                        return true;
                    case MotionEvent.ACTION_UP: {
                        LogMessages.scaleView(v, 1.0f, 1.0f, 120);
                        // Event coordinates are relative to the view, so a release outside
                        // 0..width by 0..height counts as an abandoned press: the scale is
                        // restored but nothing opens. For example, with width 100 a release at x =
                        // 120 returns here.
                        if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()) {
                            return true;
                        }
                        // A showing shared popup absorbs the tap: it is dismissed and the action
                        // is skipped, so one tap never both closes the popup and opens a screen.
                        if (PopupHolder.popupWindow != null && PopupHolder.popupWindow.isShowing()) {
                            PopupHolder.popupWindow.dismiss();
                            return true;
                        }
                        // The static flag on HomeFragment is set before the view fades and the
                        // activity starts.
                        HomeFragment.pendingReturnAnimation = true;
                        // The tapped view fades to alpha 0 over 300 ms while the swipe catcher is
                        // animated with it.
                        v.animate().alpha(0f).setDuration(300).start();
                        HomeFragment.animateSwipeCatcher(HomeFragment.swipeCatcher, v, true, null, 8);
                        Intent intent = new Intent(host.context, NewsActivity.class);
                        host.startActivity(intent);
                        AppUtils.applyTransition(host.context);
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        LogMessages.scaleView(v, 1.0f, 1.0f, 120);
                        return true;
                    default:
                        return false;
                }
            }

            // Mode 2 follows the same press pattern as mode 1 but starts MediaWidgetActivity with
            // no fade, flag or transition call.
            case 2: {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogMessages.scaleView(v, 1.2f, 1.2f, 120);
                        AppUtils.playFeedback(host.context, v);
                        return true;
                    case MotionEvent.ACTION_UP: {
                        LogMessages.scaleView(v, 1.0f, 1.0f, 120);
                        if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()) {
                            return true;
                        }
                        if (PopupHolder.popupWindow != null && PopupHolder.popupWindow.isShowing()) {
                            PopupHolder.popupWindow.dismiss();
                            return true;
                        }

                        Intent intent = new Intent(host.context, MediaWidgetActivity.class);
                        host.startActivity(intent);
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        LogMessages.scaleView(v, 1.0f, 1.0f, 120);
                        return true;
                    default:
                        return false;
                }
            }

            // Mode 3 toggles the torch; a valid release first gives a 40 ms vibration and then
            // runs the flash checks.
            case 3: {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogMessages.scaleView(v, 1.2f, 1.2f, 120);
                        AppUtils.playFeedback(host.context, v);
                        return true;
                    case MotionEvent.ACTION_UP: {
                        LogMessages.scaleView(v, 1.0f, 1.0f, 120);
                        if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()) {
                            return true;
                        }
                        if (PopupHolder.popupWindow != null && PopupHolder.popupWindow.isShowing()) {
                            PopupHolder.popupWindow.dismiss();
                            return true;
                        }

                        Vibrator vibrator = (Vibrator) host.context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            // VibrationEffect needs API 26 or newer.
                            vibrator.vibrate(VibrationEffect.createOneShot(40L, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                        if (PopupHolder.popupWindow != null && PopupHolder.popupWindow.isShowing()) {
                            PopupHolder.popupWindow.dismiss();
                            return true;
                        }

                        PackageManager packageManager = host.context.getPackageManager();
                        // Devices without a flash unit get a long toast and nothing else; a null
                        // PackageManager is treated the same way.
                        if (packageManager == null || !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

                            String featureUnsupported = host.context.getString(R.string.this_feature_is_incompatible_to_this_device);
                            Toast.makeText(host.context, featureUnsupported, Toast.LENGTH_LONG).show();
                            return true;
                        }
                        // The CameraManager is looked up once and cached on the fragment; if the
                        // service is null the field stays null and the next tap looks it up again.
                        if (host.cameraManager == null) {
                            host.cameraManager = (CameraManager) host.context.getSystemService(Context.CAMERA_SERVICE);
                        }
                        CameraManager cameraManager = host.cameraManager;
                        if (cameraManager == null) {
                            String cameraUnavailable = host.context.getString(R.string.camera_service_unavailable);
                            Toast.makeText(host.context, cameraUnavailable, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // The camera id is cached after the first success and is the first entry
                        // in the list. An empty list or an access failure shows a toast and leaves
                        // cameraId null, so the next tap retries.
                        if (host.cameraId == null) {
                            try {
                                String[] cameraIds = cameraManager.getCameraIdList();
                                if (cameraIds == null || cameraIds.length <= 0) {
                                    Toast.makeText(host.context,
                                            R.string.no_usable_camera_found, Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                host.cameraId = cameraIds[0];
                            } catch (CameraAccessException | RuntimeException exception) {
                                Log.e("FlashToggle", "Failed to get camera ID", exception);
                                Toast.makeText(host.context, R.string.camera_error,
                                        Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        }
                        // The glow is recolored with the current accent color on every toggle,
                        // whichever way the torch goes.
                        if (HomeFragment.jarvisGlowView != null) {
                            HomeFragment.jarvisGlowView.setAccentColor(AppUtils.getAccentColor(host.context));
                        }
                        // torchOn is the fragment's own record of the torch, not a query of the
                        // device. Turning on sets it first and rolls it back together with the
                        // glow if setTorchMode throws, so the next tap tries to turn on again.
                        if (!host.torchOn) {
                            host.torchOn = true;
                            if (HomeFragment.jarvisGlowView != null) {
                                HomeFragment.jarvisGlowView.setVisibility(View.VISIBLE);
                            }
                            try {
                                host.cameraManager.setTorchMode(host.cameraId, true);
                                HomeFragment.showJarvisText(host.context, R.string.flash_on);
                            } catch (CameraAccessException | IllegalArgumentException | SecurityException error) {
                                Log.e("FlashToggle", "Failed to turn on flashlight", error);
                                Toast.makeText(host.context, R.string.unable_to_turn_on_flashlight,
                                        Toast.LENGTH_SHORT).show();
                                host.torchOn = false;
                                if (HomeFragment.jarvisGlowView != null) {
                                    HomeFragment.jarvisGlowView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            host.torchOn = false;
                            // Turning off restores the flashlight icon. A custom theme supplies
                            // its own image when the path is non-empty; otherwise the bundled
                            // drawable is tinted with the accent color by MULTIPLY. A custom theme
                            // with an empty path leaves the icon unchanged.
                            if (ThemeManager.getInstance(host.context).isCustomThemeActive()) {
                                String imagePath = ThemeManager.getInstance(host.context)
                                        .getCurrentTheme().assets.homeFlashlightIcon;
                                if (imagePath != null && !imagePath.isEmpty()) {
                                    ThemeManager.loadImage(host.context, imagePath, host.flashLightIcon);
                                }
                            } else {
                                host.flashLightIcon.setImageResource(R.drawable.utility_flashlight_icon);
                                Drawable preservedDrawable = host.flashLightIcon.getDrawable();
                                if (preservedDrawable != null) {
                                    preservedDrawable.setColorFilter(AppUtils.getAccentColor(host.context),
                                            PorterDuff.Mode.MULTIPLY);
                                }
                            }
                            if (HomeFragment.jarvisGlowView != null) {
                                HomeFragment.jarvisGlowView.setVisibility(View.GONE);
                            }
                            try {
                                host.cameraManager.setTorchMode(host.cameraId, false);
                                HomeFragment.showJarvisText(host.context, R.string.flash_off);
                            } catch (CameraAccessException | IllegalArgumentException | SecurityException error) {
                                Log.e("FlashToggle", "Failed to turn off flashlight", error);
                                Toast.makeText(host.context,
                                        host.context.getString(R.string.unable_to_turn_on_flashlight),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        LogMessages.scaleView(v, 1.0f, 1.0f, 120);
                        return true;
                    default:
                        return false;
                }
            }

        }
        // Reached only for modes other than 0 to 3, because every branch of those cases returns;
        // this path drives the dialer overlay.
        int actionCurrent = event.getAction();
        switch (actionCurrent) {

            case MotionEvent.ACTION_DOWN:
                LogMessages.scaleView(v, 1.2f, 1.2f, 120);
                AppUtils.playFeedback(host.context, v);
                return true;
            case MotionEvent.ACTION_UP: {
                LogMessages.scaleView(v, 1.0f, 1.0f, 120);
                if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()) {
                    return true;
                }
                if (PopupHolder.popupWindow != null && PopupHolder.popupWindow.isShowing()) {
                    PopupHolder.popupWindow.dismiss();
                    return true;
                }
                // Without a context or the static main layout there is nowhere to attach the
                // dialer, so the tap is consumed silently.
                if (host.context == null || HomeFragment.mainLayout == null) {
                    return true;
                }
                // open the dialer overlay, creating it when it is missing or detached
                if (host.dialerView == null || host.dialerView.getParent() != HomeFragment.mainLayout) {
                    host.dialerView = new HeroDialerView(host.context);
                    HomeFragment.mainLayout.addView(host.dialerView, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                }
                HeroDialerView dialer = host.dialerView;
                // States 1 and 2 make the tap a no-op. State 3 passes, and the running view
                // animations of its children are cancelled below so the entry animations start
                // from the values set here.
                int dialerState = dialer.state;
                if (dialerState == 1 || dialerState == 2) {
                    return true;
                }

                boolean globalAnimatorActive = dialerState == 3;
                // The state becomes 1 before any setup, so a second tap during setup or the entry
                // animation returns at the check above.
                dialer.state = 1;
                // The dialer is published through the static weak reference, so other code can
                // reach it without keeping it alive.
                HeroDialerView.instance = new WeakReference<>(dialer);
                // Earlier posts of both runnables are removed; pendingRunnable is posted again at
                // the end with a 640 ms delay.
                dialer.removeCallbacks(dialer.pendingRunnable);
                dialer.removeCallbacks(dialer.finishRunnable);
                if (globalAnimatorActive) {
                    for (int i = 0; i < dialer.getChildCount(); i++) {
                        dialer.getChildAt(i).animate().cancel();
                    }
                }
                Context context = dialer.context;
                AppUtils.applyTransition(context);
                HeroDialerView.setDragEnabled(true);
                // Default center: horizontally centered and 70% down the screen. For example, 1080
                // x 2400 gives (540, 1680).
                dialer.centerX = dialer.screenWidth / 2;
                dialer.centerY = (int) (dialer.screenHeight * 0.7f);
                // When the static icon is laid out, its vertical center relative to the dialer
                // replaces centerY, but only if it lies below the top third and above the bottom
                // edge. With screenHeight 2400 the threshold is 800, so a center of 900 is used
                // and 700 is ignored.
                if (HomeFragment.jarvisIcon != null && HomeFragment.jarvisIcon.isLaidOut()) {
                    int[] jarvisPos = new int[2];
                    int[] dialerPos = new int[2];
                    HomeFragment.jarvisIcon.getLocationInWindow(jarvisPos);
                    dialer.getLocationInWindow(dialerPos);
                    int relativeY = jarvisPos[1] - dialerPos[1];
                    int jarvisCenterY = relativeY + HomeFragment.jarvisIcon.getHeight() / 2;
                    if (jarvisCenterY > dialer.screenHeight / 3 && jarvisCenterY < dialer.screenHeight) {
                        dialer.centerY = jarvisCenterY;
                    }
                }
                // Sizes scale with screen width; at 1080 px innerRadius is 395, buttonSize 146 and
                // centerSize 281 after rounding.
                dialer.innerRadius = Math.round(dialer.screenWidth * 0.3656f);
                dialer.buttonSize = Math.round(dialer.screenWidth * 0.135f);
                dialer.centerSize = Math.round(dialer.screenWidth * 0.26f);
                WindowInsetsCompat compat = ViewCompat.getRootWindowInsets(dialer);
                // 7 selects the system bar insets
                dialer.topOffset = compat != null ? compat.getInsets(WindowInsetsCompat.Type.systemBars()).top : 0;
                // A missing or zero top inset falls back to 3.2% of screen height, so 2400 gives
                // 77.
                if (dialer.topOffset <= 0) {
                    dialer.topOffset = Math.round(dialer.screenHeight * 3.2f / 100f);
                }
                // The bottom offset has no fallback and stays 0 when root insets are not yet
                // available.
                dialer.bottomOffset = compat != null
                        ? compat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                        : 0;
                dialer.typeface = AppUtils.getTypeface(context);
                int theme = AppUtils.getThemeMode(context);
                int baseColor = AppUtils.getBaseColor(theme);
                // Text, accent and hint colors share the theme's base color at alpha 255, 165 and
                // 115. The background uses the contrast color at 205 for theme 2 and at 190
                // otherwise.
                dialer.textColor = AppUtils.withAlpha(baseColor, 255);
                dialer.accentColor = AppUtils.withAlpha(baseColor, 165);
                dialer.hintColor = AppUtils.withAlpha(baseColor, 115);
                dialer.tintColor = ViewHelpers.getHintColor(context);
                dialer.backgroundColor = AppUtils.withAlpha(AppUtils.getContrastColor(theme),
                        theme == 2 ? 205 : 190);
                // the layout is rebuilt when theme, colors or center position change
                int seedHash = (AppUtils.getPrimaryColor(context) + theme * 31) * 31;
                // Shifting centerY right by 3 divides it by 8, so small moves of the center keep
                // the same hash: 1680 and 1687 both give 210, while 1688 gives 211. Overflow in
                // the multiplications just wraps, which is harmless for an equality check.
                int layoutHash = (AppUtils.getAccentColor(context) + seedHash) * 31 + (dialer.centerY >> 3);
                // When a built layout's hash differs from the stored one, it is torn down first:
                // the pending input task is released, children are removed and lastText is
                // cleared. buildLayout then runs with initialized false.
                if (dialer.initialized && layoutHash != dialer.reservedValue) {
                    InputWatcher.release(dialer.pendingTask);
                    dialer.pendingTask = null;
                    dialer.removeAllViews();
                    dialer.lastText = "";
                    dialer.initialized = false;
                    dialer.buildLayout();
                    dialer.initialized = true;
                }
                // The hash is stored on every opening, so the next opening compares against this
                // one.
                dialer.reservedValue = layoutHash;
                // Only a first opening builds here; after the rebuild branch initialized is true
                // again, so this is skipped.
                if (!dialer.initialized) {
                    dialer.buildLayout();
                    dialer.initialized = true;
                }
                ThemeManager.getInstance(context).applyTheme(dialer);
                // Each opening starts empty: dialed digits and the pending call number are
                // cleared.
                dialer.dialedDigits.setLength(0);
                dialer.pendingCallNumber = null;
                dialer.setVisibility(View.VISIBLE);
                // Any earlier watcher task is released before a new one is attached to the search
                // field. If watch returns null, a DialerClickListener with mode 1 is set on the
                // field instead.
                InputWatcher.release(dialer.pendingTask);
                dialer.pendingTask = InputWatcher.watch(dialer.searchField, null);
                if (dialer.pendingTask == null) {
                    dialer.searchField.setOnClickListener(new DialerClickListener(dialer, 1));
                }
                HomeFragment.setHudExpanded(false, false, null);
                HeroDialerView.animateFab(false);

                // Each element below is reset to hidden start values and then animated back to
                // rest with staggered delays. Scrim and background image start at 0 ms, title and
                // ring at 60, keypad from 90, search field 120, call button 140, number row 160,
                // bottom buttons 200 and results 220. The scrim fades to photoDim rather than to
                // 1, and the background image animates only when it is visible.
                dialer.scrim.setAlpha(0f);
                dialer.scrim.animate().alpha(dialer.photoDim).setDuration(220).start();
                if (dialer.backgroundImage.getVisibility() == View.VISIBLE) {
                    dialer.backgroundImage.setAlpha(0f);
                    dialer.backgroundImage.animate().alpha(1f).setDuration(220).start();
                }
                dialer.titleView.setAlpha(0f);
                dialer.titleView.setTranslationY(-dialer.screenHeight * 4 / 100f);
                dialer.titleView.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setStartDelay(60)
                        .setDuration(280)
                        .setInterpolator(new DecelerateInterpolator(1.6f))
                        .start();

                dialer.searchField.setAlpha(0f);
                dialer.searchField.setTranslationY(-dialer.screenHeight * 3 / 100f);
                dialer.searchField.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setStartDelay(120)
                        .setDuration(280)
                        .setInterpolator(new DecelerateInterpolator(1.6f))
                        .start();

                dialer.ringView.setAlpha(0f);
                dialer.ringView.setScaleX(0.82f);
                dialer.ringView.setScaleY(0.82f);
                dialer.ringView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setStartDelay(60)
                        .setDuration(320)
                        .setInterpolator(new DecelerateInterpolator(1.8f))
                        .withLayer()
                        .start();

                // Key j starts displaced opposite the direction j*30-90 degrees by 0.35 of
                // innerRadius, at half scale, and slides back to its place with 24 ms more delay
                // per key. For example, j = 0 points to -90 degrees, so with innerRadius 395 it
                // starts 138.25 px lower (startY positive) and moves up.
                for (int j = 0; j < dialer.keypadButtons.length; j++) {
                    View button = dialer.keypadButtons[j];
                    double angle = Math.toRadians((j * 30) - 90);
                    float startX = (float) (-Math.cos(angle) * dialer.innerRadius * 0.35f);
                    float startY = (float) (-Math.sin(angle) * dialer.innerRadius * 0.35f);
                    button.setAlpha(0f);
                    button.setScaleX(0.5f);
                    button.setScaleY(0.5f);
                    button.setTranslationX(startX);
                    button.setTranslationY(startY);
                    button.animate()
                            .alpha(1f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .translationX(0f)
                            .translationY(0f)
                            .setStartDelay(90 + j * 24L)
                            .setDuration(260)
                            .setInterpolator(new OvershootInterpolator(1.25f))
                            .withLayer()
                            .start();
                }

                // The call button grows from zero scale and turns from -60 degrees to upright,
                // with overshoot.
                dialer.callButton.setAlpha(0f);
                dialer.callButton.setScaleX(0f);
                dialer.callButton.setScaleY(0f);
                dialer.callButton.setRotation(-60f);
                dialer.callButton.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .rotation(0f)
                        .setStartDelay(140)
                        .setDuration(300)
                        .setInterpolator(new OvershootInterpolator(1.2f))
                        .withLayer()
                        .start();

                dialer.numberRow.setAlpha(0f);
                dialer.numberRow.setScaleX(0.3f);
                dialer.numberRow.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .setStartDelay(160)
                        .setDuration(280)
                        .setInterpolator(new DecelerateInterpolator(1.8f))
                        .start();

                dialer.resultsContainer.setAlpha(0f);
                dialer.resultsContainer.setTranslationY(dialer.screenHeight * 3 / 100f);
                dialer.resultsContainer.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setStartDelay(220)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator(1.6f))
                        .start();

                View[] bottomButtons = {dialer.simButton, dialer.contactsButton};
                // Both bottom buttons rise from 5% of screen height below with the same 200 ms
                // delay.
                for (int j = 0; j < bottomButtons.length; j++) {
                    View button = bottomButtons[j];
                    button.setAlpha(0f);
                    button.setTranslationY(dialer.screenHeight * 5 / 100f );
                    button.animate()
                            .alpha(1f)
                            .translationY(0f)
                            .setStartDelay(200)
                            .setDuration(280)
                            .setInterpolator(new DecelerateInterpolator(1.6f))
                            .start();
                }

                // Permissions and the display are refreshed after the animations are queued, and
                // pendingRunnable then runs 640 ms after this tap.
                dialer.refreshPermissions();
                dialer.updateDisplay();
                dialer.postDelayed(dialer.pendingRunnable, 640);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                LogMessages.scaleView(v, 1.0f, 1.0f, 120);
                return true;
        }
        // Other actions, such as move and pointer events, are left unconsumed.
        return false;
    }

}
