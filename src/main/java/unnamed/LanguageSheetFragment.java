package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bottom sheet of the app languages (system settings): a row per language; a tap makes it the
 * app's language (LocaleStore) and closes the sheet; the close row runs ClickHandler's
 * default branch.
 */
public class LanguageSheetFragment extends BaseDialogFragment {
    /** Language tags offered, "" = the system language. */
    public static final String[] TAGS = {"", "en", "de", "es", "fr", "hi", "it", "pt", "ru", "tr"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        for (String tag : TAGS) {
            TextView row = new TextView(context);
            row.setPadding(0, pad / 2, 0, pad / 2);
            row.setTextSize(16f);
            row.setText(tag.isEmpty() ? context.getString(zennotec.launcher.jarvis.R.string.language_system_default)
                    : java.util.Locale.forLanguageTag(tag).getDisplayName(java.util.Locale.forLanguageTag(tag)));
            row.setOnClickListener(v -> {
                LocaleStore.apply(v.getContext(), tag);
                dismissInternal(true, false);
            });
            list.addView(row);
        }
        TextView close = new TextView(context);
        close.setPadding(0, pad, 0, 0);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new ClickHandler(-1, this));
        list.addView(close);
        return list;
    }
}
