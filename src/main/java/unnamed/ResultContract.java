package unnamed;

import androidx.activity.result.contract.ActivityResultContract;

/** androidx ActivityResultContract under the name the app's code uses. */
public abstract class ResultContract<I, O> extends ActivityResultContract<I, O> {
}
