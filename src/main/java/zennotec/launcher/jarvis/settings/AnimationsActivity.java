/*
 * Builds a settings screen with two cards of checkable rows: one for the homescreen page
 * transition and one for the return animation. The page choice is read as a key from the "Mypref"
 * preferences under "homesliding", and the return choice as an index from MyApplication's
 * preferences under "which_return_anim". onCreate looks up both cards before calling populatePages
 * and populateReturnAnimations. Each populate method clears its card, so calling it again rebuilds
 * the rows instead of appending to them. Row clicks go to listener objects that carry the row's
 * key or index.
 */
package zennotec.launcher.jarvis.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import java.util.Set;

import unnamed.BaseActivity;
import unnamed.DispatchClickListener;
import unnamed.ReactorTileListener;
import unnamed.ViewFactory;
import unnamed.ViewHelpers;

public class AnimationsActivity extends BaseActivity {

    /**
     * The array position is the stored return-animation index: position 0 is the no-animation
     * label and the default index 1 selects animation_1.
     */
    public static final int[] animationLabelIds = {
            R.string.no_animation,
            R.string.animation_1,
            R.string.animation_2,
            R.string.animation_3,
            R.string.animation_4,
            R.string.animation_5
    };

    /**
     * Assigned in onCreate before populatePages runs; populatePages dereferences it, so it must
     * not run earlier.
     */
    public LinearLayout pagesCard;
    /**
     * Assigned in onCreate before populateReturnAnimations runs, which needs it to be set.
     */
    public LinearLayout returnCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animations);

        ViewHelpers.setTransparentSystemBars(this);

        View header = findViewById(R.id.animations_header);
        ScrollView scroll = findViewById(R.id.animations_scroll);

        ViewHelpers.applyPaddingFrom(header, scroll);

        // finish is passed in as the header's callback, so that action closes this screen.
        ViewHelpers.bindHeader(
                header,
                getString(R.string.animations_title),
                getString(R.string.animations_page_sub),
                this::finish
        );

        pagesCard = findViewById(R.id.animations_pages_card);
        returnCard = findViewById(R.id.animations_return_card);

        populatePages();
        populateReturnAnimations();

        // Scrolling is posted because getTop is only meaningful after the first layout pass;
        // called directly it would still read the pre-layout position.
        if ("return".equals(getIntent().getStringExtra("section"))) {
            View returnSection = findViewById(R.id.animations_return_section);
            scroll.post(() -> scroll.smoothScrollTo(0, returnSection.getTop()));
        }

        ViewHelpers.applyDefaultTypeface(findViewById(R.id.animations_root));
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Homescreen Page / Slide Transformations
    // ─────────────────────────────────────────────────────────────────────────

    public final void populatePages() {
        // Clearing first means a repeated call redraws the card rather than duplicating rows.
        pagesCard.removeAllViews();
        SharedPreferences prefs = getSharedPreferences("Mypref", MODE_PRIVATE);
        // Falls back to "DefaultTransformer" when nothing is stored, so that row is checked on
        // first use.
        String selected = prefs.getString("homesliding", "DefaultTransformer");

        // Rows appear in the iteration order of MainActivity.transformers' key set; each key gets
        // one row.
        for (String key : (Set<String>) MainActivity.transformers.keySet()) {
            String title;
            // Known keys map to localized titles; any other key falls through to the generated
            // label below.
            switch (key) {
                case "DefaultTransformer":
                    title = getString(R.string.animations_transform_default);
                    break;
                case "RotateDownTransformer":
                    title = getString(R.string.animations_transform_rotate_down);
                    break;
                case "RotateUpTransformer":
                    title = getString(R.string.animations_transform_rotate_up);
                    break;
                case "ZoomInTransformer":
                    title = getString(R.string.animations_transform_zoom_in);
                    break;
                case "ZoomOutTransformer":
                    title = getString(R.string.animations_transform_zoom_out);
                    break;
                case "ZoomOutSlideTransformer":
                    title = getString(R.string.animations_transform_zoom_slide);
                    break;
                case "AccordionTransformer":
                    title = getString(R.string.animations_transform_accordion);
                    break;
                case "BackgroundToForegroundTransformer":
                    title = getString(R.string.animations_transform_back_to_fore);
                    break;
                case "ForegroundToBackgroundTransformer":
                    title = getString(R.string.animations_transform_fore_to_back);
                    break;
                case "CubeInTransformer":
                    title = getString(R.string.animations_transform_cube_in);
                    break;
                case "CubeOutTransformer":
                    title = getString(R.string.animations_transform_cube_out);
                    break;
                case "DepthPageTransformer":
                    title = getString(R.string.animations_transform_depth);
                    break;
                case "FlipHorizontalTransformer":
                    title = getString(R.string.animations_transform_flip_horizontal);
                    break;
                case "FlipVerticalTransformer":
                    title = getString(R.string.animations_transform_flip_vertical);
                    break;
                case "StackTransformer":
                    title = getString(R.string.animations_transform_stack);
                    break;
                case "TabletTransformer":
                    title = getString(R.string.animations_transform_tablet);
                    break;
                case "ScaleInOutTransformer":
                    title = getString(R.string.animations_transform_scale);
                    break;
                default:
                    // Derives a label from the class-style key by dropping a trailing
                    // "Transformer" and splitting on capitals. For example, "PageFlipTransformer"
                    // becomes "PageFlip", then the capital F at i=4 becomes " f", giving "Page
                    // flip".
                    String cleaned = key;
                    if (cleaned.endsWith("Transformer")) {
                        cleaned = cleaned.substring(0, cleaned.length() - "Transformer".length());
                    }
                    // The +4 is only an initial capacity hint; the builder grows if more spaces
                    // are inserted.
                    StringBuilder sb = new StringBuilder(cleaned.length() + 4);
                    for (int i = 0; i < cleaned.length(); i++) {
                        char c = cleaned.charAt(i);
                        // The first character is never split or lowercased, so the label keeps its
                        // leading capital.
                        if (i > 0 && Character.isUpperCase(c)) {
                            sb.append(' ');
                            sb.append(Character.toLowerCase(c));
                        } else {
                            sb.append(c);
                        }
                    }
                    title = sb.toString();
            }

            LinearLayout row = ViewFactory.createRow(this, 0, title, null, 3);
            // Only the row whose key equals the stored value is checked; if the stored key is not
            // in the map, no row is checked.
            ViewFactory.setRowChecked(row, key.equals(selected));
            // The listener receives the key, so the handler can tell which transformer row was
            // tapped.
            row.setOnClickListener(new DispatchClickListener(this, 1, key));
            pagesCard.addView(row);
        }

        // Styling runs after every row is added, so it applies to the finished card.
        ViewFactory.styleCard(pagesCard);
        ViewHelpers.applyDefaultTypeface(pagesCard);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Return animation
    // ─────────────────────────────────────────────────────────────────────────

    public final void populateReturnAnimations() {
        returnCard.removeAllViews();
        // This index lives in MyApplication's preferences, not in the "Mypref" file used for
        // pages.
        int currentIndex = MyApplication.getPrefs(this)
                .getInt("which_return_anim", 1);

        for (int i = 0; i < animationLabelIds.length; i++) {
            LinearLayout row = ViewFactory.createRow(this, 0,
                    getString(animationLabelIds[i]), null, 3);
            // A stored index outside 0..5 leaves every row unchecked.
            ViewFactory.setRowChecked(row, i == currentIndex);

            // A final copy of the index is taken per iteration and handed to the row's listener.
            final int idx = i;
            row.setOnClickListener(new ReactorTileListener(idx, 0, this));
            returnCard.addView(row);
        }

        ViewFactory.styleCard(returnCard);
        ViewHelpers.applyDefaultTypeface(returnCard);
    }
}
