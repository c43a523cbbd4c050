package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

/**
 * Starts an activity for a result (kind 2, androidx StartActivityForResult): the input is the
 * intent, the output the result code with the returned intent.
 */
public final class ActivityResultContractStart extends ResultContract<Intent, ActivityResult> {
    public final int kind;

    public ActivityResultContractStart(int kind) {
        this.kind = kind;
    }

    @Override
    public final Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public final ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
