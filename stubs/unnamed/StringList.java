// Stand-in for kotlin.collections.builders.SetBuilder (buildSet): names added in order, each once;
// PowerSaver.toSet turns it into the finished read-only set.
package unnamed;

import java.util.LinkedHashSet;

public final class StringList extends LinkedHashSet<String> {
}
