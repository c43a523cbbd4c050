// Stand-in for protobuf-lite's GeneratedMessageLite.Builder, as LiteSettingsMessage names it.
package unnamed;

public class MessageBuilder extends u70 {
    public MessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
