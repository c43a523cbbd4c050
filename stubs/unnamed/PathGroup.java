// Stand-in for Glide's LoadPath: data, resource and transcode classes with their decode paths.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PathGroup {
    public final Class dataClass;
    public final Class resourceClass;
    public final Class transcodeClass;
    public final List decodePaths;
    public final Object listPool;

    public PathGroup(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths, Object listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decodePaths = new ArrayList(decodePaths);
        this.listPool = listPool;
    }
}
