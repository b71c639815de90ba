package com.google.firebase.firestore;

/**
 * Stand-in for the handle of a snapshot listener: remove() stops its events.
 */
public interface ListenerRegistration {

    void remove();
}
