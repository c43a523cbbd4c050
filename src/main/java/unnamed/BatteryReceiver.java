package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery changes for the home screen (kind 1): keeps the latest level and charging state where
 * the HUD views read them, and tells the home pages to redraw.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    /** Battery level 0..100, or -1 before the first broadcast. */
    public static int level = -1;
    public static boolean charging;

    public final int kind;

    public BatteryReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        level = raw < 0 || scale <= 0 ? -1 : Math.round(raw * 100f / scale);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        if (kind == 1 && level >= 0 && TimeWeatherWidget.batteryMeter != null && TimeWeatherWidget.batteryPercentText != null) {
            // The HUD battery (the clock widget's gauge and percent) follows every change.
            TimeWeatherWidget.batteryMeter.setLevel(level);
            TimeWeatherWidget.batteryMeter.setCharging(charging);
            TimeWeatherWidget.batteryPercentText.setText(context.getString(zennotec.launcher.jarvis.R.string.battery_str) + " " + level + "%");
        }
        LocalBroadcast.getInstance(context).send(new Intent("jarvis_battery_changed")
                .putExtra("level", level).putExtra("charging", charging));
    }
}
