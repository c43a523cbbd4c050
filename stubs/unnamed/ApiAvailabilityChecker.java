// Stand-in for Play services GoogleApiAvailability: checks the installed Google Play services
// package, builds a store intent to resolve a problem, and posts a notification about it.
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class ApiAvailabilityChecker {
    public static final String GMS_PACKAGE = "com.google.android.gms";

    /** 0 = SUCCESS, 1 = SERVICE_MISSING, 2 = SERVICE_VERSION_UPDATE_REQUIRED, 3 = SERVICE_DISABLED. */
    public int checkAvailability(Context context, int minVersionCode) {
        // Only presence, the enabled flag and the version code are checked here;
        // GoogleApiAvailability also verifies the Play services package signature and can answer
        // other codes such as SERVICE_INVALID (9), which this stub never returns.
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return 3;
        }
        long version = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        return version < minVersionCode ? 2 : 0;
    }

    public Intent getResolutionIntent(Context context, int status, String trackingSource) {
        if (status == 3) {
            return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", GMS_PACKAGE, null));
        }
        if (status == 1 || status == 2 || status == 9) {
            Uri uri = Uri.parse("market://details?id=" + GMS_PACKAGE + "&pcampaignid=gcore_" + trackingSource);
            return new Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.vending")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        return null;
    }

    public void showErrorNotification(Context context, int status, PendingIntent resolution) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channel = "com.google.android.gms.availability";
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channel, "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("Google Play services")
                .setContentText(status == 2 ? "Update Google Play services" : "Get Google Play services")
                .setAutoCancel(true);
        if (resolution != null) {
            builder.setContentIntent(resolution);
        }
        manager.notify(39789, builder.build());
    }
}
