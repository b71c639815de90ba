package com.google.firebase.firestore;

import java.util.Map;

/**
 * Stand-in for a document that a Firestore query matched.
 */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
