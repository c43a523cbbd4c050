// Stand-in for the skip part of Glide's DefaultImageHeaderParser.Reader (reader name StreamSkipper):
// skips up to n bytes and returns how many it passed.
package unnamed;

import java.io.IOException;

public interface StreamSkipper {
    long skip(long n) throws IOException;
}
