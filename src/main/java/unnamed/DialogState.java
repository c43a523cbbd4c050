package unnamed;

import java.util.ArrayList;

/** The categories that the app chooser edits, and what to do once one of them has changed. */
public final class DialogState {
    public final ArrayList<AppFilterList> lists = new ArrayList<>();
    /** Runs after a category's apps have been changed (to save and refresh). */
    public Runnable onChanged;
}
