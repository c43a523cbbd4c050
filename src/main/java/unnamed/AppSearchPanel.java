package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import zennotec.launcher.jarvis.R;

/**
 * The pull-down search at the top of the home screen. Typing filters the installed apps (prefix
 * matches first, then, when fewer than four, substring matches); the search itself runs off the
 * main thread (AssistantTask 24) and posts the result back (AssistantTask 25). Web suggestions
 * are scheduled by the text watcher when enabled.
 */
public class AppSearchPanel extends FragmentHost {

    public Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public EditText searchField;
    public View hintView;
    public View logoView;
    public TextView resultsLabel;
    public View emptyView;
    /** The block of results (label and list). */
    public View resultsList;
    /** The result list itself. */
    public RecyclerView resultsView;
    public ResultsAdapter adapter;
    public final ArrayList<AppEntry> results = new ArrayList<>();
    /** The apps searched; the drawer's shared list. */
    public List<AppEntry> allApps;
    public Timer debounceTimer;
    /** Increases with every edit, so late web suggestions of older text are dropped. */
    public int requestId;
    public SuggestionTask pendingSuggestion;
    /** 3 while the field is empty. */
    public int state = 3;

    public AppSearchPanel() {
        super();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context ctx = requireContext();
        float density = getResources().getDisplayMetrics().density;
        int accent = AppUtils.getAccentColor(ctx);
        int pad = Math.round(16 * density);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xF0050A0F);
        root.setPadding(pad, pad * 3, pad, pad);

        EditText field = new EditText(ctx);
        field.setHint(R.string.search_str);
        field.setSingleLine(true);
        field.setTextColor(Color.WHITE);
        field.setHintTextColor(0x80FFFFFF);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setTypeface(AppUtils.getTypeface(ctx));
        root.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout empty = new LinearLayout(ctx);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView logo = new ImageView(ctx);
        logo.setImageResource(android.R.drawable.ic_menu_search);
        logo.setColorFilter(accent);
        empty.addView(logo, new LinearLayout.LayoutParams(Math.round(56 * density), Math.round(56 * density)));
        TextView hint = new TextView(ctx);
        hint.setText(R.string.search_panel_hint);
        hint.setTextColor(0xB3FFFFFF);
        hint.setGravity(Gravity.CENTER);
        empty.addView(hint);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout block = new LinearLayout(ctx);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setVisibility(View.GONE);
        TextView label = new TextView(ctx);
        label.setTextColor(accent);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setPadding(0, pad / 2, 0, pad / 2);
        block.addView(label);
        RecyclerView list = new RecyclerView(ctx);
        list.setLayoutManager(new LinearLayoutManager(ctx));
        ResultsAdapter resultsAdapter = new ResultsAdapter(this);
        list.setAdapter(resultsAdapter);
        block.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(320 * density)));
        root.addView(block, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchField = field;
        emptyView = empty;
        logoView = logo;
        hintView = hint;
        resultsList = block;
        resultsLabel = label;
        resultsView = list;
        adapter = resultsAdapter;
        allApps = AppRegistry.installedApps;

        field.addTextChangedListener(new DispatchingTextWatcher(4, this));
        field.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || enter) && !results.isEmpty()) {
                AppRegistry.launch(v.getContext(), results.get(0));
                return true;
            }
            return false;
        });
        return root;
    }

    /** Searches the typed text in the background; an empty text clears the results. */
    public void runSearch() {
        allApps = AppRegistry.installedApps;
        String text = searchField == null ? "" : searchField.getText().toString().trim();
        if (text.isEmpty()) {
            state = 3;
            results.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        state = 1;
        new Thread(new AssistantTask(this, 24, text), "AppSearch").start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        if (debounceTimer != null) {
            debounceTimer.cancel();
            debounceTimer = null;
        }
    }

    /** Rows of matching apps: icon and label; a tap starts the app. */
    public static final class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.Holder> {
        public final AppSearchPanel panel;

        public ResultsAdapter(AppSearchPanel panel) {
            this.panel = panel;
        }

        @Override
        public int getItemCount() {
            return panel.results.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context ctx = parent.getContext();
            float density = ctx.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = Math.round(8 * density);
            row.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(ctx);
            row.addView(icon, new LinearLayout.LayoutParams(Math.round(36 * density), Math.round(36 * density)));
            TextView label = new TextView(ctx);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            label.setPadding(pad * 2, 0, 0, 0);
            row.addView(label);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(row, icon, label);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final AppEntry entry = panel.results.get(position);
            holder.label.setText(entry.label);
            if (entry.icon != null) {
                holder.icon.setImageDrawable(entry.icon);
            } else {
                holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
            }
            holder.itemView.setOnClickListener(v -> AppRegistry.launch(v.getContext(), entry));
        }

        public static final class Holder extends RecyclerView.ViewHolder {
            public final ImageView icon;
            public final TextView label;

            public Holder(View itemView, ImageView icon, TextView label) {
                super(itemView);
                this.icon = icon;
                this.label = label;
            }
        }
    }
}
