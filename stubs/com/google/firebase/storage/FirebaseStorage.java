/*
 * Stand-in for Firebase Cloud Storage (no registry serves it): the bucket is a local folder named
 * by the system property "firebase.storage.dir". Only the members the app calls.
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
