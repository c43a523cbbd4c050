// Stand-in for the measurement SDK's sampled preference: three keys (start time, count, value)
// in the owner's preferences; reset starts a new sample.
package unnamed;

import android.content.SharedPreferences;

public final class SampledValue {
    public final PersistedConfig owner;
    public final String startKey;
    public final String countKey;
    public final String valueKey;

    public SampledValue(PersistedConfig owner, String prefix) {
        this.owner = owner;
        this.startKey = prefix + ":start";
        this.countKey = prefix + ":count";
        this.valueKey = prefix + ":value";
    }

    public void reset() {
        owner.checkThread();
        SharedPreferences.Editor edit = owner.getPreferences().edit();
        edit.remove(countKey);
        edit.remove(valueKey);
        edit.putLong(startKey, System.currentTimeMillis());
        edit.apply();
    }
}
