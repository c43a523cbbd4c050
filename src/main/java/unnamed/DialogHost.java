package unnamed;

/** The page behind a billing dialog, told when the dialog is confirmed. */
public final class DialogHost {
    /** A page that can be confirmed. */
    public interface Page {
        void onConfirm();
    }

    public final Page page;

    public DialogHost(Page page) {
        this.page = page;
    }
}
