// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A view model's tag bag (ViewModel.mBagOfTags). */
public class TaggedViewModel {
    public final Map<String, Object> tags = new HashMap<>();
}
