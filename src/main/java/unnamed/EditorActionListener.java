/*
 * Routes the keyboard's action key and a hardware Enter from the assistant's input field to the
 * activity's submitInput, and consumes the action only when it submits.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/** The keyboard's action key in the assistant's input field (kind 0): sends the typed text. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final AssistantActivity activity;

    public EditorActionListener(int kind, AssistantActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter counts only on its key-down, so the key-up of the same press returns
        // false unless actionId is itself send, done or go.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO || enter) {
            activity.submitInput();
            // Returning true tells the TextView that the action was consumed.
            return true;
        }
        return false;
    }
}
