// Stand-in for kotlin.collections.AbstractList (a read-only list base).
package unnamed;

import java.util.AbstractList;

public abstract class AbstractListBase extends AbstractList {
}
