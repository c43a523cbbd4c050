/*
 * Saved view state that adds an enabled flag to the parent state given to AbsSavedState.
 */
package unnamed;

import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class ServiceTokenHolder extends AbsSavedState {

    public boolean enabled;

    public static final SpecFactory DEFAULT_SPEC = new SpecFactory(29);

    public ServiceTokenHolder(Parcelable capacity) {
        super(capacity);
    }

}
