// Stand-in for Glide's ExceptionPassthroughInputStream (reader name ExceptionHolder): keeps the
// IOException that reading the wrapped stream threw.
package unnamed;

import java.io.IOException;

public class ExceptionHolder {
    public IOException exception;
}
