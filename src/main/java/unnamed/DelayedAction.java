/*
 * Runs one queued step of the assistant screen, chosen by kind, against the activity's input
 * field, message list, thread adapter and thread view. Any kind above 2 falls to the microphone
 * request.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * Later steps of the assistant screen. 0: after the offline notice, closes the keyboard; 1: the
 * start-up greeting in an empty thread; 2: scrolls the thread to its end; 3: asks for the microphone
 * (request 101).
 */
public final class DelayedAction implements Runnable {
    /**
     * Type value given to the greeting ChatMessage.
     */
    private static final int TYPE_ASSISTANT = 1;
    public final AssistantActivity activity;
    public final int kind;

    public DelayedAction(AssistantActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        AssistantActivity a = activity;
        // A step posted earlier may run after the screen began closing; returning here keeps it
        // off a finishing activity's views.
        if (a.isFinishing()) return;
        switch (kind) {
            case 0: {
                InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(a.inputField.getWindowToken(), 0);
                a.scrollToEnd();
                break;
            }
            case 1:
                // The greeting goes only into an empty thread and not when offline; after the add,
                // size - 1 is its index, so an empty list gives notifyItemInserted(0).
                if (a.messages.isEmpty() && !a.offline) {
                    ChatMessage hello = new ChatMessage(TYPE_ASSISTANT, a.getString(R.string.as_greeting));
                    a.messages.add(hello);
                    a.threadAdapter.notifyItemInserted(a.messages.size() - 1);
                    a.scrollToEnd();
                }
                break;
            case 2: {
                int count = a.threadAdapter.getItemCount();
                // An empty thread has count 0, and count - 1 would be -1, so no scroll is made.
                if (count > 0) a.threadView.scrollToPosition(count - 1);
                break;
            }
            default:
                PermissionHelper.requestPermissions(a, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
                break;
        }
    }
}
