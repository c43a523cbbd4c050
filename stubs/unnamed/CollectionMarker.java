// Stand-in for Kotlin's collection marker interface (kotlin.jvm.internal.markers.KMappedMarker).
package unnamed;

public interface CollectionMarker {
}
