package unnamed;

/** Told when the settings store changes (UiTask 17 notifies the registered listeners). */
public interface SettingsListener {
    void onSettingsChanged();
}
