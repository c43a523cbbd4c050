package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The tilt that moves the 3D wallpaper: the device's rotation around its X and Y axes, smoothed
 * and limited to -1..1 in {@link #offsetX} and {@link #offsetY}, between {@link #start} and
 * {@link #stop}.
 */
public final class ParallaxController implements SensorEventListener {
    /** Rotation speed (rad/s) that moves the picture to its edge in one second. */
    private static final float FULL_TILT = 1.5f;
    /** How much of the previous offset stays with each reading (low-pass smoothing). */
    private static final float SMOOTHING = 0.9f;

    public final Context context;
    public volatile float offsetX;
    public volatile float offsetY;
    private long lastTimestamp;
    private boolean running;

    public ParallaxController(Context context) {
        this.context = context;
    }

    public void start() {
        if (running) return;
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyro == null) return;
        lastTimestamp = 0;
        sensors.registerListener(this, gyro, SensorManager.SENSOR_DELAY_GAME);
        running = true;
    }

    public void stop() {
        if (!running) return;
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) sensors.unregisterListener(this);
        running = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp != 0) {
            float dt = (event.timestamp - lastTimestamp) / 1e9f;
            float x = offsetX * SMOOTHING + event.values[1] * dt / FULL_TILT;
            float y = offsetY * SMOOTHING + event.values[0] * dt / FULL_TILT;
            offsetX = Math.max(-1f, Math.min(1f, x));
            offsetY = Math.max(-1f, Math.min(1f, y));
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
