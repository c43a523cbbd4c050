// Stand-in for Glide's DiskLruCache: a = directory, r = valueCount, b(cache, editor, success) = completeEdit.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public final class Rh {
    public final File a;
    public final int r;
    /** The entries by key (Glide's lruEntries). */
    public final LinkedHashMap<String, Qh> entries = new LinkedHashMap<>(0, 0.75f, true);

    public Rh(File directory, int valueCount) {
        this.a = directory;
        this.r = valueCount;
    }

    /** Commits (renames dirty files to clean) or aborts (deletes dirty files) the edit that editor holds. */
    public static void b(Rh cache, Object editor, boolean success) throws IOException {
        synchronized (cache) {
            Qh entry = null;
            for (Qh candidate : cache.entries.values()) {
                if (candidate.f == editor) {
                    entry = candidate;
                    break;
                }
            }
            if (entry == null) {
                throw new IllegalStateException();
            }
            for (int i = 0; i < cache.r; i++) {
                File dirty = entry.d[i];
                if (!success) {
                    if (dirty.exists() && !dirty.delete()) {
                        throw new IOException("failed to delete " + dirty);
                    }
                } else if (dirty.exists()) {
                    File clean = entry.c[i];
                    if (clean.exists() && !clean.delete()) {
                        throw new IOException("failed to delete " + clean);
                    }
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("failed to rename " + dirty);
                    }
                }
            }
            // Glide's DiskLruCache here also writes a journal line and tracks the cache size. When
            // the edit failed on an entry that was never readable, it removes the entry. This stub
            // does none of these.
            entry.f = null;
            if (success) {
                entry.e = true;
            }
        }
    }
}
