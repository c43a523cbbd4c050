// Stand-in for GeneratedMessageLite of the protobuf that androidx.datastore shades (shrunk name):
// d(int) = dynamicMethod (4 = NEW_MUTABLE_INSTANCE, 5 = NEW_BUILDER, 1 = GET_MEMOIZED_IS_INITIALIZED),
// g() = isInitialized.
package androidx.datastore.preferences.protobuf;

public abstract class d {
    public abstract Object d(int method);

    public final boolean g() {
        Object memoized = d(1);
        return !(memoized instanceof Byte) || ((Byte) memoized) == 1;
    }
}
