package unnamed;

/**
 * The one told that a category is removed from the category rail (its remove button). The rail
 * hands the removal to the category page that the listener serves (EventDispatcher.target).
 */
public interface RailRemoveListener {
}
