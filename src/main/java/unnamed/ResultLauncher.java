/*
 * Wraps an existing intent ActivityResultLauncher and forwards launch, unregister and getContract
 * to it. Code that expects this type can then drive a launcher registered elsewhere.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/** An androidx ActivityResultLauncher for intents, under the name the app's code uses. */
public final class ResultLauncher extends ActivityResultLauncher<android.content.Intent> {
    public final ActivityResultLauncher<android.content.Intent> delegate;

    /**
     * Accepts a raw launcher; storing it in the Intent-typed field is an unchecked assignment,
     * which the annotation silences.
     */
    @SuppressWarnings("unchecked")
    public ResultLauncher(ActivityResultLauncher launcher) {
        this.delegate = launcher;
    }

    @Override
    public final void launch(android.content.Intent input, ActivityOptionsCompat options) {
        delegate.launch(input, options);
    }

    @Override
    public final void unregister() {
        delegate.unregister();
    }

    @Override
    public final ActivityResultContract<android.content.Intent, ?> getContract() {
        return delegate.getContract();
    }
}
