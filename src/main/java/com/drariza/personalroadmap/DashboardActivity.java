/*
 * Runs the launcher's live post feed. onCreate always wires the two navigation buttons. Only when
 * a user is signed in does it bind the adapter to two parallel lists and call loadPost. loadPost's
 * snapshot listener reads each new post's author and appends the post and the author together
 * before notifying the adapter. The listener registration is kept in a field so onDestroy can
 * detach it; when nobody is signed in, no listener is created and the removal is skipped.
 */
package com.drariza.personalroadmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Launcher screen. It lists every post, newest first, together with its author, and opens the
 * competency and report screens. Tapping a row opens the post in PostView.
 */
public class DashboardActivity extends AppCompatActivity {
    private FirebaseFirestore firestore;
    private FirebaseAuth firebaseAuth;
    private List<Post> postList;
    private List<User> userList;
    private RecyclerView dashboardListView;
    private DashboardAdapter dashboardAdapter;
    /**
     * Returned by addSnapshotListener; it stays null when no user was signed in at onCreate, which
     * is why onDestroy checks it before calling remove.
     */
    private ListenerRegistration postListener;

    private Button competencyButton;
    private Button reportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Both buttons are wired before the sign-in check, so they open their screens even when
        // the list stays empty.
        competencyButton = findViewById(R.id.dashboard_competency_button);
        competencyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, CompetencyActivity.class));
            }
        });

        reportButton = findViewById(R.id.dashboard_report_button);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, ReportActivity.class));
            }
        });

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        postList = new ArrayList<>();
        userList = new ArrayList<>();

        dashboardListView = findViewById(R.id.dashboard_listview);

        // With no signed-in user nothing is queried and the list stays empty.
        if (firebaseAuth.getCurrentUser() != null) {
            // The adapter keeps these same list objects, which loadPost fills in place.
            dashboardAdapter = new DashboardAdapter(postList, userList);
            dashboardListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            dashboardListView.setAdapter(dashboardAdapter);
            // Tells the RecyclerView that its own size does not depend on the adapter's content,
            // so each notifyDataSetChanged need not measure the view again.
            dashboardListView.setHasFixedSize(true);

            loadPost();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the registration stops snapshot callbacks once the screen is gone; otherwise
        // they would keep appending rows and notifying the adapter of a destroyed activity.
        if (postListener != null) {
            postListener.remove();
        }
    }

    /**
     * Lists every post, newest first. Each post's author is then read from Users, and the post
     * and its user are added together so that index i in both lists is the same row.
     */
    private void loadPost() {
        // Both lists start empty because the first snapshot reports every existing post as an
        // ADDED change, and each one is appended.
        postList.clear();
        userList.clear();

        // With descending timestamp order, of two posts the later one comes first among the first
        // snapshot's changes.
        Query firstQuery = firestore.collection("Posts").orderBy("timestamp", Query.Direction.DESCENDING);

        postListener = firstQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException e) {

                // On a listen error the event is logged and this snapshot is skipped, so
                // documentSnapshots is never read when it may be null.
                if (e != null) {
                    Log.w("Constraints", "listen:error", e);
                    return;
                }

                // The first snapshot lists every matching post; later snapshots carry only the
                // documents that changed since the previous one.
                for (DocumentChange doc : documentSnapshots.getDocumentChanges()) {
                    // Only added documents are used; MODIFIED and REMOVED changes leave the shown
                    // rows as they are.
                    if (doc.getType() == DocumentChange.Type.ADDED) {

                        String postID = doc.getDocument().getId();
                        // toObject fills only the mapped fields; withId then stores the document
                        // ID in the excluded PostID field.
                        final Post post = doc.getDocument().toObject(Post.class).withId(postID);

                        // The post's userid key names the Users document that holds its author.
                        String userID = doc.getDocument().getString("userid");
                        firestore.collection("Users").document(userID).get()
                                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                        // The post and its user are appended in the same callback,
                                        // so both lists always grow together and index i pairs
                                        // them; if the read fails, neither is added and the post
                                        // is not shown.
                                        if (task.isSuccessful()) {
                                            User toUser = task.getResult().toObject(User.class);
                                            postList.add(post);
                                            userList.add(toUser);
                                            // The whole list is redrawn once for each appended
                                            // row.
                                            dashboardAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }
}
