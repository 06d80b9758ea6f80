package com.google.firebase.database;

/** Empties the stand-in's in-memory tree, as each test starts a new app process. */
public class Trees {
    public static void clear() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        synchronized (database) {
            database.root.clear();
            database.listeners.clear();
        }
    }
}
