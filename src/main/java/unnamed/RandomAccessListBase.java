/*
 * Base for Kotlin lists that mark fast indexed access with RandomAccess.
 */
package unnamed;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class RandomAccessListBase extends AbstractList implements RandomAccess, KMappedMarker {}
