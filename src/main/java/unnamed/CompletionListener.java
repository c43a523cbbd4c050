package unnamed;

/** Receives the text confirmed in a text-entry dialog (MonogramDialogBuilder): a name, a word. */
public interface CompletionListener {
    void onNameEntered(String text);
}
