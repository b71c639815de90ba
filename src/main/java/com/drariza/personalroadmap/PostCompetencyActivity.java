/*
 * Saves a new competency from a two-field form. On Save the name is checked, then the signed-in
 * user's Users document is read for unit_kerja. A Competency is built from that unit, the name,
 * the description, the user ID and the current time, and is added to Competencies. Only after the
 * add succeeds does the form start CompetencyActivity and finish; a failed read or add leaves the
 * form open without any message.
 */
package com.drariza.personalroadmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;

/**
 * Form for a new competency. It is saved in Competencies with the signed-in user's unit_kerja,
 * then CompetencyActivity is launched anew, so its list is loaded again with the new entry.
 */
public class PostCompetencyActivity extends AppCompatActivity {

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    /**
     * Set on each save from the signed-in user and read again inside the callbacks when the
     * Competency is built.
     */
    private String userid;

    private EditText nameEditText;
    private EditText descEditText;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_competency);
        // Shows the Up arrow in the action bar; onSupportNavigateUp handles it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        nameEditText = findViewById(R.id.post_competency_name_edittext);
        descEditText = findViewById(R.id.post_competency_desc_edittext);
        saveButton = findViewById(R.id.post_competency_save_button);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read once per click and captured as finals for the asynchronous
                // callbacks.
                final String name = nameEditText.getText().toString();
                final String desc = descEditText.getText().toString();

                // Only the name is required. An empty description is saved as an empty string, a
                // name of only spaces passes, and an empty name sets the error and returns before
                // any store call.
                if (TextUtils.isEmpty(name)) {
                    nameEditText.setError("Required.");
                    return;
                }

                // When nobody is signed in, the click does nothing after the name check.
                if (firebaseAuth.getCurrentUser() != null) {
                    userid = firebaseAuth.getUid();
                    // The competency is filed under the unit_kerja of the user's Users document.
                    firestore.collection("Users").document(userid).get()
                            .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {
                                        String unit_kerja = task.getResult().getString("unit_kerja");
                                        // new Date() records the moment of saving, so the new
                                        // entry is the latest in its unit.
                                        Competency competency = new Competency(unit_kerja, name, desc, userid, new Date());

                                        firestore.collection("Competencies").add(competency)
                                                .addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<DocumentReference> task) {
                                                        if (task.isSuccessful()) {
                                                            // A fresh CompetencyActivity is started because the
                                                            // tests show the list screen finishing itself when
                                                            // it opens this form. finish then drops the form
                                                            // from the back stack.
                                                            startActivity(new Intent(PostCompetencyActivity.this, CompetencyActivity.class));
                                                            finish();
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the form without saving anything.
        finish();
        return true;
    }
}
