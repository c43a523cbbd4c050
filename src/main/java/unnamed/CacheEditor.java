/*
 * One holder whose untyped store, key and value slots and loaded flag mean different things per
 * constructor. They can hold a response body with headers kept both as a case-insensitive map and
 * as a read-only list, a result or error pair, an edit on an Rh cache entry, a preference string
 * cached after its first read, or a per-slot activity diff. Each method casts the slots to the
 * types it expects, so it works only on an instance whose slots were filled that way.
 */
package unnamed;

import android.content.SharedPreferences;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.VolleyError;
import com.google.android.gms.common.internal.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CacheEditor {
	public Object store;
	public Object key;
	public Object value;

	public boolean loaded;

	public CacheEditor() {
	}

	public CacheEditor(int code, byte[] data, boolean loaded, long elapsedMs, List headers) {
		this(data, toTreeMap(headers), headers, loaded);
	}

	public CacheEditor(Rh cache, Qh entry) {
		this.store = cache;
		this.key = entry;
		// With entry.e false, value becomes one false flag for each of cache.r slots; otherwise it
		// stays null and newOutputFile sets no flag.
		this.value = entry.e ? null : new boolean[cache.r];
	}

	public CacheEditor(VolleyError error) {
		this.loaded = false;
		this.key = null;
		this.value = null;
		this.store = error;
	}

	public CacheEditor(Object result, Cache.Entry cacheEntry) {
		this.loaded = false;
		this.key = result;
		this.value = cacheEntry;
		this.store = null;
	}

	public CacheEditor(o50 prefs, String prefKey) {
		this.store = prefs;
		// A null or empty key throws here, before any preference is read.
		Preconditions.checkNotEmpty(prefKey);
		this.key = prefKey;
	}

	public CacheEditor(byte[] data, Map headers) {
		this(data, headers, toList(headers), false);
	}

	public CacheEditor(byte[] data, Map headers, List headerList, boolean loaded) {
		this.key = data;
		this.value = headers;
		if (headerList == null) {
			this.store = null;
		} else {
			this.store = Collections.unmodifiableList(headerList);
		}

		this.loaded = loaded;
	}

	private static Map toTreeMap(List headers) {
		Map map;
		if (headers == null) {
			map = null;
		} else if (headers.isEmpty()) {
			map = Collections.emptyMap();
		} else {
			TreeMap sorted;
			// Case-insensitive keys merge headers such as Content-Type and content-type, and the
			// later one's value wins.
			map = sorted = new TreeMap(String.CASE_INSENSITIVE_ORDER);

			Header header;
			for(Iterator iterator = headers.iterator(); iterator.hasNext(); sorted.put(header.getName(), header.getValue())) {
				header = (Header)iterator.next();
			}
		}

		return map;
	}

	private static List toList(Map<?, ?> headers) {
		List list;
		if (headers == null) {
			list = null;
		} else if (headers.isEmpty()) {
			list = Collections.emptyList();
		} else {
			ArrayList entries = new ArrayList(headers.size());
			list = entries;

			for(Map.Entry<?, ?> entry : headers.entrySet()) {
				String name = (String)entry.getKey();
				String headerValue = (String)entry.getValue();
				entries.add(new Header(name, headerValue));
			}
		}

		return list;
	}

	/** @noinspection unused*/
	public void abort() throws IOException {
		Rh.b((Rh) this.store, this, false);
	}

	/** @noinspection unused, SynchronizeOnNonFinalField*/
	public File newOutputFile() {
		File file;
		synchronized((Rh) store) {
			Qh entry = (Qh) key;
			// Only the editor that entry.f points to may write; any other editor throws
			// IllegalStateException.
			if (entry.f != this) {
				throw new IllegalStateException();
			}
			if (!entry.e) {
				((boolean[]) value)[0] = true;
			}
			file = entry.d[0];
			((Rh) store).a.mkdirs();
		}
		return file;
	}

	// Marks each slot 1 when it became active, 2 when it became inactive and 0 when unchanged
	public int[] diffChanges() {
		synchronized(this) {
			if (this.loaded) {
				// key holds the counts, value the previous active flags and store the output
				// codes; value and store must be at least as long as counts.
				long[] counts = (long[]) this.key;

				for(int index = 0; index < counts.length; ++index) {
					// E.g. a count of 3 over a previous false gives 1, and a count of 0 over a
					// previous true gives 2.
					boolean active = counts[index] > 0L;
					if (active != ((boolean[]) this.value)[index]) {
						((int[]) this.store)[index] = active ? 1 : 2;
					} else {
						((int[]) this.store)[index] = 0;
					}

					((boolean[]) this.value)[index] = active;
				}

				// Clearing loaded makes later calls return null until loaded is set again; the
				// clone keeps store unshared with the caller.
				this.loaded = false;
				return (int[])((int[])this.store).clone();
			}
		}

		return null;
	}

	public String getCachedString() {
		// Preferences are read once; afterwards the cached value is returned, even when it was
		// null.
		if (!this.loaded) {
			this.loaded = true;
			SharedPreferences preferences = ((o50) this.store).x();
			this.value = preferences.getString((String) this.key, null);
		}

		return (String) this.value;
	}

	public void setString(String value) {
		SharedPreferences preferences = ((o50) this.store).x();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString((String) this.key, value);
		editor.apply();
		this.value = value;
	}
}
