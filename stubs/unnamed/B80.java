// Stand-in for protobuf-lite's Parser (shrunk name).
package unnamed;

public interface B80 {
}
