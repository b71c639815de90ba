package com.google.firebase.firestore;

/**
 * Stand-in for one change that a Firestore snapshot listener reports.
 */
public class DocumentChange {

    public enum Type { ADDED }

    private final QueryDocumentSnapshot document;

    DocumentChange(QueryDocumentSnapshot document) {
        this.document = document;
    }

    public Type getType() {
        return Type.ADDED;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
