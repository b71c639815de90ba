/*
 * Lists posts from Firestore's Posts collection for the signed-in user's divisi, narrowed by a
 * unit_kerja picked in a spinner, and pairs each post with its author's User record. onCreate sets
 * up the spinner, the RecyclerView and its ReportAdapter, then reads the user's Users document;
 * after a successful read it stores divisi and unit_kerja, reloads the current spinner choice, and
 * runs several counting queries over posts by divisi, unit, sharing type and user. loadPost
 * replaces the single live query, clears both lists, and for each added post reads its author
 * before appending post and user together, so postList and userList, shared by reference with the
 * adapter, stay index-aligned. loadCount makes author reads from a superseded load drop out, and
 * onDestroy removes the live listener.
 */
package com.drariza.personalroadmap;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

public class ReportActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private FirebaseFirestore firestore;
    private FirebaseAuth firebaseAuth;
    /**
     * Shared by reference with ReportAdapter; entry i of userList is the author of entry i of
     * postList, so both lists must only grow or clear together.
     */
    private List<Post> postList;
    private List<User> userList;
    private RecyclerView reportListView;
    private ReportAdapter reportAdapter;

    /**
     * Null until the Users read succeeds; queries built before then filter on divisi == null.
     */
    private String divisi;
    private String unit_kerja;
    private String search;
    private String userid;

    /**
     * US locale, so a decimal point and comma grouping are used whatever the device language is.
     */
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);

    private Spinner spinner;

    // The live query of the latest loadPost, and how many loads have started, so that author
    // reads begun by an earlier load are dropped.
    private ListenerRegistration postListener;
    private int loadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        //Activating back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //SPINNER
        spinner = findViewById(R.id.report_spinner);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.dbkm_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);

        //for triggering its item listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen label from the dbkm_array resource; this local shadows the search
                // field.
                String search = adapter.getItem(i).toString();
                // "ALL" loads the whole divisi; any other label is matched against unit_kerja.
                loadPost(search);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // These are set here in onCreate, before the spinner's selection callback can fire,
        // because loadPost needs firebaseAuth, firestore and both lists.
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        postList = new ArrayList<>();
        userList = new ArrayList<>();

        reportListView = findViewById(R.id.report_listview);

        // Null when signed out, in which case the block below is skipped and both lists stay
        // empty.
        userid = firebaseAuth.getUid();


        if (firebaseAuth.getCurrentUser() != null) {

            userid = firebaseAuth.getUid();

            // The counting queries need this user's divisi and unit_kerja, so they are started
            // inside this callback and only after a successful read. The spinner's choice is
            // loaded again here, unless the screen is gone, because it may have fired while
            // divisi was still unknown.
            firestore.collection("Users").document(userid).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // On failure divisi stays null, no counts run and the list is not
                            // reloaded.
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                // getString returns null for a missing field, which then becomes a
                                // filter on null.
                                divisi = document.getString("divisi");
                                unit_kerja = document.getString("unit_kerja");
                                // The read can finish after the screen has closed; loading then
                                // would register a listener that onDestroy has already had its
                                // chance to remove.
                                if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                    // Reloads with the spinner's current label now that divisi is
                                    // known.
                                    loadPost(spinner.getSelectedItem().toString());
                                }

                                // Counts Learning posts in the user's divisi by iterating the
                                // result: three matching documents log "1.0", "2.0", "3.0" and
                                // leave countD at 3.0.
                                firestore.collection("Posts")
                                        .whereEqualTo("divisi",divisi).whereEqualTo("sharing", "Learning")
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    double countD = 0;
                                                    for (QueryDocumentSnapshot document: task.getResult()){
                                                        countD++;
                                                        Log.d("Constraints", Double.toString(countD));
                                                        formatter.format(countD);

                                                    }
                                                } else {
                                                    Log.d("Constraints", "Error getting documents: ", task.getException());
                                                }
                                            }
                                        });

                                // Same filter as the query above, counted the same way.
                                firestore.collection("Posts")
                                        .whereEqualTo("divisi",divisi).whereEqualTo("sharing", "Learning")
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    double countD = 0;
                                                    for (QueryDocumentSnapshot document: task.getResult()){
                                                        countD++;
                                                        Log.d("Constraints", Double.toString(countD));
                                                        formatter.format(countD);

                                                    }
                                                } else {
                                                    Log.d("Constraints", "Error getting documents: ", task.getException());
                                                }
                                            }
                                        });

                                // Counts Sharing posts in the user's divisi; this callback logs
                                // only on error.
                                firestore.collection("Posts")
                                        .whereEqualTo("divisi",divisi).whereEqualTo("sharing", "Sharing")
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    double countD = 0;
                                                    for (QueryDocumentSnapshot document: task.getResult()){
                                                        countD++;
                                                        formatter.format(countD);

                                                    }
                                                } else {
                                                    Log.d("Constraints", "Error getting documents: ", task.getException());
                                                }
                                            }
                                        });

                                // Counts Learning posts limited to both the user's divisi and
                                // unit_kerja.
                                firestore.collection("Posts")
                                        .whereEqualTo("divisi",divisi).whereEqualTo("unit_kerja",unit_kerja).whereEqualTo("sharing", "Learning")
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    double countD = 0;
                                                    for (QueryDocumentSnapshot document: task.getResult()){
                                                        countD++;
                                                        formatter.format(countD);

                                                    }
                                                } else {
                                                    Log.d("Constraints", "Error getting documents: ", task.getException());
                                                }
                                            }
                                        });

                                // Counts Sharing posts limited to both the user's divisi and
                                // unit_kerja.
                                firestore.collection("Posts")
                                        .whereEqualTo("divisi",divisi).whereEqualTo("unit_kerja",unit_kerja).whereEqualTo("sharing", "Sharing")
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    double countD = 0;
                                                    for (QueryDocumentSnapshot document: task.getResult()){
                                                        countD++;
                                                        formatter.format(countD);

                                                    }
                                                } else {
                                                    Log.d("Constraints", "Error getting documents: ", task.getException());
                                                }
                                            }
                                        });

                                // Counts only the current user's own Learning posts within their
                                // divisi and unit_kerja.
                                firestore.collection("Posts")
                                        .whereEqualTo("divisi",divisi).whereEqualTo("unit_kerja",unit_kerja)
                                        .whereEqualTo("sharing", "Learning").whereEqualTo("userid",userid)
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    double countD = 0;
                                                    for (QueryDocumentSnapshot document: task.getResult()){
                                                        countD++;
                                                        formatter.format(countD);

                                                    }
                                                } else {
                                                    Log.d("Constraints", "Error getting documents: ", task.getException());
                                                }
                                            }
                                        });

                                // Counts only the current user's own Sharing posts within their
                                // divisi and unit_kerja.
                                firestore.collection("Posts")
                                        .whereEqualTo("divisi",divisi).whereEqualTo("unit_kerja",unit_kerja)
                                        .whereEqualTo("sharing", "Sharing").whereEqualTo("userid",userid)
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    double countD = 0;
                                                    for (QueryDocumentSnapshot document: task.getResult()){
                                                        countD++;
                                                        formatter.format(countD);

                                                    }
                                                } else {
                                                    Log.d("Constraints", "Error getting documents: ", task.getException());
                                                }
                                            }
                                        });

                            }
                        }
                    });

            search = "";
            // The adapter gets the same list objects, so later clears and adds in loadPost show up
            // after notifyDataSetChanged without passing new lists.
            reportAdapter = new ReportAdapter(postList, userList);
            reportListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            reportListView.setAdapter(reportAdapter);
            // Tells the RecyclerView its own size does not change with its contents.
            reportListView.setHasFixedSize(true);

            // getInstance returns the same default instance assigned above.
            firestore = FirebaseFirestore.getInstance();
            // Runs before the Users read has returned, so divisi is normally still null: an empty
            // search takes the unit_kerja branch and queries divisi == null with unit_kerja == "".
            loadPost(search);

        }

        if (userid != null) {
            firestore.collection("Users").document(userid).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                // String.valueOf turns a missing name into the text "null" instead
                                // of throwing.
                                String.valueOf(document.get("name"));
                            }

                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // postListener is null when loadPost never got past the sign-in check.
        if (postListener != null) {
            postListener.remove();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Replaces the list with posts matching search, newest first: "ALL" selects every post in the
     * user's divisi, and any other value, empty included, also requires unit_kerja to equal
     * search.
     */
    private void loadPost(final String search) {

        // Both lists are cleared together to keep their indexes aligned; the adapter sees the
        // empty lists at the next notifyDataSetChanged.
        postList.clear();
        userList.clear();
        if (postListener != null) {
            // Only one live query may feed the lists, so the previous one is removed before a new
            // one is built.
            postListener.remove();
        }
        // Numbers this load: after two quick spinner changes, loads 1 and 2 exist, and an author
        // read from load 1 that finishes late sees load 1 != loadCount 2 and is dropped.
        final int load = ++loadCount;

        // When signed out no query is built, so the lists stay cleared.
        if (firebaseAuth.getCurrentUser() != null) {

            Query firstQuery;

            if ((TextUtils.isEmpty(search))) {
                firstQuery = firestore.collection("Posts").orderBy("timestamp", Query.Direction.DESCENDING);
            }

            // This if/else assigns firstQuery for every search value, so the query sent is always
            // one of these two.
            if ((TextUtils.equals(search, "ALL"))) {
                // Uses whatever divisi is at call time, null if the Users read has not finished.
                firstQuery = firestore.collection("Posts").whereEqualTo("divisi", divisi)
                        .orderBy("timestamp", Query.Direction.DESCENDING);
            } else {
                firstQuery = firestore.collection("Posts").whereEqualTo("divisi", divisi)
                        .whereEqualTo("unit_kerja", search)
                        .orderBy("timestamp", Query.Direction.DESCENDING);
            }

            // GETTING THE USER FROM USERS COLLECTION

            postListener = firstQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException e) {

                    // On a listen error the list is emptied.
                    if (e != null) {
                        Log.w("Constraints", "listen:error", e);
                        reportAdapter.notifyDataSetChanged();
                        postList.clear();
                        return;
                    }

                    // The first snapshot reports every matching post as ADDED; later snapshots
                    // report only what changed.
                    if (!documentSnapshots.isEmpty()) {

                        for (DocumentChange doc : documentSnapshots.getDocumentChanges()) {
                            // Only ADDED changes are handled, so edits to or removals of listed
                            // posts do not change the lists.
                            if (doc.getType() == DocumentChange.Type.ADDED) {

                                // CASTING THE POSTID TO POST, WITH POSTID FIELD AT THE SAME TIME
                                String postID = doc.getDocument().getId();
                                final Post post = doc.getDocument().toObject(Post.class).withId(postID);


                                // userID REFERENCE
                                String userID = doc.getDocument().getString("userid");
                                // One Users read per post. The post and its user are added
                                // together only when that read succeeds and no later load has
                                // started, so a failed read drops the post but keeps both lists
                                // the same length.
                                firestore.collection("Users").document(userID).get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                                // Author reads finish in any order, so rows are
                                                // appended in completion order, which need not match
                                                // the timestamp order of the query.
                                                if (task.isSuccessful() && load == loadCount) {

                                                    User toUser = task.getResult().toObject(User.class);

                                                    postList.add(post);
                                                    userList.add(toUser);

                                                    // Each added pair refreshes the whole list.
                                                    reportAdapter.notifyDataSetChanged();


                                                }

                                            }
                                        });
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "TEST", Toast.LENGTH_LONG);

    }


}
