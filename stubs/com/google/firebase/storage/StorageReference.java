package com.google.firebase.storage;

/**
 * Stand-in for a Firebase Storage reference; the app calls none of its members.
 */
public class StorageReference {
}
