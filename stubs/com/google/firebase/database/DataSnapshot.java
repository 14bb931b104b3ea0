// Stand-in for Firebase Realtime Database's DataSnapshot (not served here): a value read from the local store.
package com.google.firebase.database;

/** The value at a location when it was read. */
public class DataSnapshot {
    private final DatabaseReference reference;
    private final Object value;

    DataSnapshot(DatabaseReference reference, Object value) {
        this.reference = reference;
        this.value = value;
    }

    /** The last part of the location's path; null at the root. */
    public String getKey() {
        return reference.path.isEmpty() ? null : reference.path.get(reference.path.size() - 1);
    }

    public boolean exists() {
        return value != null;
    }

    /** A String, Boolean, Long, Double or Map of children, or null. */
    public Object getValue() {
        return value;
    }

    /** The value as the given type; numbers convert between Integer, Long, Double and Float. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        Class<?> type = boxed(valueType);
        if (type.isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class) {
                // A Long past int range wraps (4294967297 gives 1); the SDK throws instead.
                return (T) Integer.valueOf(number.intValue());
            } else if (type == Long.class) {
                return (T) Long.valueOf(number.longValue());
            } else if (type == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            } else if (type == Float.class) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        // Beans are not filled from maps here, unlike the SDK.
        throw new IllegalArgumentException("Failed to convert a value of type "
                + value.getClass().getName() + " to " + valueType.getName());
    }

    /** The snapshot of a relative path below this one. */
    public DataSnapshot child(String path) {
        DatabaseReference child = reference.child(path);
        return new DataSnapshot(child, FirebaseDatabase.valueAt(value,
                child.path.subList(reference.path.size(), child.path.size())));
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }
}
