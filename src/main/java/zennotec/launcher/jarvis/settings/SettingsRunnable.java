/*
 * Does one of two settings jobs, chosen by kind. With kind 0 it fills an EditIconActivity's source
 * list (JARVIS, DEFAULT, then each installed icon pack that has an icon for the app). It picks the
 * source to preselect from the saved entries or the global icon pack, then posts SourceListUpdater
 * to the UI thread. Any other kind builds the language list for a SystemSettingsActivity, marks
 * the language set for the app, and shows it in an expanded bottom-sheet dialog.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DialogCloseListener;
import unnamed.IconPackLoader;
import unnamed.IconSourceResolver;
import unnamed.LanguageDialog;
import unnamed.LocaleConverter;
import unnamed.LocaleListAdapter;
import unnamed.LocaleSet;
import unnamed.LocaleStore;
import unnamed.StringUtils;
import unnamed.ViewHelpers;

public final class SettingsRunnable implements Runnable {

    /**
     * Zero selects the icon-source branch; every other value selects the language sheet.
     */
    public final int kind;

    /**
     * Cast in each branch to the activity type that branch needs, so a mismatched pair of kind and
     * activity throws ClassCastException.
     */
    public final BaseActivity target;

    public SettingsRunnable(BaseActivity baseActivity, int fromActivity) {
        this.kind = fromActivity;
        this.target = baseActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EditIconActivity fromActivity =
                        (EditIconActivity) this.target;
                // Clearing first keeps repeat runs from duplicating items. List order sets the
                // indices used by selectedSource and the strip rows: JARVIS at 0, DEFAULT at 1,
                // then packs.
                fromActivity.sourceItems.clear();

                EditIconActivity.SourceItem jarvisItem = new EditIconActivity.SourceItem();
                jarvisItem.type = "JARVIS";
                jarvisItem.label = "Jarvis";
                jarvisItem.preview =
                        fromActivity.buildIcon(IconSourceResolver.resolve(
                                fromActivity.activity, fromActivity.packageName));
                fromActivity.sourceItems.add(jarvisItem);

                EditIconActivity.SourceItem defaultItem = new EditIconActivity.SourceItem();
                defaultItem.type = "DEFAULT";
                defaultItem.label = "Default";
                defaultItem.preview = fromActivity.loadAppIcon();
                fromActivity.sourceItems.add(defaultItem);

                ArrayList<String> iconPacks = new ArrayList<>();
                Set<String> seenPkgs = new HashSet<>();
                // Each of the first six iconPackPackages strings is used as an intent action. The
                // count is fixed, so the array needs at least six entries.
                for (int p = 0; p < 6; p++) {
                    String iconPackPkg = EditIconActivity.iconPackPackages[p];
                    Intent resolve = new Intent(iconPackPkg);
                    List<ResolveInfo> result =
                            fromActivity.getPackageManager()
                                    .queryIntentActivities(
                                            resolve, PackageManager.GET_META_DATA);
                    if (result != null) {
                        for (int j = 0; j < result.size(); j++) {
                            ActivityInfo info = result.get(j).activityInfo;
                            // Set.add returns false for a package already seen, so a pack
                            // answering several actions is listed once, at its first position.
                            if (info != null && info.packageName != null && seenPkgs.add(info.packageName)) {
                                iconPacks.add(info.packageName);
                            }
                        }
                    }
                }

                for (String pkg: iconPacks) {
                    IconPackLoader.init();
                    String app = fromActivity.packageName;
                    String activity = fromActivity.launchName;
                    Drawable packDrawable =
                            IconPackLoader.loadIcon(
                                    fromActivity.activity, pkg, app, activity, null);
                    // Packs that give no icon for this app are left out of the list.
                    if (packDrawable == null) {
                        continue;
                    }
                    EditIconActivity.SourceItem packSource = new EditIconActivity.SourceItem();
                    packSource.type = "PACK";
                    packSource.packPkg = pkg;

                    // Stays 0 when neither lookup finds a resource, and 0 is then the id
                    // SaveSelectionClickListener writes into the saved entry.
                    int drawableId = 0;
                    String app1 = fromActivity.packageName;
                    String activityName = fromActivity.launchName;
                    if (!IconPackLoader.loaded) {
                        IconPackLoader.loadPack(fromActivity, pkg);
                    }
                    // Gives a key such as "ComponentInfo{com.app/com.app.Main}", which is looked
                    // up in the loaded pack's drawable map.
                    String key =
                            StringUtils.concat("ComponentInfo{", app1, "/", activityName, "}");
                    String drawableName =
                            (String) IconPackLoader.drawableMap.get(key);
                    if (drawableName != null) {
                        drawableId = IconPackLoader.resources.getIdentifier(drawableName, "drawable", pkg);
                    } else if (key != null) {
                        // Fallback takes the text between the braces, lowercased, with "." and "/"
                        // turned into "_". The key above becomes "com_app_com_app_main", and
                        // getIdentifier returns 0 when no such drawable exists.
                        int first = key.indexOf("{") + 1;
                        int last = key.indexOf("}", first);
                        if (last > first) {
                            String regex =
                                    key.substring(first, last)
                                            .toLowerCase(Locale.ROOT).replace(".", "_").replace("/", "_");
                            int byName =
                                    IconPackLoader.resources
                                            .getIdentifier(regex, "drawable", pkg);
                            if (byName > 0) {
                                drawableId =
                                        IconPackLoader.resources.getIdentifier(regex, "drawable", pkg);
                            }
                        }
                    }
                    packSource.drawableId = drawableId;
                    packSource.preview = packDrawable;
                    // Any failure to read the pack's application label falls back to showing its
                    // package name.
                    try {
                        PackageManager pm = fromActivity.getPackageManager();
                        ApplicationInfo ai =
                                pm.getApplicationInfo(
                                        pkg,
                                        PackageManager.GET_META_DATA);
                        packSource.label = pm.getApplicationLabel(
                                ai).toString();
                    } catch (Exception e) {
                        packSource.label = pkg;
                    }
                    fromActivity.sourceItems.add(packSource);
                }

                // Only the first entry whose first field matches compareString decides.
                // "__jarvis_default__" selects DEFAULT, and any other second field is matched
                // against the pack packages. The break after that ends the search even when no
                // pack item matched, leaving -1.
                int targetIdx = -1;
                List<String> entries =
                        AppUtils.getSourceEntries(fromActivity.activity);
                for (String entry: entries) {
                    String[] parts = entry.split("//");
                    if (parts.length >= 1 && fromActivity.compareString.equalsIgnoreCase(parts[0])) {
                        if (parts.length >= 2 && "__jarvis_default__".equals(parts[1])) {
                            targetIdx = fromActivity.indexOfSourceType("DEFAULT");
                            break;
                        }
                        if (parts.length >= 2) {
                            String savedPkg = parts[1];
                            for (int i = 0; i < fromActivity.sourceItems.size(); i++) {
                                EditIconActivity.SourceItem item =
                                        (EditIconActivity.SourceItem) fromActivity.sourceItems.get(i);
                                if ("PACK".equals(item.type) && savedPkg.equals(item.packPkg)) {
                                    targetIdx = i;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                // With no usable saved entry, the global pack decides: "jarvis_pack" selects
                // JARVIS, anything else selects DEFAULT.
                if (targetIdx < 0) {
                    String globalIcon =
                            AppUtils.getIconPack(fromActivity.activity);
                    if (globalIcon.equals("jarvis_pack")) {
                        targetIdx = fromActivity.indexOfSourceType("JARVIS");
                    } else {
                        targetIdx = fromActivity.indexOfSourceType("DEFAULT");
                    }
                }

                // The strip is rebuilt on the UI thread from the finished list.
                fromActivity.runOnUiThread(new SourceListUpdater(fromActivity, targetIdx));
                return;

            default:
                SystemSettingsActivity sysSet = (SystemSettingsActivity) this.target;
                // Parallel to langCodes: index i of both arrays describes one language, and the
                // loop below reads 25 of each, so both must keep the same order and length.
                String[] displayNames = {"System Default", "English", "Espa\u00f1ol", "Euskara", "Fran\u00e7ais",
                        "Italiano", "Deutsch", "Portugu\u00eas", "P\u0443\u0441\u0441\u043a\u0438\u0439",
                        "T\u00fcrk\u00e7e", "\u0939\u093f\u0902\u0926\u0940", "\u4e2d\u6587 (Simplified)",
                        "\u65e5\u672c\u8a9e", "\ud55c\uad6d\uc5b4", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629",
                        "\u0641\u0627\u0631\u0633\u06cc", "\u05e2\u05d1\u05e8\u05d9\u05ea", "Ti\u1ebfng Vi\u1ec7t",
                        "Bahasa Indonesia", "Polski", "Rom\u00e2n\u0103",
                        "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "Magyar", "\u010ce\u0161tina",
                        "Svenska"};
                String[] langCodes = {"", "en", "es", "eu", "fr", "it", "de", "pt", "ru", "tr", "hi", "zh", "ja", "ko", "ar", "fa", "iw", "vi", "in", "pl", "ro", "el", "hu", "cs", "sv"};
                LocaleSet currentLocales;
                // From TIRAMISU (API 33) up, the app locales come from LocaleStore.getAppLocales,
                // and below that from storedLocales. A null from either becomes EMPTY, so isEmpty
                // below is always safe.
                if (Build.VERSION.
                        SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Object raw = LocaleStore.getAppLocales();
                    if (raw != null) {
                        LocaleList stdLocs = LocaleConverter.toLocaleList(raw);
                        currentLocales =
                                new LocaleSet(new LocaleListAdapter(stdLocs));
                    } else {
                        currentLocales = LocaleSet.EMPTY;
                    }
                } else {
                    currentLocales = LocaleStore.storedLocales;
                    if (currentLocales == null) {
                        currentLocales = LocaleSet.EMPTY;
                    }
                }
                // Stays empty when no app locale is set, and only the first locale of the list
                // counts.
                String currentTag = "";
                if (!currentLocales.isEmpty()) {
                    Locale primary = currentLocales.adapter.locales.get(0);
                    currentTag = primary.toLanguageTag();
                }
                ArrayList<SystemSettingsActivity.LanguageModel> langItems = new ArrayList<>();
                for (int i = 0; i < 25; i++) {
                    String code = langCodes[i];
                    boolean active;
                    // The "System Default" row, whose code is empty, is active exactly when no app
                    // locale is set.
                    if (code.isEmpty()) {
                        active = currentLocales.isEmpty();
                    } else {
                        // Prefix match, so a tag such as "pt-BR" marks "pt". The codes are
                        // distinct two-letter strings, so at most one of them matches.
                        // The legacy codes ("iw", "in") are compared in their current form ("he", "id").
                        active = !currentLocales.isEmpty() && currentTag.startsWith(new Locale(code).toLanguageTag());
                    }
                    langItems.add(
                            new SystemSettingsActivity.LanguageModel(
                                    displayNames[i], code, active));
                }
                LanguageDialog langDialog = new LanguageDialog(sysSet);
                langDialog.setContentView(R.layout.bs_language);

                Object parentObj = langDialog.findViewById(R.id.design_bottom_sheet);
                // Without a bottom-sheet container the behaviour setup is skipped. Otherwise the
                // sheet opens fully expanded, and skipCollapsed makes a swipe down hide it instead
                // of stopping at a collapsed height.
                if (parentObj != null) {
                    FrameLayout parentLayout = (FrameLayout) parentObj;
                    parentLayout.setBackground(null);
                    BottomSheetBehavior behavior =
                            BottomSheetBehavior.from(parentLayout);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setSkipCollapsed(true);
                }
                ViewHelpers.applyDefaultTypeface(langDialog.findViewById(R.id.bs_root));
                ViewHelpers.bindHeader(
                        langDialog.findViewById(R.id.dsHeader),
                        sysSet.getString(R.string.language_str),
                        "Choose your preferred language",
                        new DialogCloseListener(langDialog, 2));
                RecyclerView listRv =
                        (RecyclerView) langDialog.findViewById(R.id.language_recycler);
                // A layout with no recycler still shows the dialog, only without the language
                // list.
                if (listRv != null) {
                    listRv.setLayoutManager(new LinearLayoutManager(sysSet));
                    LanguageAdapter adapter =
                            new LanguageAdapter(
                                    sysSet, langItems, langDialog);
                    listRv.setAdapter(adapter);
                }
                langDialog.show();
        }
    }
}
