package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage: the app only takes its root reference.
 */
public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference();
    }
}
