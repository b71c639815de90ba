package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firestore document of the in-memory store.
 */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * A missing document gives a snapshot whose toObject is null.
     */
    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = firestore.documents(collectionPath).get(id);
        return Tasks.forResult(new DocumentSnapshot(id, data == null ? null : new HashMap<>(data)));
    }

    /**
     * Replaces the document with a map, or with a bean's getter properties (fields and getters
     * marked @Exclude, such as the document ID holders, are not stored).
     */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        Map<String, Object> fields = new HashMap<>();
        if (data instanceof Map) {
            fields.putAll((Map<String, Object>) data);
        } else {
            for (Method method : data.getClass().getMethods()) {
                String name = method.getName();
                if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                        && method.getDeclaringClass() != Object.class && !Modifier.isStatic(method.getModifiers())
                        && !method.isAnnotationPresent(Exclude.class)) {
                    try {
                        fields.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), method.invoke(data));
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("Could not serialize " + name, e);
                    }
                }
            }
        }
        firestore.documents(collectionPath).put(id, fields);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.documents(collectionPath).remove(id);
        return Tasks.forResult(null);
    }
}
