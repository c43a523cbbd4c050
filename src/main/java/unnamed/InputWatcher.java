package unnamed;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches a text field and the soft keyboard: {@link #active} tells whether the keyboard is up for
 * the field; when a watched list starts being dragged, the keyboard is hidden. The last attached
 * watcher is {@link #current}. Detach (or release) it when the screen stops. The launcher's own
 * keyboard also types into the field through it: plain text goes in at the cursor, and Hangul
 * syllables are composed in place (the composition is replaced until a new one starts).
 */
public final class InputWatcher {
    public static InputWatcher current;

    public final EditText editText;
    public final Object target;
    public boolean active;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public RecyclerView.OnScrollListener scrollListener;
    /** Cursor in the field after the last text the keyboard put in. */
    public int cursorPosition;
    /** Start of the syllable being composed, or -1. */
    public int composeStart = -1;
    /** The Hangul composer while the Korean layout is used, else null; set by the keyboard's layout switch. */
    public HangulComposer composer;

    public InputWatcher(EditText editText, Object target) {
        this.editText = editText;
        this.target = target;
    }

    /** Starts watching; a null field gives null. */
    public static InputWatcher attach(EditText editText, Object target) {
        if (editText == null) return null;
        InputWatcher watcher = new InputWatcher(editText, target);
        watcher.layoutListener = () -> {
            WindowInsets insets = editText.getRootWindowInsets();
            watcher.active = insets != null && android.os.Build.VERSION.SDK_INT >= 30
                    && insets.isVisible(WindowInsets.Type.ime()) && editText.hasFocus();
        };
        editText.getViewTreeObserver().addOnGlobalLayoutListener(watcher.layoutListener);
        if (target instanceof RecyclerView) {
            watcher.scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) watcher.reset();
                }
            };
            ((RecyclerView) target).addOnScrollListener(watcher.scrollListener);
        }
        current = watcher;
        return watcher;
    }

    public static InputWatcher watch(EditText editText, Object target) {
        return attach(editText, target);
    }

    /** Stops watching; null is ignored. */
    public static void detach(InputWatcher watcher) {
        if (watcher == null) return;
        if (watcher.layoutListener != null) {
            watcher.editText.getViewTreeObserver().removeOnGlobalLayoutListener(watcher.layoutListener);
            watcher.layoutListener = null;
        }
        if (watcher.scrollListener != null && watcher.target instanceof RecyclerView) {
            ((RecyclerView) watcher.target).removeOnScrollListener(watcher.scrollListener);
            watcher.scrollListener = null;
        }
        watcher.active = false;
        if (current == watcher) current = null;
    }

    public static void release(InputWatcher watcher) {
        detach(watcher);
    }

    /** Hides the keyboard and takes the focus from the field. */
    public final void reset() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
        active = false;
    }

    /** Focuses the field and shows the keyboard for it. */
    public final void handleClick() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static HangulComposer getComposer(InputWatcher watcher) {
        return watcher == null ? null : watcher.composer;
    }

    /**
     * Puts composed text in the field: kind 1 replaces the syllable being composed, kind 0 starts
     * a new composition at the cursor.
     */
    public static void commit(InputWatcher watcher, int kind, String value) {
        android.text.Editable ed = watcher.editText.getText();
        if (ed == null) return;
        int cursor = Math.max(0, Math.min(watcher.editText.getSelectionEnd(), ed.length()));
        int start = kind == 1 && watcher.composeStart >= 0 && watcher.composeStart <= cursor ? watcher.composeStart : cursor;
        String text = value == null ? "" : value;
        ed.replace(start, cursor, text);
        // The composition is the last character: a syllable moved on by a vowel leaves the one
        // before it finished.
        watcher.composeStart = text.isEmpty() ? -1 : start + text.length() - 1;
        watcher.cursorPosition = start + text.length();
        watcher.editText.setSelection(watcher.cursorPosition);
    }

    /** Inserts text at the cursor (replacing a selection) and ends any composition. */
    public static void insertText(InputWatcher watcher, String text) {
        android.text.Editable ed = watcher.editText.getText();
        if (ed == null || text == null) return;
        int a = Math.max(0, Math.min(watcher.editText.getSelectionStart(), watcher.editText.getSelectionEnd()));
        int b = Math.max(0, Math.max(watcher.editText.getSelectionStart(), watcher.editText.getSelectionEnd()));
        ed.replace(a, Math.min(b, ed.length()), text);
        watcher.composeStart = -1;
        watcher.cursorPosition = a + text.length();
        watcher.editText.setSelection(watcher.cursorPosition);
    }
}
