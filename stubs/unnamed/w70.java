// Stand-in for protobuf-lite's GeneratedMessageLite (shrunk name): d(int) = dynamicMethod,
// i(Class, message) = registerDefaultInstance.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class w70 {
    static final Map<Class, w70> defaultInstances = new ConcurrentHashMap<>();

    /** method is MethodToInvoke ordinal + 1 (4 = NEW_MUTABLE_INSTANCE, 5 = NEW_BUILDER, ...). */
    public abstract Object d(int method);

    public static void i(Class messageClass, w70 defaultInstance) {
        defaultInstances.put(messageClass, defaultInstance);
    }
}
