// Stand-in for AppCompat's TwilightManager (shrunk name): b = LocationManager, c = TwilightState, d = Context.
package unnamed;

import android.content.Context;
import android.location.LocationManager;

public final class P3 {
    public final Object b;
    public final Object c = new aS();
    public final Object d;

    public P3(Context context, LocationManager locationManager) {
        this.d = context;
        this.b = locationManager;
    }
}
