package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter that shows the first host.visibleCount of its items; ClickHandler 5 ("load more")
 * reveals three more.
 */
public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final LoadMoreHost host;
    public final List items;

    protected LoadMoreAdapter(LoadMoreHost host, List items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return Math.min(host.visibleCount, items.size());
    }
}
