// Stand-in for Glide's DiskLruCache.Entry: clean and dirty files of one key, readable flag, current editor.
package unnamed;

import java.io.File;

public final class Qh {
    public final File[] c;
    public final File[] d;
    public boolean e;
    public Object f;

    public Qh(File directory, String key, int valueCount) {
        c = new File[valueCount];
        d = new File[valueCount];
        for (int i = 0; i < valueCount; i++) {
            c[i] = new File(directory, key + "." + i);
            d[i] = new File(directory, key + "." + i + ".tmp");
        }
    }
}
