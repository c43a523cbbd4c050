package unnamed;

/** Closes a dialog when run (for example by a sheet header's back button). */
public final class DialogCloseListener implements Runnable {
    public final LanguageDialog dialog;
    public final int kind;

    public DialogCloseListener(LanguageDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
