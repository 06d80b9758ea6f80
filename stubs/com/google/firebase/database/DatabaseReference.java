/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of
 * FirebaseDatabase. Only the members the app calls.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.Objects;

public class DatabaseReference {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCount;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString.replaceAll("^/+|/+$", ""));
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            return child(encode(now, 8) + encode(pushCount, 12));
        }
    }

    private static String encode(long value, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--, value >>>= 6) {
            chars[i] = PUSH_CHARS.charAt((int) (value & 63));
        }
        return new String(chars);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Gives the current value, then the value after every change at or under this path. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        register(new Listener(path, listener) {
            @Override
            void changed(Object now) {
                if (Objects.equals(now, last)) return;
                last = now;
                listener.onDataChange(new DataSnapshot(now));
            }
        });
        return listener;
    }

    /** Tells of each existing child, then of each child added or changed. */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        register(new Listener(path, listener) {
            @Override
            void changed(Object now) {
                Map<?, ?> before = last instanceof Map ? (Map<?, ?>) last : null;
                last = now;
                if (!(now instanceof Map)) return;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) now).entrySet()) {
                    DataSnapshot child = new DataSnapshot(entry.getValue());
                    if (before == null || !before.containsKey(entry.getKey())) {
                        listener.onChildAdded(child, null);
                    } else if (!Objects.equals(before.get(entry.getKey()), entry.getValue())) {
                        listener.onChildChanged(child, null);
                    }
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        unregister(listener);
    }

    /** Stops telling the given listener, wherever it was added. */
    private void unregister(Object listener) {
        synchronized (database) {
            database.listeners.removeIf(registered -> registered.target == listener);
        }
    }

    private void register(Listener listener) {
        synchronized (database) {
            database.listeners.add(listener);
        }
        database.deliver(listener);
    }

    /** A registered listener with the value it was last given. */
    abstract static class Listener {
        final String path;
        final Object target;
        Object last = this;

        Listener(String path, Object target) {
            this.path = path;
            this.target = target;
        }

        abstract void changed(Object now);
    }
}
