/*
 * Contract for values that feed themselves into a MessageDigest; implementers must also define
 * equals and hashCode, and a shared UTF-8 charset is offered.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Digestible {

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);

    @Override
    public abstract boolean equals(Object object);

    @Override
    public abstract int hashCode();
}
