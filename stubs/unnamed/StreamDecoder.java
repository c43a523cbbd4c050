// Stand-in for a Glide ModelLoader with a model cache (reader name StreamDecoder): handles every
// model and keeps the recent ones in its pool.
package unnamed;

import androidx.core.util.Pools.SimplePool;

public class StreamDecoder implements Decoder {
    public final int kind;
    public final SimplePool cache;

    public StreamDecoder(int kind, SimplePool cache) {
        this.kind = kind;
        this.cache = cache;
    }

    @Override
    public boolean handles(Object model) {
        return model != null;
    }
}
