/*
 * Scans one collection of the in-memory store, keeps the documents whose fields equal every
 * filter, and sorts them by a single field.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for a Firestore query: equality filters and one ordering over a collection of the
 * in-memory store.
 */
public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final Map<String, Object> filters;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore firestore, String collectionPath, Map<String, Object> filters,
          String orderField, Direction direction) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> narrowed = new HashMap<>(filters);
        narrowed.put(field, value);
        return new Query(firestore, collectionPath, narrowed, orderField, direction);
    }

    /**
     * Documents without the field are left out, as Firestore leaves them out.
     */
    public Query orderBy(String field, Direction direction) {
        // Replaces any earlier ordering, unlike Firestore, which adds each orderBy as a further
        // sort key.
        return new Query(firestore, collectionPath, filters, field, direction);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /**
     * The listener's first event, on the main thread, reports every match as ADDED. Removing the
     * registration before then drops that event.
     */
    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable event = new Runnable() {
            @Override
            public void run() {
                // This runs only once: unlike Firestore, whose listener reports again after later
                // writes, it never fires after this first event.
                listener.onEvent(snapshot(), null);
            }
        };
        handler.post(event);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                handler.removeCallbacks(event);
            }
        };
    }

    private QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collectionPath).entrySet()) {
            Map<String, Object> data = document.getValue();
            boolean match = orderField == null || data.get(orderField) != null;
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                match &= data.containsKey(filter.getKey()) && Objects.equals(data.get(filter.getKey()), filter.getValue());
            }
            if (match) {
                matches.add(new QueryDocumentSnapshot(document.getKey(), new HashMap<>(data)));
            }
        }
        if (orderField != null) {
            Comparator<QueryDocumentSnapshot> order = new Comparator<QueryDocumentSnapshot>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                    return ((Comparable<Object>) a.get(orderField)).compareTo(b.get(orderField));
                }
            };
            Collections.sort(matches, direction == Direction.DESCENDING ? Collections.reverseOrder(order) : order);
        }
        return new QuerySnapshot(matches);
    }
}
