package unnamed;

/**
 * Callbacks for starting, finishing and creating a support action mode.
 */
public interface SupportActionModeListener {
    void onSupportActionModeFinished(SupportActionMode supportActionMode);
    void onSupportActionModeStarted(SupportActionMode supportActionMode);
    SupportActionMode onWindowStartingSupportActionMode(ModeCallback modeCallback);
}
