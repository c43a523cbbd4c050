// Stand-in for Glide's Option.CacheKeyUpdater.
package unnamed;

import java.security.MessageDigest;

public interface KeyDigestUpdater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
