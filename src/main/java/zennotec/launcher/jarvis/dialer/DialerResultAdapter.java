package zennotec.launcher.jarvis.dialer;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssistantCallback;
import unnamed.Contact;

/**
 * Search results of the dialer: one row per contact with its name (the matched part in bold)
 * and first number; compact rows show the name only. A tap calls the contact through the
 * dialer that the callback names; a long press opens the contact.
 */
public final class DialerResultAdapter extends RecyclerView.Adapter<DialerResultAdapter.Holder> {

    public final Context context;
    public final boolean compact;
    public final AssistantCallback callback;
    public final ArrayList<Contact> items = new ArrayList<>();
    public String query = "";

    public DialerResultAdapter(Context context, boolean compact, AssistantCallback callback) {
        this.context = context;
        this.compact = compact;
        this.callback = callback;
    }

    /** One result row. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name, number;

        public Holder(LinearLayout row, TextView name, TextView number) {
            super(row);
            this.name = name;
            this.number = number;
        }
    }

    public final void setItems(String query, List<Contact> contacts) {
        this.query = query != null ? query : "";
        items.clear();
        if (contacts != null) items.addAll(contacts);
        notifyDataSetChanged();
    }

    public final HeroDialerView dialer() {
        return callback != null && callback.activity instanceof HeroDialerView ? (HeroDialerView) callback.activity : null;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        int pad = (int) (10 * ctx.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(ctx);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setSingleLine(true);
        TextView number = new TextView(ctx);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        number.setSingleLine(true);
        row.addView(name);
        row.addView(number);
        HeroDialerView d = dialer();
        if (d != null) {
            name.setTextColor(d.textColor);
            number.setTextColor(d.hintColor);
            if (d.typeface != null) {
                name.setTypeface(d.typeface);
                number.setTypeface(d.typeface);
            }
        }
        return new Holder(row, name, number);
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        Contact contact = items.get(position);
        SpannableString name = new SpannableString(contact.name);
        String q = query.toLowerCase();
        int at = q.isEmpty() ? -1 : contact.name.toLowerCase().indexOf(q);
        if (at >= 0) name.setSpan(new StyleSpan(Typeface.BOLD), at, at + q.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.name.setText(name);
        holder.number.setText(contact.firstNumber());
        holder.number.setVisibility(compact ? android.view.View.GONE : android.view.View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            HeroDialerView d = dialer();
            if (d != null) d.callNumber(contact.firstNumber());
        });
        holder.itemView.setOnLongClickListener(v -> {
            HeroDialerView d = dialer();
            if (d != null) d.openContact(contact);
            return d != null;
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
