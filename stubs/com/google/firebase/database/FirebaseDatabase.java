/*
 * Stand-in for the Firebase Realtime Database, a server that can't be reached here: a small
 * in-memory database of nested maps. A reference names a path; setValue() stores a value there, and
 * each value listener gets a snapshot of its path when it is added and after every later write at,
 * above or below that path, until it is removed.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root = new HashMap<>();
    private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void listen(String path, ValueEventListener listener) {
        List<String> listened = segments(path);
        listeners.put(listener, listened);
        // Sends the first snapshot during this call on the caller's thread, whereas Firebase
        // delivers it later on the main thread.
        listener.onDataChange(new DataSnapshot(copy(read(listened))));
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    synchronized void write(String path, Object value) {
        List<String> at = segments(path);
        if (at.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) copy(value));
        } else {
            Map<String, Object> node = root;
            for (String segment : at.subList(0, at.size() - 1)) {
                if (!(node.get(segment) instanceof Map)) node.put(segment, new HashMap<String, Object>());
                node = (Map<String, Object>) node.get(segment);
            }
            String last = at.get(at.size() - 1);
            if (value == null) node.remove(last); else node.put(last, copy(value));
        }
        for (Map.Entry<ValueEventListener, List<String>> entry : new ArrayList<>(listeners.entrySet())) {
            List<String> listened = entry.getValue();
            int common = Math.min(listened.size(), at.size());
            if (listened.subList(0, common).equals(at.subList(0, common))) {
                // Listeners are called inside write, under the lock, rather than later on the main
                // thread as in Firebase.
                entry.getKey().onDataChange(new DataSnapshot(copy(read(listened))));
            }
        }
    }

    private Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    private static List<String> segments(String path) {
        List<String> segments = new ArrayList<>(Arrays.asList(path.split("/")));
        segments.removeAll(Arrays.asList(""));
        return segments;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put(entry.getKey().toString(), copy(entry.getValue()));
        }
        return copy;
    }
}
