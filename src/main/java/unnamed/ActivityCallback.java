package unnamed;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * The assistant screen as a callback: action results (chip and reply) go into its thread, the end of
 * a spoken reply returns it to idle, and run() sends the typed input (the in-app keyboard's enter).
 */
public final class ActivityCallback implements ReplyCallback, Runnable {
    public final AssistantActivity activity;

    public ActivityCallback(AssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReply(String chip, String text) {
        if (activity.isFinishing()) return;
        if (chip != null) activity.addStatusChip(chip);
        if (text != null) activity.addReply(text);
    }

    /** A reply has been spoken (or could not be): the screen goes back to idle unless it listens. */
    public final void onSpeechDone() {
        if (!activity.isFinishing() && activity.state == 4) activity.applyState(1);
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) activity.submitInput();
    }
}
