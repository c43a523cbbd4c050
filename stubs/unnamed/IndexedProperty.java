// Stand-in for a merged android.util.Property of Material's progress indicators: a Float property
// that reads and writes a public float field of its target (kind 12, "animationFraction", is the
// field `progress`).
package unnamed;

import android.util.Property;

import java.lang.reflect.Field;

public final class IndexedProperty extends Property<Object, Float> {
    public final int kind;

    public IndexedProperty(String name, int kind, Class type) {
        super(type, name);
        this.kind = kind;
    }

    private Field field(Object target) {
        if (kind != 12) {
            throw new UnsupportedOperationException("property kind " + kind);
        }
        try {
            return target.getClass().getField("progress");
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Float get(Object target) {
        try {
            return field(target).getFloat(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void set(Object target, Float value) {
        try {
            field(target).setFloat(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
