// Stand-in for protobuf-lite's RawMessageInfo, as LiteSettingsMessage names it.
package unnamed;

public class RawMessageInfo extends K80 {
    public RawMessageInfo(Object defaultInstance, String info, Object[] objects) {
        super(defaultInstance, info, objects);
    }
}
