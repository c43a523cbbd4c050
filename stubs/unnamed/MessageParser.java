// Stand-in for protobuf-lite's Parser, as LiteSettingsMessage names it.
package unnamed;

public interface MessageParser extends B80 {
}
