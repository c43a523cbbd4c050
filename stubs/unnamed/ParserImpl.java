// Stand-in for protobuf-lite's GeneratedMessageLite.DefaultInstanceBasedParser (merged; the code passes
// a kind, 28, instead of the default instance). The schemas of its messages are blanked, so it parses nothing.
package unnamed;

public final class ParserImpl implements MessageParser {
    public final int kind;

    public ParserImpl(int kind) {
        this.kind = kind;
    }
}
