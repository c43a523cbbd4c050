package unnamed;

/** A view or page that items can be dragged out of; told how the drag ended. */
public interface DragSource {

    /**
     * Called once when a drag that this source started ends. target is the drop target that took
     * the item, or null when the drop failed or was cancelled.
     */
    void onDropCompleted(DropTarget target, PagerPosition position, boolean success);
}
