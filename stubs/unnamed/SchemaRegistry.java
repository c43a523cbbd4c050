// Stand-in for protobuf's Protobuf schema registry (shaded in androidx.datastore): a schema per
// message class that merges one message's set fields into another and freezes a message.
// Works by reflection over the message's instance fields.
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    private final Map<Class, Schema> schemas = new ConcurrentHashMap<>();

    public Schema schemaFor(Class messageClass) {
        Schema schema = schemas.get(messageClass);
        if (schema == null) {
            schema = new Schema(messageClass);
            schemas.put(messageClass, schema);
        }
        return schema;
    }

    public static final class Schema {
        private final List<Field> fields = new ArrayList<>();

        Schema(Class messageClass) {
            for (Class c = messageClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
        }

        /** Copies every field of other that is set (non-zero, non-empty) into message; lists are appended. */
        public void mergeFrom(Object message, Object other) {
            try {
                for (Field f : fields) {
                    Object value = f.get(other);
                    if (value == null || isDefault(value)) {
                        continue;
                    }
                    if (value instanceof List) {
                        Object current = f.get(message);
                        List merged = current == null ? new ArrayList() : new ArrayList((List) current);
                        merged.addAll((List) value);
                        f.set(message, merged);
                    } else {
                        // Other values, nested messages included, replace the field whole, whereas
                        // protobuf's schemas merge a set nested message into the existing one
                        // field by field.
                        f.set(message, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Freezes the message's list fields. */
        public void makeImmutable(Object message) {
            try {
                for (Field f : fields) {
                    Object value = f.get(message);
                    if (value instanceof List && !Modifier.isFinal(f.getModifiers())) {
                        // Wraps the list in a new unmodifiable view, whereas protobuf's schemas
                        // mark the existing list immutable in place.
                        f.set(message, Collections.unmodifiableList((List) value));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static boolean isDefault(Object value) {
            if (value instanceof Number) {
                return ((Number) value).doubleValue() == 0;
            }
            if (value instanceof Boolean) {
                return !((Boolean) value);
            }
            if (value instanceof String) {
                return ((String) value).isEmpty();
            }
            if (value instanceof List) {
                return ((List) value).isEmpty();
            }
            return false;
        }
    }
}
