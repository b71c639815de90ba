package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for a Firestore collection of the in-memory store.
 */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, new HashMap<String, Object>(), null, Query.Direction.ASCENDING);
    }

    /**
     * A null path throws, as Firestore does for a signed-out user's null uid.
     */
    public DocumentReference document(String documentPath) {
        if (documentPath == null) {
            throw new NullPointerException("Provided document path must not be null.");
        }
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    /**
     * Stores the data, a map or a bean's getter properties, under a fresh id.
     */
    public Task<DocumentReference> add(Object data) {
        DocumentReference document = document(UUID.randomUUID().toString().replace("-", ""));
        document.set(data);
        return Tasks.forResult(document);
    }
}
