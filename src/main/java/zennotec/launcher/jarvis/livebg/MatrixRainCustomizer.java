/*
 * Builds a dialog with a live rain preview, a speed seek bar and a glitch check box. Each control
 * writes its setting to the live background preferences at once and updates the preview.
 * Dismissing the dialog stops the preview and sends a local broadcast so the home screen rebuilds
 * its background.
 */
package zennotec.launcher.jarvis.livebg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.EmojiInitTask;
import zennotec.launcher.jarvis.R;

/**
 * The matrix-rain customiser of the live background screen: a running preview of the rain, its
 * speed (0.05 to 1.0 screen heights a second) and the glitch mode. Each change is stored at once
 * in the live background's settings and shown in the preview; closing the dialog tells the home
 * screen to rebuild its background.
 */
public final class MatrixRainCustomizer {
    private MatrixRainCustomizer() {
    }

    /** Seek bar progress 0..95 for a speed. */
    public static int progressFor(float speed) {
        // This is the inverse of speedFor: speed 0.35 gives 35 - 5 = 30, and speeds outside
        // 0.05..1.0 are clamped to the bar's range.
        return Math.max(0, Math.min(95, Math.round(speed * 100f) - 5));
    }

    public static float speedFor(int progress) {
        // Progress 0 maps to 0.05 and 95 maps to 1.0, so the bar cannot store a speed of zero.
        return (progress + 5) / 100f;
    }

    public static AlertDialog show(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, 0);

        MatrixRainBackground preview = new MatrixRainBackground(activity);
        // Preview mode skips the dim overlay in draw and keeps scheduleIdlePark from posting a
        // park; disabling idle parking also clears any park already pending.
        preview.setPreviewMode(true);
        preview.setIdleParkEnabled(false);
        content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(140 * density)));

        TextView speedLabel = new TextView(activity);
        speedLabel.setText(R.string.rain_speed_label);
        content.addView(speedLabel);
        SeekBar speed = new SeekBar(activity);
        speed.setMax(95);
        // The starting values come from the preview, which read the stored settings in its
        // constructor, so the controls open matching what is saved.
        speed.setProgress(progressFor(preview.speed));
        content.addView(speed);

        CheckBox glitch = new CheckBox(activity);
        glitch.setText(R.string.rain_glitch_label);
        glitch.setChecked(preview.glitchMode);
        content.addView(glitch);

        speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress above runs before this listener is attached, so opening the dialog
                // writes nothing; only later changes are stored.
                preview.setSpeed(speedFor(progress));
                prefs(activity).edit().putFloat(MatrixRainBackground.KEY_SPEED, speedFor(progress)).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        glitch.setOnCheckedChangeListener((button, checked) -> {
            preview.setGlitchMode(checked);
            prefs(activity).edit().putBoolean(MatrixRainBackground.KEY_GLITCH, checked).apply();
        });

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rain_customizer_title)
                .setView(content)
                .setPositiveButton(R.string.rain_customizer_done, null)
                .create();
        dialog.setOnDismissListener(d -> {
            // stop runs onAnimationStateChanged(false), which removes the preview's pending pulse
            // and frame callbacks so they do not outlive the dialog.
            preview.stop();
            LocalBroadcastManager.getInstance(activity)
                    .sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
        });
        dialog.show();
        // start sets isRunning and posts the first pulse and frame; the preview never parks
        // because preview mode is on.
        preview.start();
        return dialog;
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(EmojiInitTask.PREFS, Context.MODE_PRIVATE);
    }
}
