// Stand-in for AppCompat's TwilightManager.TwilightState (shrunk name): a = isNight, b = nextUpdate (ms).
package unnamed;

public final class aS {
    public boolean a;
    public long b;
}
