package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Display helpers: the clock text in the user's 12/24-hour choice, and dp to pixels. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The current time, "h:mm" or "HH:mm" after the launcher's clock setting. */
    public static String getTimeText(Context context) {
        String pattern = AppUtils.is12HourFormat(context) ? "h:mm" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
