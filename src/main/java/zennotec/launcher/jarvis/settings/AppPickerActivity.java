/*
 * Lets the user pick an app from a searchable, alphabet-indexed list. onCreate starts an
 * AppLoaderTask on a new thread, attaches a text watcher to the search box and builds the letter
 * strip. allApps and adapter are filled in outside this class, and filterApps stays a no-op until
 * both exist. filterApps rebuilds the adapter's items from allApps using searchQuery and the
 * category held by appFilter. onStart and onStop attach and detach the InputWatcher in pairs.
 */
package zennotec.launcher.jarvis.settings;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;

import unnamed.AppCategories;
import unnamed.AppEntry3;
import unnamed.AppLoaderTask;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DispatchClickListener;
import unnamed.DispatchingTextWatcher;
import unnamed.GridTouchHandler;
import unnamed.InputWatcher;
import unnamed.ItemCollector;

public class AppPickerActivity extends BaseActivity {

    public RecyclerView appList;
    public EditText searchBox;
    /**
     * Read from the "extra_home_position" intent extra and left at -1 when the caller gives none.
     */
    public int homePosition = -1;
    public AppPickerActivity activity;
    /** Position used when no home position is given. */
    public static int defaultHomePosition = -1;
    public AppPickerAdapter adapter;
    /**
     * Matching lowercases only the app label, so this must hold lowercase text for matches to be
     * case-insensitive; an empty query skips the search filter.
     */
    public String searchQuery = "";

    public ArrayList allApps;
    public LinearLayout fastScroller;
    public InputWatcher searchWatcher;
    public ItemCollector appFilter;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        setContentView(R.layout.activity_shortcut_picker);
        activity = this;
        homePosition = getIntent().getIntExtra("extra_home_position", -1);

        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.select_app));
        title.setTypeface(AppUtils.getTypeface(activity));

        appList = findViewById(R.id.recycler_shortcuts);
        appList.setLayoutManager(new LinearLayoutManager(this));

        searchBox = findViewById(R.id.picker_search);
        fastScroller = findViewById(R.id.fast_scroller);

        // 1. Load apps on a background thread
        new Thread(new AppLoaderTask(this, 0)).start();

        // 2. Setup Search Listener
        searchBox.addTextChangedListener(new DispatchingTextWatcher(0, this));

        // 3. Setup Fast Scroller
        String[] alphabet = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        // Each letter becomes its own tap target, and its listener receives the letter. The
        // container also gets a touch handler built from the same alphabet array.
        for (String letter : alphabet) {
            TextView tv = new TextView(this);
            tv.setText(letter);
            tv.setTextColor(activity.getColor(R.color.ds_text_tertiary));
            tv.setTextSize(10);
            tv.setPadding(10, 5, 10, 5);
            tv.setTypeface(AppUtils.getTypeface(activity));

            tv.setOnClickListener(new DispatchClickListener(this, 2, letter));
            fastScroller.addView(tv);
        }

        fastScroller.setOnTouchListener(new GridTouchHandler(this, 0, alphabet));
    }
    public final void filterApps() {
        // Returns silently while loading is still under way; a later call does the filtering once
        // both fields are set.
        if (allApps == null || adapter == null) return;

        // A new list is built on each call and swapped in whole, so allApps itself is never
        // modified.
        ArrayList filtered = new ArrayList();
        for (AppEntry3 item : (ArrayList<AppEntry3>) allApps) {
            // --- Search filter ---
            if (!searchQuery.isEmpty() && !item.label.toLowerCase().contains(searchQuery)) continue;

            // --- Category filter ---
            if (appFilter != null) {
                String pkg = item.activityInfo.getComponentName().getPackageName();
                String category = (String) appFilter.selectedCategory;
                // The category filter applies only when a category is selected. Apps whose package
                // has no entry in AppCategories.byPackage get a null category and are dropped.
                if (category != null) {
                    String appCategory = pkg == null ? null : (String) AppCategories.byPackage.get(pkg);
                    if (!category.equals(appCategory)) continue;
                }
            }

            filtered.add(item);
        }

        adapter.items = filtered;
        // A full refresh is needed because the entire item list was replaced.
        adapter.notifyDataSetChanged();
    }


    @Override
    public final void onStart() {
        super.onStart();
        // Attached on start and detached on stop, so the watcher only exists while the screen is
        // visible.
        searchWatcher = InputWatcher.attach(searchBox, appList);
    }

    @Override
    public final void onStop() {
        InputWatcher.detach(searchWatcher);
        // Cleared so a detached watcher is not detached a second time or reused.
        searchWatcher = null;
        super.onStop();
    }

}
