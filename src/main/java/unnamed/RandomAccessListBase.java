package unnamed;

import java.util.RandomAccess;

/**
 * Base for lists that promise constant-time indexed access through the RandomAccess marker.
 */
public abstract class RandomAccessListBase extends AbstractListBase implements RandomAccess, CollectionMarker {}
