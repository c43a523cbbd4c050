// Stand-in for Glide's DecodePath: classes, decoders and transcoder of one decode step.
package unnamed;

import java.util.List;

public final class PathEntry {
    public final Class dataClass;
    public final Class resourceClass;
    public final Class transcodeClass;
    public final List decoders;
    public final IndexedTranscoder transcoder;
    public final Object listPool;

    public PathEntry(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, IndexedTranscoder transcoder, Object listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        // Only stored here; Glide's DecodePath also decodes with these decoders.
        this.decoders = decoders;
        this.transcoder = transcoder;
        this.listPool = listPool;
    }
}
