// Stand-in for protobuf-lite's GeneratedMessageLite under its own name; one registry with w70.
package unnamed;

public abstract class GeneratedMessageLite extends w70 {
    public static void registerDefaultInstance(Class messageClass, GeneratedMessageLite defaultInstance) {
        w70.i(messageClass, defaultInstance);
    }
}
