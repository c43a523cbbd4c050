/*
 * Abstract base for a state holding from and to ids, a name and a value map, which copyFrom copies
 * field by field. Subclasses define key collection, copying, value application and attribute
 * parsing.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.HashSet;

public abstract class WidgetState {
	public int fromId = -1;
	public int toId = -1;
	public HashMap map;
	public String name = null;

	public WidgetState copyFrom(WidgetState state) {
		fromId = state.fromId;
		toId = state.toId;
		name = state.name;
		// The map reference is shared rather than cloned, so both states see later changes to it.
		map = state.map;
		return this;
	}

	public abstract void collectKeys(HashSet hashSet);

	public abstract WidgetState createCopy();

	public abstract void applyValues(HashMap hashMap);

	public void applyExtra(HashMap hashMap) {
	}

	public abstract void parseAttributes(Context context, AttributeSet attributeSet);

	public static float toFloat(Number num) {
		// A Float is unboxed directly; any other Number is parsed from its string form.
		return num instanceof Float ? (Float)num : Float.parseFloat(num.toString());
	}
}
