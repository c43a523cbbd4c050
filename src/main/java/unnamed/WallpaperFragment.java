package unnamed;

import android.content.Intent;
import android.os.Bundle;

/** Live-wallpaper list page of the wallpaper hub; a pack tap opens its preview (DCL 26). */
public class WallpaperFragment extends HostFragmentImpl {

    /** Starts the activity for a result that comes back to this page. */
    public final void startForResult(Intent intent, int requestCode, Bundle options) {
        startActivityForResult(intent, requestCode, options);
    }
}
