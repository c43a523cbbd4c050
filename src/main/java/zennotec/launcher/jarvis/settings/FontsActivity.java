package zennotec.launcher.jarvis.settings;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DispatchClickListener;
import unnamed.DelayedHook;
import unnamed.FontEntry;
import unnamed.ViewFactory;
import unnamed.ViewHelpers;

public class FontsActivity extends BaseActivity {

    /** Read by the click handlers before they run (a class-load flag). */
    public static final int NONE = 0;

    public LinearLayout listCard;
    public TextView specimenDisplay;
    public TextView specimenChrome;
    public TextView specimenGlyphs;
    public final ArrayList<FontEntry> fontEntries = new ArrayList<>();

    // Preference value of the system default font entry.
    private static final String FONT_DEFAULT = "font_0";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);
        ViewHelpers.setTransparentSystemBars(this);

        View header = findViewById(R.id.fonts_header);
        ViewHelpers.applyPaddingFrom(header, findViewById(R.id.fonts_scroll));
        ViewHelpers.bindHeader(header,
                getString(R.string.fonts_str),
                getString(R.string.fonts_page_sub),
                new DelayedHook(25, this));

        listCard = findViewById(R.id.fonts_list_card);
        specimenDisplay = findViewById(R.id.fonts_specimen_display);
        specimenChrome = findViewById(R.id.fonts_specimen_chrome);
        specimenGlyphs = findViewById(R.id.fonts_specimen_glyphs);

        specimenDisplay.setText(getString(R.string.app_name));

        ViewHelpers.applyDefaultTypeface(findViewById(R.id.fonts_root));

        // Build the font catalogue. Each entry carries a preview Typeface
        // so the row title can be rendered in its own face. The first three
        // entries are the system fonts.
        fontEntries.clear();
        // These three keys are the only non-path values populateFontList accepts as a selection.
        // Add a new one here and also to its validity check.
        fontEntries.add(new FontEntry(getString(R.string.fonts_system_default), Typeface.DEFAULT,        FONT_DEFAULT));
        fontEntries.add(new FontEntry(getString(R.string.fonts_system_bold),    Typeface.DEFAULT_BOLD,   "font_1"));
        fontEntries.add(new FontEntry(getString(R.string.fonts_system_mono),    Typeface.MONOSPACE,      "font_2"));

        // Bundled TTF/OTF fonts. Each asset gets its own preview Typeface so
        // the row title is rendered in the face it represents. Filenames
        // become titles by stripping the extension, replacing _ / - with
        // spaces and capitalising each word.
        try {
            String[] assets = getAssets().list("fonts");
            if (assets != null) {
                for (String fileName : assets) {
                    String lower = fileName.toLowerCase(Locale.US);
                    // The extension test ignores case, so "Foo.OTF" is listed. Any other file in
                    // the folder is skipped.
                    if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) continue;
                    Typeface face;
                    try {
                        // An asset that fails to load is left out of the list instead of shown
                        // without a face.
                        face = Typeface.createFromAsset(getAssets(), "fonts/" + fileName);
                    } catch (Exception e) {
                        continue;
                    }
                    int dot = fileName.lastIndexOf('.');
                    // With dot > 0, a name starting with its only dot keeps the whole name as the
                    // title.
                    String base = dot > 0 ? fileName.substring(0, dot) : fileName;
                    String title = base.replace('_', ' ').replace('-', ' ').trim();
                    StringBuilder sb = new StringBuilder(title.length());
                    boolean cap = true;
                    for (int i = 0; i < title.length(); i++) {
                        char ch = title.charAt(i);
                        sb.append(cap ? Character.toUpperCase(ch) : ch);
                        // Only the first letter after a space is raised; the other letters keep
                        // their case. For example, "open_sans-Bold.ttf" becomes "Open Sans Bold".
                        cap = ch == ' ';
                    }
                    fontEntries.add(new FontEntry(sb.toString(), face, "fonts/" + fileName));
                }
            }
        } catch (Exception ignored) {
        }

        populateFontList();

        // Apply the currently-selected face to the specimen card.
        Typeface specimen = AppUtils.getTypeface(this);
        specimenDisplay.setTypeface(specimen, Typeface.BOLD);
        specimenChrome.setTypeface(specimen);
        specimenGlyphs.setTypeface(specimen);
    }

    /**
     * Clears and rebuilds the rows, so calling it again never duplicates them. At most the row
     * whose path matches the stored selection is marked.
     */
    public final void populateFontList() {
        listCard.removeAllViews();

        // Empty or unknown selections fall back to the default font for the
        // active-row indicator.
        SharedPreferences prefs = MyApplication.getPrefs(this);
        String current = prefs.getString("fontselected", "fonts/poppins.ttf");
        if (current == null || current.isEmpty()) current = "fonts/poppins.ttf";
        boolean valid = current.startsWith("fonts/")
                || current.equals(FONT_DEFAULT)
                || current.equals("font_1")
                || current.equals("font_2");
        // Any value starting with "fonts/" passes, even with no such asset. Then, like the
        // fallback when no poppins.ttf is listed, no row is marked.
        if (!valid) current = "fonts/poppins.ttf";

        for (FontEntry entry : fontEntries) {
            // The match ignores case, so "FONTS/Poppins.TTF" still marks the "fonts/poppins.ttf"
            // row.
            boolean selected = entry.key.equalsIgnoreCase(current);
            LinearLayout row = ViewFactory.createRow(this,
                    0, entry.name, null,
                    3);
            TextView title = row.findViewById(R.id.ds_row_title);
            if (title != null) title.setTypeface(entry.typeface);
            ViewFactory.setRowChecked(row, selected);
            row.setOnClickListener(new DispatchClickListener(this, 13, entry));
            listCard.addView(row);
        }
        ViewFactory.styleCard(listCard);
    }

}
