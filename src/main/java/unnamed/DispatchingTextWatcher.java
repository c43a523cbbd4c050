/*
 * Routes text-change callbacks from several search and filter fields to the object in target, and
 * mode decides both how target is cast and how it reacts. onTextChanged does the work for modes
 * 0–3 and 5–8: it pushes the raw, lowercased or trimmed query into a picker, category adapter,
 * contacts panel, dialer or search bar and asks it to refilter. afterTextChanged does the work for
 * mode 4, an app search panel, and for any mode outside 0–8, which filters a widget list. In mode
 * 4 the two callbacks work as a pair: onTextChanged cancels the panel's debounce timer on each
 * keystroke, and afterTextChanged then schedules a fresh one.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.settings.AppPickerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

/**
 * One text watcher for several screens; {@code mode} selects what the target is and how it reacts.
 */
public final class DispatchingTextWatcher implements TextWatcher {

    /**
     * Receives the reaction. Its runtime type must match mode, or the casts in the callbacks throw
     * ClassCastException.
     */
    public final Object target;
    /**
     * Chooses the branch in every callback and is fixed at construction.
     */
    public final int mode;

    /**
     * Note the argument order: mode comes first and the target second.
     */
    public DispatchingTextWatcher(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    private final void beforeAppPickerChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeAppPickerSheetChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeCategoryChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeContactsChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeSearchPanelChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeDialerChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeSearchBarChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeSearchViewChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeMaterialSearchChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void beforeWidgetListChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onWidgetListChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void afterAppPickerChanged(Editable editable) {
    }

    private final void afterAppPickerSheetChanged(Editable editable) {
    }

    private final void afterCategoryChanged(Editable editable) {
    }

    private final void afterContactsChanged(Editable editable) {
    }

    private final void afterDialerChanged(Editable editable) {
    }

    private final void afterSearchBarChanged(Editable editable) {
    }

    private final void afterSearchViewChanged(Editable editable) {
    }

    private final void afterMaterialSearchChanged(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Starts empty, so a null editable or a null string still leaves a non-null value for the
        // later trim, length and contains calls.
        String str = "";
        switch (this.mode) {
            // These modes react in onTextChanged, so there is nothing left to do after the edit.
            case 0:
            case 1:
            case 2:
            case 3:
                return;
            case 4:
                int length = editable.length();
                AppSearchPanel appSearchPanel = (AppSearchPanel) this.target;
                // For non-empty text, the idle decorations are hidden, the query is echoed in the
                // results label and the search is started.
                if (length > 0) {
                    appSearchPanel.hintView.setVisibility(View.GONE);
                    appSearchPanel.logoView.setVisibility(View.GONE);
                    // The label is the search string, two spaces, then the query in double quotes.
                    // For example, typing cam shows the search string followed by  "cam".
                    appSearchPanel.resultsLabel.setText(appSearchPanel.getString(R.string.search_str) + "  \"" + editable.toString() + "\"");
                    appSearchPanel.resultsLabel.setText(appSearchPanel.getString(R.string.search_str) + "  \"" + editable.toString() + "\"");
                    appSearchPanel.emptyView.setVisibility(View.GONE);
                    // A new Timer is needed on each edit because onTextChanged has just cancelled
                    // the previous one, and a cancelled Timer cannot schedule again. Only the task
                    // from the latest keystroke fires, 150 ms later.
                    appSearchPanel.debounceTimer = new Timer();
                    appSearchPanel.debounceTimer.schedule(new SearchDebounceTask(1, this), 150);
                    String obj2 = editable.toString();
                    if (obj2 != null) {
                        str = obj2.trim();
                    }
                    // Incremented on each non-empty edit. The new value is handed to the
                    // SuggestionTask together with the trimmed query.
                    int i = appSearchPanel.requestId + 1;
                    appSearchPanel.requestId = i;
                    SuggestionTask suggestionTask = appSearchPanel.pendingSuggestion;
                    Handler handler = appSearchPanel.handler;
                    // Drops any suggestion still waiting on the handler, so at most one pending
                    // suggestion exists per panel.
                    if (suggestionTask != null) {
                        handler.removeCallbacks(suggestionTask);
                    }
                    Context context = appSearchPanel.context;
                    // Suggestions are on when the preference is missing and need at least two
                    // characters after trimming. For example, "a " trims to "a" and calls
                    // runSearch at once, while "ab" posts a SuggestionTask 300 ms later and
                    // returns without calling runSearch here.
                    if (MyApplication.getPrefs(context).getBoolean("web_search_suggestions_enabled", true) && str.length() >= 2) {
                        appSearchPanel.pendingSuggestion = new SuggestionTask(appSearchPanel, str, i, 0);
                        handler.postDelayed(appSearchPanel.pendingSuggestion, 300);
                        return;
                    }
                    appSearchPanel.runSearch();
                    return;
                } else if (editable.length() == 0) {
                    // For empty text, the idle view is restored (empty view, hint and logo shown,
                    // results hidden), state is set to 3 and the search reruns.
                    appSearchPanel.emptyView.setVisibility(View.VISIBLE);
                    appSearchPanel.resultsList.setVisibility(View.GONE);
                    appSearchPanel.hintView.setVisibility(View.VISIBLE);
                    appSearchPanel.logoView.setVisibility(View.VISIBLE);
                    appSearchPanel.state = 3;
                    appSearchPanel.runSearch();
                    return;
                } else {
                    return;
                }
            case 5:
            case 6:
            case 7:
            case 8:
                return;
            default:
                // Any mode outside 0–8 treats target as an AppSearchHolder and filters its
                // adapter. With no adapter, nothing happens.
                AppSearchHolder appSearchHolder = (AppSearchHolder) this.target;
                if (appSearchHolder.adapter != null) {
                    if (editable != null) {
                        str = editable.toString();
                    }
                    if (str == null) {
                        str = "";
                    }
                    // The query is trimmed and lowercased in the default locale. Labels and
                    // section titles are lowercased the same way before matching, so the match
                    // ignores case.
                    String trim = str.trim().toLowerCase(Locale.getDefault());
                    // A blank query copies the whole of allItems back into filtered, headers
                    // included.
                    if (trim.isEmpty()) {
                        appSearchHolder.adapter.filtered.clear();
                        appSearchHolder.adapter.filtered.addAll(appSearchHolder.adapter.allItems);
                        appSearchHolder.adapter.notifyDataSetChanged();
                        return;
                    }
                    zennotec.launcher.jarvis.homepage.AppListAdapter appListAdapter = appSearchHolder.adapter;
                    ArrayList arrayList = appListAdapter.allItems;
                    zennotec.launcher.jarvis.homepage.AppListAdapter appListAdapter2 = appSearchHolder.adapter;
                    appListAdapter.filtered.clear();
                    PackageManager packageManager = appListAdapter2.context.getPackageManager();
                    // Walks allItems in order. Each header starts a new section and resets z2,
                    // which records whether that header is already in filtered.
                    AppSectionHeader appSectionHeader = null;
                    boolean z2 = false;
                    for (Object next : arrayList) {
                        if (next instanceof AppSectionHeader) {
                            z2 = false;
                            appSectionHeader = (AppSectionHeader) next;
                        } else if (next instanceof AppWidgetProviderInfo) {
                            AppWidgetProviderInfo widgetInfo = (AppWidgetProviderInfo) next;
                            String loadLabel = widgetInfo.loadLabel(packageManager);
                            // A missing label counts as empty, so the widget can still match
                            // through its section title.
                            if (loadLabel == null) {
                                loadLabel = "";
                            }
                            if (appSectionHeader == null) {
                                str = "";
                            } else {
                                str = appSectionHeader.title;
                            }
                            // A widget matches if its label or its section title contains the
                            // query, so typing a section name keeps the whole section. For
                            // example, "clo" keeps every widget under a header titled Clock.
                            if (loadLabel.toLowerCase(Locale.getDefault()).contains(trim) || str.toLowerCase(Locale.getDefault()).contains(trim)) {
                                // The header goes in once, just before the first matching widget
                                // of its section. Widgets that come before any header are added
                                // without one.
                                if (!z2 && appSectionHeader != null) {
                                    appListAdapter2.filtered.add(appSectionHeader);
                                    z2 = true;
                                }
                                appListAdapter2.filtered.add(widgetInfo);
                            }
                        }
                    }
                    // Notified once after the rebuild rather than on each add.
                    appSearchHolder.adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Every mode falls through to the empty default, so this callback has no effect.
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            default:
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String str = "";
        int i4 = 8;
        switch (this.mode) {
            case 0:
                // Lowercased in the default locale but not trimmed, unlike mode 1. filterApps
                // reads searchQuery afterwards, so the field must be set first.
                String lowerCase = charSequence.toString().toLowerCase();
                AppPickerActivity appPickerActivity = (AppPickerActivity) this.target;
                appPickerActivity.searchQuery = lowerCase;
                appPickerActivity.filterApps();
                return;
            case 1:
                // Trimmed, then lowercased. The sheet refilters its apps first and only then
                // rebuilds its section index.
                String lowerCase2 = charSequence.toString().trim().toLowerCase();
                AppPickerSheet appPickerSheet = (AppPickerSheet) this.target;
                appPickerSheet.searchQuery = lowerCase2;
                appPickerSheet.refreshFilteredApps();
                appPickerSheet.updateSectionIndex();
                return;
            case 2:
                // Lowercased, with null mapped to empty. applyFilter then reads the filter field.
                String obj5 = charSequence.toString();
                zennotec.launcher.jarvis.category.CategoryAdapter categoryAdapter = (zennotec.launcher.jarvis.category.CategoryAdapter) this.target;
                if (obj5 != null) {
                    str = obj5.toLowerCase();
                }
                categoryAdapter.filter = str;
                categoryAdapter.applyFilter();
                return;
            case 3:
                // Passed with its case kept. A null sequence becomes an empty string.
                if (charSequence != null) {
                    str = charSequence.toString();
                }
                ((ContactsPanelView) this.target).filterContacts(str);
                return;
            case 4:
                // Cancels the debounce timer left by the previous keystroke. afterTextChanged,
                // which runs after this callback, creates and schedules the replacement.
                Timer timer = ((AppSearchPanel) this.target).debounceTimer;
                if (timer != null) {
                    timer.cancel();
                    return;
                }
                return;
            case 5:
                ((HeroDialerView) this.target).updateSearchResults();
                return;
            case 6:
                String obj10 = charSequence.toString();
                SearchBarController searchBarController = (SearchBarController) this.target;
                // The query is stored untrimmed. Its trimmed form only drives the progress
                // transitions.
                searchBarController.query = obj10;
                // Progress is left alone when the controller is frozen or has no progress bar. It
                // moves from STATE_EMPTY to STATE_TYPING on the first non-blank text and back when
                // the text turns blank, leaving other states untouched. refresh runs in every
                // case.
                if (!(searchBarController.frozen || searchBarController.progressBar == null)) {
                    boolean isEmpty = searchBarController.query.trim().isEmpty();
                    if (!isEmpty && searchBarController.state == SearchBarController.STATE_EMPTY) {
                        searchBarController.progressBar.setProgress(SearchBarController.STATE_TYPING);
                    } else if (isEmpty && searchBarController.state == SearchBarController.STATE_TYPING) {
                        searchBarController.progressBar.setProgress(SearchBarController.STATE_EMPTY);
                    }
                }
                searchBarController.refresh();
                return;
            case 7:
                // AppCompat's SearchView watches its own query field and updates its buttons itself;
                // none of that is reachable from outside, so this branch only reads the query.
                SearchView searchView = (SearchView) this.target;
                CharSequence text = searchView.getQuery();
                boolean isEmpty2 = TextUtils.isEmpty(text);
                charSequence.toString();
                searchView.getClass();
                return;
            case 8:
                // Material's SearchView shows its clear button itself; the button is not reachable from
                // outside.
                ((com.google.android.material.search.SearchView) this.target).getClass();
                return;
            default:
        }
    }
}
