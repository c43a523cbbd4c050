package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.WindowManager;

/** Window and content-info helpers for API-level specific calls. */
public final class WindowHelper {

    private WindowHelper() {
    }

    /** Blurs what lies behind a dialog window (API 31+; FLAG_BLUR_BEHIND must be set too). */
    public static void applyBlur(WindowManager.LayoutParams params) {
        if (params != null && Build.VERSION.SDK_INT >= 31) {
            params.setBlurBehindRadius(40);
        }
    }

    /** A ContentInfo builder for pasted or dropped clip data; source is a ContentInfo source. */
    public static ContentInfo.Builder createContentBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
