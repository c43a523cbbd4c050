/*
 * Serves one of two roles for an owner, chosen by constructor: built with a Context it keeps the
 * PowerManager and sets c to 0, built with a P3 it keeps that object and sets c to 1. f, g and q
 * switch on c. f gives the broadcasts for the role, g returns 2 or 1 for the current state, and q
 * calls the owner's q(true, true). In the P3 role, g caches its answer with a time after which it
 * is recomputed from the last known location, or from the hour of day when no location is
 * available.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

public final class Y2 extends a3 {

    /**
     * A PowerManager when c is 0 or a P3 when c is 1; g casts it accordingly.
     */
    public final Object e;
    /**
     * 0 or 1, set by whichever constructor ran.
     */
    public final int c;
    /**
     * The owner, also passed to the superclass; q calls its q.
     */
    public final d3 d;

    public Y2(d3 owner, Context context) {
        super(owner);
        this.c = 0;
        this.d = owner;
        // The PowerManager is fetched from the application context, so only that object is kept,
        // not the given context.
        this.e = (PowerManager) context.getApplicationContext().getSystemService("power");
    }

    public Y2(d3 owner, P3 twilightManager) {
        super(owner);
        this.c = 1;
        this.d = owner;
        this.e = twilightManager;
    }

    /**
     * Role 0 listens for power-save mode changes; role 1 listens for clock and time-zone changes
     * and for TIME_TICK, which the system sends every minute.
     */
    @Override
    public final IntentFilter f() {
        switch (this.c) {
            case 0:
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return intentFilter;
            default:
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction("android.intent.action.TIME_SET");
                intentFilter2.addAction("android.intent.action.TIMEZONE_CHANGED");
                intentFilter2.addAction("android.intent.action.TIME_TICK");
                return intentFilter2;
        }
    }

    @Override
    public final int g() {
        switch (this.c) {
            case 0:
                return T2.a((PowerManager) this.e) ? 2 : 1;
            default:
                // Role 1 returns 2 when z ends up true and 1 otherwise.
                P3 twilightManager = (P3) this.e;
                aS twilightState = (aS) twilightManager.c;
                boolean z;
                // The cached state is reused until its next update time has passed
                if (twilightState.b > System.currentTimeMillis()) {
                    z = twilightState.a;
                } else {
                    Context context = (Context) twilightManager.d;
                    LocationManager locationManager = (LocationManager) twilightManager.b;
                    Location lastKnownLocation = null;
                    // The network location needs coarse permission and the GPS one needs fine
                    // permission; a missing permission, a disabled provider or an exception leaves
                    // that location null.
                    if (androidx.core.content.PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("network")) {
                                lastKnownLocation = locationManager.getLastKnownLocation("network");
                            }
                        } catch (Exception e) {
                            Log.d("TwilightManager", "Failed to get last known location", e);
                        }
                    }
                    Location location = null;
                    if (androidx.core.content.PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("gps")) {
                                location = locationManager.getLastKnownLocation("gps");
                            }
                        } catch (Exception e) {
                            Log.d("TwilightManager", "Failed to get last known location", e);
                        }
                    }
                    // Prefer the newer of the two locations
                    if (location != null && lastKnownLocation != null
                            ? location.getTime() > lastKnownLocation.getTime() : location != null) {
                        lastKnownLocation = location;
                    }
                    z = false;
                    if (lastKnownLocation != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // One ZR instance is created on first use and shared through the static
                        // ZR.d.
                        if (ZR.d == null) {
                            ZR.d = new ZR();
                        }
                        ZR calculator = ZR.d;
                        // a is called for one day ago, for now and for one day ahead (86400000 ms
                        // is a day). c, b and a are read right after the call for now, and b after
                        // the call for one day ahead.
                        calculator.a(
                                lastKnownLocation.getLatitude(),
                                lastKnownLocation.getLongitude(),
                                currentTimeMillis - 86400000L);
                        calculator.a(
                                lastKnownLocation.getLatitude(),
                                lastKnownLocation.getLongitude(), currentTimeMillis);
                        if (calculator.c == 1) {
                            z = true;
                        }
                        long sunrise = calculator.b;
                        long sunset = calculator.a;
                        calculator.a(
                                lastKnownLocation.getLatitude(),
                                lastKnownLocation.getLongitude(),
                                86400000L + currentTimeMillis);
                        long nextSunrise = calculator.b;
                        // With sunrise and sunset both known, the next check is one minute after
                        // whichever comes next. With sunrise 06:00, sunset 18:00 and now 12:00 it
                        // is 18:01; at 05:00 it is 06:01; at 20:00 it is one minute after
                        // nextSunrise. If either is -1, the check waits twelve hours.
                        long nextUpdate = sunrise != -1L && sunset != -1L
                                ? (currentTimeMillis <= sunset ? currentTimeMillis > sunrise ? sunset : sunrise : nextSunrise) + 60000L
                                : currentTimeMillis + 43200000L;
                        // The result and its expiry are stored, so calls before nextUpdate return
                        // z without touching location.
                        twilightState.a = z;
                        twilightState.b = nextUpdate;
                    } else {
                        Log.i("TwilightManager", "Could not get last known location. This is probably"
                                + " because the app does not have any location permissions. Falling"
                                + " back to hardcoded sunrise/sunset values.");
                        // Without a location, hours 22 through 5 give true, e.g. 23:00 returns 2
                        // and 12:00 returns 1. This result is not cached, so the next call tries
                        // location again.
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        if (hour < 6 || hour >= 22) {
                            z = true;
                        }
                    }
                }
                return z ? 2 : 1;
        }
    }

    /**
     * Both roles make the same call to the owner.
     */
    @Override
    public final void q() {
        switch (this.c) {
            case 0:
                this.d.q(true, true);
                break;
            default:
                this.d.q(true, true);
                break;
        }
    }
}
