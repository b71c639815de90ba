/*
 * Shows one post from the Firestore "Posts" collection, chosen by the post_id intent extra, and
 * lets its author delete it by typing its competency text. onCreate reads the intent extras, binds
 * the views, then starts two separate async reads: the signed-in user's Users document, which
 * fills username, divisi and unit_kerja, and the post document. The post callback fills the text
 * views, loads the image with Glide, and shows the delete controls only when the post_userid extra
 * matches the signed-in uid. The delete button compares the typed text with the competency view's
 * text and, after a successful delete, closes the screen.
 */
package com.drariza.personalroadmap;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

/**
 * Screen for a single post, opened with the post_id, sharing, post_username and post_userid
 * extras.
 */
public class PostView extends AppCompatActivity {

    private TextView sharingTextView;
    private TextView competencyTextView;
    private TextView descriptionTextView;
    private TextView dateTextView;
    private TextView deleteConfirmationTextView;

    private ImageView postImageView;
    /**
     * Bitmap field declared with the other image fields.
     */
    private Bitmap compressedImageFile;

    private FirebaseFirestore firestore;
    private FirebaseAuth firebaseAuth;
    private StorageReference storageReference;

    /**
     * Document id in "Posts", used both to read the post and to delete it.
     */
    private String postId;
    private String postImageUrl;
    private String thumbImageUrl;
    /**
     * Shown as the sharing text instead of a field of the loaded post.
     */
    private String sharing;
    /**
     * Author id taken from the intent, not from the loaded post, and compared with current_userid
     * to decide who may delete.
     */
    private String postUserID;
    private String postUsername;
    /**
     * Uid of the signed-in user; getUid() returns null when nobody is signed in.
     */
    private String current_userid;

    private Button deleteButton;

    private EditText deleteText;

    private String username;
    private String divisi;
    private String unit_kerja;

    /**
     * Competency text captured when the post loads and shown as the hint of the confirmation
     * field, so the user sees what to type.
     */
    private String deleteHint;

    /**
     * File names derived from the image and thumbnail URLs.
     */
    private String postImageFile;
    private String thumbImageFile;

    private Uri postImageUri;
    private Uri productThumbUri;
    private List<Post> postList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_post_view);

        //Activating back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getStringExtra returns null for a missing extra, and postId is later used as a document
        // path.
        postId = getIntent().getStringExtra("post_id");
        sharing = getIntent().getStringExtra("sharing");
        postUsername = getIntent().getStringExtra("post_username");
        // Compared with equals() inside the post callback, so a missing extra would throw there.
        postUserID = getIntent().getStringExtra("post_userid");

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        storageReference = FirebaseStorage.getInstance().getReference();

        //views
        deleteButton = findViewById(R.id.postview_delete_button);
        deleteText = findViewById(R.id.postview_delete_edittext);
        dateTextView = findViewById(R.id.postview_date_textview);
        sharingTextView = findViewById(R.id.postview_sharing_textview);
        competencyTextView = findViewById(R.id.postview_competency_textview);
        descriptionTextView = findViewById(R.id.postview_description_textview);
        deleteConfirmationTextView = findViewById(R.id.postview_confirmation_textview);
        postImageView = findViewById(R.id.postview_imageview);

        postImageView.setEnabled(false);

        // Read once here; the ownership check in the post callback compares against this value.
        current_userid = firebaseAuth.getUid();

        //GETTING USERNAME, DIVISI, UNIT KERJA
        firestore.collection("Users").document(current_userid).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // username, divisi and unit_kerja are set only after this read succeeds
                        // and finds the user. Until then they stay null, and otherwise they never
                        // change.
                        if (task.isSuccessful() && task.getResult().exists()) {
                            // toObject maps the document's fields onto User by property name.
                            User toUser = task.getResult().toObject(User.class);

                            username = toUser.getName();
                            divisi = toUser.getDivisi();
                            unit_kerja = toUser.getUnit_kerja();
                        }
                    }
                });


        //GETTING POST
        if (firebaseAuth.getCurrentUser().getUid() != null) {

            // Runs alongside the Users read, in no set order; nothing in this callback depends on
            // username, divisi or unit_kerja.
            firestore.collection("Posts").document(postId).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                            // A post deleted elsewhere leaves the screen empty.
                            if (task.isSuccessful() && task.getResult().exists()) {

                                Post post = task.getResult().toObject(Post.class);

                                //GETTING POST IMAGE
                                postImageUrl = post.getImageUrl();
                                // Both other hints are passed as null, so the name comes from the
                                // URL alone.
                                postImageFile = URLUtil.guessFileName(postImageUrl, null, null);

                                //GETTING THUMBNAIL IMAGE
                                thumbImageUrl = post.getThumbUrl();
                                thumbImageFile = URLUtil.guessFileName(thumbImageUrl, null, null);

                                //MENAMPILKAN DATA
                                dateTextView.setText(post.getTimestamp().toString());
                                sharingTextView.setText(sharing);
                                competencyTextView.setText(post.getCompetency());
                                descriptionTextView.setText(post.getDescription());

                                //POST IMAGE
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.drawable.image_placeholder);

                                // Glide is tied to this activity, so the request follows its
                                // lifecycle; the placeholder shows until the image arrives or if
                                // it fails.
                                Glide.with(PostView.this).applyDefaultRequestOptions(requestOptions).load(postImageUrl).into(postImageView);


                                //FOR DELETE
                                deleteHint = competencyTextView.getText().toString();

                                //OPERATIONS
                                if (postUserID.equals(current_userid)) {
                                    deleteConfirmationTextView.setVisibility(View.VISIBLE);
                                    deleteText.setVisibility(View.VISIBLE);
                                    deleteButton.setVisibility(View.VISIBLE);

                                    deleteText.setHint(deleteHint);

                                } else {
                                    // INVISIBLE keeps the controls' space in the layout, unlike
                                    // GONE.
                                    deleteConfirmationTextView.setVisibility(View.INVISIBLE);
                                    deleteText.setVisibility(View.INVISIBLE);
                                    deleteButton.setVisibility(View.INVISIBLE);
                                }

                            }
                        }
                    });


        }

        //DELETE POST
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compared exactly, with case and spaces counted: for competency "Java", typing
                // "java" or "Java " fails and shows the error.
                String deleteConfirmationText = deleteText.getText().toString();

                if (deleteConfirmationText.equals(competencyTextView.getText().toString())) {

                    if (firebaseAuth.getCurrentUser().getUid() != null) {

                        // Removes only the Firestore document; nothing in this handler touches the
                        // image files in Storage.
                        firestore.collection("Posts").document(postId).delete()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // On failure there is no message and the screen stays
                                        // open.
                                        if (task.isSuccessful()) {
                                            Toast.makeText(PostView.this, "The post deleted!", Toast.LENGTH_SHORT).show();

                                            finish();
                                        }
                                    }
                                });
                    }

                } else {
                    // setError marks the field and shows "Required." beside it.
                    deleteText.setError("Required.");
                }

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow only finishes this activity, returning to whatever screen is below it in
        // the back stack.
        finish();
        return true;
    }


}
