package com.google.firebase.firestore;

/**
 * Stand-in for the error a Firestore listener may get; the in-memory store raises none.
 */
public class FirebaseFirestoreException extends Exception {
}
