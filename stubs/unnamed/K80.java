// Stand-in for protobuf-lite's RawMessageInfo (shrunk name): default instance, info string, field objects.
package unnamed;

public class K80 {
    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public K80(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
