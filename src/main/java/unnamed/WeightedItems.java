/*
 * Pairs an item list with a float weight and exposes the list through a read-only view.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class WeightedItems {
	public final List items;
	public final float weight;

	public WeightedItems(List items, float weight) {
		this.items = Collections.unmodifiableList(items);
		this.weight = weight;
	}
}
