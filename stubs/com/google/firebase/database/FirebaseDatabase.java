// Stand-in for Firebase Realtime Database's FirebaseDatabase (not served here): an in-memory store.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The database, kept in memory on this device for the life of the process: values written through
 * a DatabaseReference can be read back and are reported to value listeners on the main thread, as
 * the real database reports them. A node is a String, Boolean, Long, Double or a sorted map of
 * children; lists are stored as maps keyed "0", "1", ... and an empty map is no value.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /** The database of the default app. */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The root location. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /** A copy of the value at path, or null. */
    synchronized Object read(List<String> path) {
        return copy(valueAt(root, path));
    }

    /** Replaces the value at path (null removes it) and reports the change to the listeners it affects. */
    void write(List<String> path, Object value) {
        // Types other than these give an IllegalArgumentException here, while the real database
        // throws a DatabaseException and also maps plain objects through their getters.
        Object normalized = normalize(value);
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            List<Object> before = new ArrayList<>();
            for (Registration registration : registrations) {
                before.add(copy(valueAt(root, registration.path)));
            }
            root = put(root, path, 0, normalized);
            for (int i = 0; i < registrations.size(); i++) {
                Registration registration = registrations.get(i);
                Object after = valueAt(root, registration.path);
                if (!Objects.equals(before.get(i), after)) {
                    events.add(event(registration, copy(after)));
                }
            }
        }
        for (Runnable event : events) {
            post(event);
        }
    }

    /** Adds a value listener at path; it hears the current value first. */
    void listen(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        Runnable first;
        synchronized (this) {
            registrations.add(registration);
            first = event(registration, copy(valueAt(root, path)));
        }
        post(first);
    }

    /** Removes every registration of the listener; it hears nothing more. */
    synchronized void unlisten(ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    private Runnable event(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, registration.path), value);
        return () -> {
            boolean active;
            synchronized (this) {
                active = registrations.contains(registration);
            }
            if (active) {
                // Only onDataChange is ever called here; the real database calls onCancelled when
                // the server refuses a listener.
                registration.listener.onDataChange(snapshot);
            }
        };
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> children =
                node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
        String key = path.get(index);
        Object child = put(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    // Map keys are stored as given here; the real database rejects keys that hold
                    // '.', '#', '$', '[' or ']'.
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    children.put(String.valueOf(i), child);
                }
            }
        } else {
            throw new IllegalArgumentException("The stand-in database stores strings, numbers, "
                    + "booleans, maps and lists, not " + value.getClass().getName());
        }
        return children.isEmpty() ? null : children;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> children = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            children.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return children;
    }

    /** One value listener at one location. */
    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
