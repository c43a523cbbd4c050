package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

/**
 * The views of the "choose apps for a category" dialog, and what it edits, handed to BackgroundTask 6
 * once the app list is loaded.
 */
public final class AppDrawerViews {
    public Context context;
    public Dialog dialog;
    public View toggleButton;
    public RecyclerView recyclerView;
    public EditText searchField;
    public FastScrollStripView fastScroll;
    public TextView giantLetter;
    public View bubbleScroll;
    public LinearLayout bubbleContainer;
    public DialogState dialogState;
    public AppFilterList filterList;
}
