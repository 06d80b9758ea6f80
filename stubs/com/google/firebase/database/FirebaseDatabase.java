/*
 * Stand-in for Firebase Realtime Database (no registry serves it): one in-memory tree per process
 * in place of the server. Only the members the app calls.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The whole tree: nodes are maps ordered by key, leaves are plain values. */
    final Map<String, Object> root = new TreeMap<>();
    final List<DatabaseReference.Listener> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A copy of the value at path, or null where nothing is stored. */
    synchronized Object read(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return plain(node);
    }

    /** Stores value (beans and dates as plain values) at path, then tells every listener. */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        Object plain = plain(MAPPER.convertValue(value, Object.class));
        String[] keys = path.substring(1).split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) node.put(keys[i], child = new TreeMap<String, Object>());
            node = (Map<String, Object>) child;
        }
        if (plain == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], plain);
        for (DatabaseReference.Listener listener : new ArrayList<>(listeners)) deliver(listener);
    }

    /**
     * Hands the listener what changed at its path since it was last told, on the main thread,
     * unless it has been removed by then.
     */
    void deliver(final DatabaseReference.Listener listener) {
        final Object now = read(listener.path);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!listeners.contains(listener)) return;
                }
                listener.changed(now);
            }
        });
    }

    /** Copies maps into key-ordered maps, as the server orders children. */
    @SuppressWarnings("unchecked")
    private static Object plain(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            if (entry.getValue() != null) copy.put(entry.getKey(), plain(entry.getValue()));
        }
        return copy.isEmpty() ? null : copy;
    }
}
