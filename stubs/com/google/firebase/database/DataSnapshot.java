/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: a value read from the in-memory tree.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The plain value: a map for a node, a String, Number or Boolean for a leaf, null if none. */
    public Object getValue() {
        return value;
    }

    /** The value mapped onto valueType, or null if nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }
}
