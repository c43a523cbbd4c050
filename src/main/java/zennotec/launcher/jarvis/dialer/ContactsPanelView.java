package zennotec.launcher.jarvis.dialer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.Contact;

/**
 * The dialer's contacts panel: the contact list, narrowed by the text typed in the dialer's
 * search field (filterContacts; by name or digits). open/close show and hide it; b closes it from
 * its close button (ClickHandler 2).
 */
public class ContactsPanelView extends ScrollView {
    public static final int DEFAULT_MODE = 0;

    public boolean isOpen;
    public final List contacts = new ArrayList();
    public String filter = "";
    public final LinearLayout rows;
    public View.OnClickListener rowListener;

    public ContactsPanelView(Context context) {
        this(context, null);
    }

    public ContactsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        setVisibility(GONE);
    }

    public final void setContacts(List list) {
        contacts.clear();
        if (list != null) {
            contacts.addAll(list);
        }
        rebuild();
    }

    public final void filterContacts(String text) {
        filter = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        rebuild();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9+]", "");
    }

    private boolean matches(Object contact) {
        if (filter.isEmpty()) {
            return true;
        }
        if (contact instanceof Contact) {
            Contact item = (Contact) contact;
            String name = item.name.toLowerCase(Locale.getDefault());
            String wantedDigits = digits(filter);
            if (name.contains(filter)) {
                return true;
            }
            if (!wantedDigits.isEmpty()) {
                for (String number : item.numbers) {
                    if (digits(number).contains(wantedDigits)) {
                        return true;
                    }
                }
                // Digits typed on the keypad also match the letters of the name.
                return item.fullKey.contains(wantedDigits);
            }
            return false;
        }
        return String.valueOf(contact).toLowerCase(Locale.getDefault()).contains(filter);
    }

    private void rebuild() {
        rows.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (Object contact : contacts) {
            if (!matches(contact)) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(Color.WHITE);
            if (contact instanceof Contact) {
                Contact item = (Contact) contact;
                row.setText(item.name + "\n" + item.firstNumber());
            } else {
                row.setText(String.valueOf(contact));
            }
            row.setTag(contact);
            row.setOnClickListener(rowListener);
            rows.addView(row);
        }
    }

    public final void open() {
        isOpen = true;
        setVisibility(VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(180L).start();
    }

    public final void close() {
        isOpen = false;
        animate().alpha(0f).setDuration(180L).withEndAction(() -> setVisibility(GONE)).start();
    }

    /** Close button of the panel. */
    public final void b() {
        close();
    }
}
