// Stand-in for Glide's DefaultImageHeaderParser.Reader (package-private in Glide, so not reachable).
package unnamed;

import java.io.IOException;

public interface HeaderByteReader {
    long skipBytes(long count);

    short readUnsignedByte() throws EndOfFileException;

    int readUnsignedShort() throws EndOfFileException;

    /** Thrown when the stream ends before the header does. */
    final class EndOfFileException extends IOException {
        public EndOfFileException() {
            super("Unexpectedly reached end of a file");
        }
    }
}
