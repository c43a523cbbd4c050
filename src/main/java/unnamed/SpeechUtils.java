package unnamed;

/** Speech-recognition helpers of the assistant. */
public final class SpeechUtils {
    /**
     * Recognition services preferred over others when several are installed, in order: the Google
     * app's and the on-device one of Android System Intelligence.
     */
    public static final String[] PREFERRED_PACKAGES = {
            "com.google.android.googlequicksearchbox",
            "com.google.android.as",
    };

    private SpeechUtils() {
    }
}
