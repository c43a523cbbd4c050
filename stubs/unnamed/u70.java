// Stand-in for protobuf-lite's GeneratedMessageLite.Builder: a = default instance, b = the message being built.
package unnamed;

public class u70 {
    public final w70 a;
    public w70 b;

    public u70(w70 defaultInstance) {
        this.a = defaultInstance;
        this.b = (w70) defaultInstance.d(4);
    }
}
