package zennotec.launcher.jarvis.assistant;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.ChatMessage;
import unnamed.ThreadItemListener;
import zennotec.launcher.jarvis.R;

/**
 * The assistant's conversation: user lines on the right, replies on the left (typed out letter by
 * letter unless instant, typing dots while pending), status chips in the middle and the daily-limit
 * notice, whose tap goes to the item listener.
 */
public class ThreadAdapter extends RecyclerView.Adapter<ThreadAdapter.Holder> {
    private static final int TYPE_USER = 0;
    private static final int TYPE_ASSISTANT = 1;
    private static final int TYPE_CHIP = 2;
    private static final int TYPE_QUOTA = 3;
    /** Milliseconds per typed step, and characters per step. */
    private static final long TYPE_STEP_MS = 16L;
    private static final int TYPE_STEP_CHARS = 2;

    public final AssistantActivity activity;
    public final List<ChatMessage> items;
    public final ThreadItemListener listener;

    public ThreadAdapter(AssistantActivity activity, ArrayList<ChatMessage> items, ThreadItemListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /** One row: a bubble inside a full-width frame. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView text;
        Runnable typer;

        Holder(FrameLayout frame, TextView text) {
            super(frame);
            this.text = text;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.setPadding(dp(12), dp(4), dp(12), dp(4));
        TextView tv = new TextView(parent.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int accent = AppUtils.getAccentColor(activity);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        tv.setMaxWidth((int) (parent.getResources().getDisplayMetrics().widthPixels * 0.78f));
        tv.setPadding(dp(12), dp(8), dp(12), dp(8));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(activity.getColor(R.color.ds_text_primary));
        switch (viewType) {
            case TYPE_USER:
                lp.gravity = Gravity.END;
                bg.setColor(Color.argb(70, Color.red(accent), Color.green(accent), Color.blue(accent)));
                break;
            case TYPE_CHIP:
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                bg.setColor(Color.TRANSPARENT);
                bg.setStroke(dp(1), accent);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv.setLetterSpacing(0.1f);
                tv.setTextColor(accent);
                tv.setPadding(dp(10), dp(3), dp(10), dp(3));
                break;
            case TYPE_QUOTA:
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                bg.setColor(activity.getColor(R.color.ds_surface_hi));
                bg.setStroke(dp(1), activity.getColor(R.color.ds_prime));
                tv.setGravity(Gravity.CENTER);
                tv.setText(R.string.as_quota_reached);
                break;
            default:
                lp.gravity = Gravity.START;
                bg.setColor(activity.getColor(R.color.ds_surface));
                break;
        }
        tv.setBackground(bg);
        frame.addView(tv, lp);
        return new Holder(frame, tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        stopTyping(holder);
        ChatMessage m = items.get(position);
        holder.itemView.setVisibility(m.hidden ? View.GONE : View.VISIBLE);
        switch (m.type) {
            case TYPE_QUOTA:
                holder.itemView.setOnClickListener(listener);
                return;
            case TYPE_CHIP:
                holder.text.setText(m.text == null ? "" : m.text.toUpperCase(Locale.ROOT));
                return;
            default:
                break;
        }
        String text = m.text == null ? "" : m.text;
        if (m.pending && text.isEmpty()) {
            holder.text.setText("\u2022 \u2022 \u2022");
        } else if (m.type == TYPE_ASSISTANT && !m.instant && m.typedLength < text.length()) {
            startTyping(holder, m);
        } else {
            holder.text.setText(text);
        }
    }

    /** Types the reply out in steps; when it is complete it stays instant. */
    private void startTyping(Holder holder, ChatMessage m) {
        holder.typer = new Runnable() {
            @Override
            public void run() {
                String text = m.text == null ? "" : m.text;
                m.typedLength = Math.min(text.length(), m.typedLength + TYPE_STEP_CHARS);
                holder.text.setText(text.substring(0, m.typedLength));
                if (m.typedLength < text.length()) {
                    holder.itemView.postDelayed(this, TYPE_STEP_MS);
                } else {
                    m.instant = true;
                    holder.typer = null;
                }
            }
        };
        holder.text.setText(m.text.substring(0, m.typedLength));
        holder.itemView.postDelayed(holder.typer, TYPE_STEP_MS);
    }

    private void stopTyping(Holder holder) {
        if (holder.typer != null) {
            holder.itemView.removeCallbacks(holder.typer);
            holder.typer = null;
        }
    }

    @Override
    public void onViewRecycled(Holder holder) {
        stopTyping(holder);
        super.onViewRecycled(holder);
    }
}
