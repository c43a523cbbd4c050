/*
 * Checks Google Play services availability when message 1 arrives on the caller's looper, or on
 * the main looper if the thread has none. For a status that can be resolved, it posts an error
 * notification with an optional resolution PendingIntent; any other message is only logged.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class AvailabilityHandler extends LooperHandler {
    public final ApiAvailabilityChecker apiAvailability;
    public final Context appContext;

    public AvailabilityHandler(ApiAvailabilityChecker checker, Context context) {
        // Looper.myLooper() is null on a thread that never prepared a looper, so the main looper
        // is used instead.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.apiAvailability = checker;
        // Keeps the application context rather than the caller's context, so the handler holds no
        // activity or service context.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            int versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            ApiAvailabilityChecker checker = this.apiAvailability;
            Context context = this.appContext;
            int status = checker.checkAvailability(context, versionCode);
            // Only statuses 1, 2, 3 and 9 lead to a notification; any other status ends without
            // action.
            if (status == 1 || status == 2 || status == 3 || status == 9) {
                Intent intent = checker.getResolutionIntent(context, status, "n");
                PendingIntent pendingIntent = null;
                // When no resolution intent exists, the notification is still shown, with a null
                // PendingIntent.
                if (intent != null) {
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, 201326592);
                }
                checker.showErrorNotification(context, status, pendingIntent);
                return;
            }
            return;
        }
        Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
    }
}
