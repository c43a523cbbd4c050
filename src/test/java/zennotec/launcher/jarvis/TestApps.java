/*
 * Builds a fake installed app for Robolectric tests. One ApplicationInfo and one exported
 * ActivityInfo, sharing package and label, are wrapped in a PackageInfo and registered with the
 * shadow package manager. The same activity is also wrapped as a LauncherActivityInfo and added to
 * the shadow LauncherApps for the current user. This lets code that queries either service see the
 * same app.
 */
package zennotec.launcher.jarvis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Process;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The tests' installer: a package with one MAIN/LAUNCHER activity, in the package manager and LauncherApps. */
public final class TestApps {
    /**
     * Holds static helpers only; the private constructor keeps the class from being instantiated.
     */
    private TestApps() {
    }

    /** Installs pkg with its launcher activity activityName; returns that activity. */
    public static ActivityInfo install(Application app, String pkg, String activityName, String label, int category,
            long firstInstallTime) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        appInfo.category = category;
        // The installed flag is OR-ed in, so any other flags already set on the fresh
        // ApplicationInfo stay.
        appInfo.flags |= ApplicationInfo.FLAG_INSTALLED;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = activityName;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = appInfo;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = appInfo;
        info.activities = new ActivityInfo[]{activity};
        // The install time is stored only on the PackageInfo; the LauncherApps entry below carries
        // none.
        info.firstInstallTime = firstInstallTime;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The incremental state marks the package as not loading and fully loaded (progress 1f),
        // under the calling process's user.
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity,
                new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        // The LauncherActivityInfo is built through reflection on its (Context,
        // LauncherActivityInfoInternal) constructor.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        shadowOf((LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                .addActivity(Process.myUserHandle(), launcherInfo);
        // Returns the same ActivityInfo object that both registrations hold.
        return activity;
    }
}
