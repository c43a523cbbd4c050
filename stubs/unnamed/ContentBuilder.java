// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat (reader name ContentBuilder): builds a
// ContentInfoCompat; the flags half is FlagSetter.
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

public interface ContentBuilder {
    void setContentUri(Uri uri);

    void setExtras(Bundle extras);

    ContentInfoCompat build();
}
