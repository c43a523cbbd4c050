// Stand-in for the read part of Glide's DefaultImageHeaderParser.Reader (reader name ByteReader):
// bytes of an image header, EOFException at the end of the stream.
package unnamed;

import java.io.IOException;

public interface ByteReader {
    short readShort() throws IOException;

    int readUnsignedShort() throws IOException;

    int readFully(byte[] buffer, int byteCount) throws IOException;
}
