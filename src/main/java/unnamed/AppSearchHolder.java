package unnamed;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.AppListAdapter;

/**
 * Bottom sheet that adds a widget to a home page: a search field and the installed widget
 * providers grouped under their app's name. A tap finds free cells through cellFinder (the
 * preferred span, else the SPAN_FALLBACKS) and hands the choice to callback; with no room the
 * noSpaceView notice shows for a moment.
 */
public class AppSearchHolder extends BaseDialogFragment {
    /** Finds the first free cell (column, row) for a widget of the given span, or null. */
    public interface CellFinder {
        int[] findCell(int spanX, int spanY);
    }

    /** Spans tried in turn when the preferred one has no room. */
    public static final int[][] SPAN_FALLBACKS = {{4, 2}, {2, 2}, {4, 1}, {2, 1}, {1, 1}};

    public CellFinder cellFinder;
    public WidgetPickCallback callback;
    public AppListAdapter adapter;
    public View noSpaceView;
    public Dialog pickerDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        pickerDialog = super.onCreateDialog(savedInstanceState);
        return pickerDialog;
    }

    /** The installed providers grouped by their app's label, each group after its header. */
    public static ArrayList buildItems(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(context).getInstalledProviders();
        Map<String, List<AppWidgetProviderInfo>> groups = new LinkedHashMap<>();
        for (AppWidgetProviderInfo info : providers) {
            String app;
            try {
                app = pm.getApplicationLabel(pm.getApplicationInfo(info.provider.getPackageName(), 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                app = info.provider.getPackageName();
            }
            List<AppWidgetProviderInfo> group = groups.get(app);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(app, group);
            }
            group.add(info);
        }
        ArrayList items = new ArrayList();
        for (Map.Entry<String, List<AppWidgetProviderInfo>> entry : groups.entrySet()) {
            items.add(new AppSectionHeader(entry.getKey()));
            items.addAll(entry.getValue());
        }
        return items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        EditText search = new EditText(context);
        search.setHint(R.string.search_str);
        search.setSingleLine(true);
        root.addView(search);
        TextView notice = new TextView(context);
        notice.setText(R.string.no_space_for_widget);
        notice.setGravity(Gravity.CENTER);
        notice.setTextColor(Color.WHITE);
        notice.setVisibility(View.GONE);
        noSpaceView = notice;
        root.addView(notice);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AppListAdapter(context, buildItems(context), new WidgetPickerHost(this));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        search.addTextChangedListener(new DispatchingTextWatcher(9, this));
        return root;
    }
}
