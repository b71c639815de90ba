/*
 * Shows the competencies for the signed-in user's unit in a list that updates live. onCreate reads
 * the user's Users document to learn the unit and shows it, and only then starts loadCompetency.
 * Its Firestore snapshot listener fetches the author of each new competency and appends competency
 * and author together to two lists it shares with CompetencyAdapter. The listener registration is
 * kept so onDestroy can detach it. The button leaves for the screen that posts a new competency.
 */
package com.drariza.personalroadmap;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

public class CompetencyActivity extends AppCompatActivity {

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    private String userid;

    private TextView competencyUnitkerja;
    private String divisi;
    private String unit_kerja;

    private RecyclerView competencyListView;
    /**
     * competencyList and userList are filled in step, so one index gives a competency and its
     * author. The adapter reads both through these same references.
     */
    private List<Competency> competencyList;
    private CompetencyAdapter competencyAdapter;
    /**
     * Registration of the live query. onDestroy removes it, so no snapshot callbacks arrive after
     * the screen is gone.
     */
    private ListenerRegistration competencyListener;
    private List<User> userList;

    private Button newButton;

    private String search;

    DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competency);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newButton = findViewById(R.id.competency_new_button);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(CompetencyActivity.this, PostCompetencyActivity.class);
                startActivity(newIntent);
                // finish() closes this screen, so it is not on the back stack behind the post
                // screen.
                finish();
            }
        });

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        competencyList = new ArrayList<>();
        userList = new ArrayList<>();

        competencyUnitkerja = findViewById(R.id.competency_unitkerja_textview);

        competencyListView = findViewById(R.id.competency_listview);
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        userid = firebaseAuth.getUid();

        // Without a signed-in user no read is made, so the unit label and the list stay empty.
        if(firebaseAuth.getCurrentUser()!=null){
            userid = firebaseAuth.getUid();
            DocumentReference userDocRef = firestore.collection("Users").document(userid);
            userDocRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    // If the Users read fails, or answers after the screen is gone, the unit label
                    // and the list stay blank.
                    if(task.isSuccessful() && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED){
                        DocumentSnapshot doc = task.getResult();
                        divisi = doc.getString("divisi");
                        unit_kerja = doc.getString("unit_kerja");
                        competencyUnitkerja.setText(unit_kerja);
                        // loadCompetency runs only here, once the unit is known. This callback
                        // arrives after onCreate returns, so the adapter set up below already
                        // exists.
                        loadCompetency(unit_kerja);
                    }
                }
            });
        }


        // The adapter gets the same list objects that the listener fills, so notifyDataSetChanged
        // is enough to show new rows.
        competencyAdapter = new CompetencyAdapter(competencyList, userList);
        competencyListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        competencyListView.setAdapter(competencyAdapter);
        competencyListView.setHasFixedSize(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (competencyListener != null) {
            competencyListener.remove();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    private void loadCompetency(String unit_kerja){
        // Both lists are emptied first so that a fresh listener does not add to rows left by an
        // earlier one.
        competencyList.clear();
        userList.clear();

        if(firebaseAuth.getCurrentUser()!=null){

            Query competencyQuery;

            if(TextUtils.isEmpty(unit_kerja)){
                competencyQuery = firestore.collection("Competencies")
                        .orderBy("timestamp", Query.Direction.DESCENDING);
            }
            // The unit value "ALL" lists every competency. Any other value keeps only documents
            // whose unit_kerja equals it. Both queries put the newest timestamp first.
            if(TextUtils.equals(unit_kerja, "ALL")) {
                competencyQuery = firestore.collection("Competencies")
                        .orderBy("timestamp", Query.Direction.DESCENDING);
            } else {
                competencyQuery = firestore.collection("Competencies")
                        .whereEqualTo("unit_kerja",unit_kerja)
                        .orderBy("timestamp", Query.Direction.DESCENDING);
            }

            competencyListener = competencyQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {

                    // A failed listen is logged as a warning and the competency list is emptied.
                    if(e != null){

                        Log.w("Constraints","listen:error", e);
                        competencyAdapter.notifyDataSetChanged();
                        competencyList.clear();
                        Toast.makeText(CompetencyActivity.this, "NULL", Toast.LENGTH_LONG);

                    } else {

                        // An empty snapshot, such as a unit with no competencies, adds nothing.
                        if(!snapshots.isEmpty()){

                            // The first snapshot reports every matching document as ADDED, and
                            // later snapshots report only what changed.
                            for(DocumentChange doc:snapshots.getDocumentChanges()){

                                // Only additions are handled, so edited or deleted documents leave
                                // the rows as they were.
                                if(doc.getType() == DocumentChange.Type.ADDED){

                                    String CompetencyID = doc.getDocument().getId();
                                    // The document id is not a mapped field, so withId stores it
                                    // on the object after toObject builds it.
                                    final Competency competency = doc.getDocument().toObject(Competency.class).withId(CompetencyID);

                                    String userid = doc.getDocument().getString("userid");

                                    // Each addition needs its author's Users document, and the
                                    // rows are appended only when that read succeeds, so a failed
                                    // read drops that competency. The reads finish in any order,
                                    // so rows appear in the order the author reads return, which
                                    // may differ from the query's timestamp order.
                                    firestore.collection("Users").document(userid).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                            if(task.isSuccessful()){
                                                DocumentSnapshot documentSnapshot = task.getResult();
                                                User user = documentSnapshot.toObject(User.class);
                                                // Adding both in this one callback keeps
                                                // competencyList and userList aligned by index.
                                                competencyList.add(competency);
                                                userList.add(user);
                                                competencyAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    });

                                    Toast.makeText(CompetencyActivity.this, "ok", Toast.LENGTH_LONG);


                                }
                            }
                        }
                    }
                }
            });
        }
    }



}
