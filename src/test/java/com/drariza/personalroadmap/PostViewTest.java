/*
 * Checks the post screen as it is reached by tapping a dashboard row. One post by u1 is stored,
 * and the tests open it either as its author or as another user. The author sees the post's fields
 * and the delete controls, while others see the same fields with those controls hidden. Deleting
 * needs the competency typed exactly, case included, and then removes the post, shows a toast and
 * finishes. When both the post and the reader's user are missing, the screen stays blank.
 */
package com.drariza.personalroadmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

public class PostViewTest extends StoreTestBase {

    private final Date date = day(2026, 3, 5);
    private String postId;

    @Before
    public void putPost() {
        putUser("u1", "Ana", "D1", "Finance");
        putUser("u2", "Budi", "D1", "Operations");
        // putPost returns the new document's ID, kept here to check the intent extra and whether
        // the document still exists.
        postId = putPost("u1", "D1", "Finance", "Learning", "Java", date);
    }

    /**
     * Opens the post the way the launcher does: by tapping its row.
     */
    private PostView openAs(String uid) {
        FirebaseAuth.getInstance().signIn(uid);
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        RecyclerView list = dashboard.findViewById(R.id.dashboard_listview);
        // With one post stored, the first child is its row; the click target is the card view
        // inside that row.
        list.getChildAt(0).findViewById(R.id.dashboard_card_view).performClick();

        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PostView.class.getName(), intent.getComponent().getClassName());
        // These extras are what PostView receives from the row: the post ID, its sharing label,
        // and the author's name and ID.
        assertEquals(postId, intent.getStringExtra("post_id"));
        assertEquals("Learning", intent.getStringExtra("sharing"));
        assertEquals("Ana", intent.getStringExtra("post_username"));
        assertEquals("u1", intent.getStringExtra("post_userid"));

        return start(PostView.class, intent);
    }

    private static String text(PostView postView, int id) {
        return ((TextView) postView.findViewById(id)).getText().toString();
    }

    private void delete(PostView postView, String typed) {
        ((EditText) postView.findViewById(R.id.postview_delete_edittext)).setText(typed);
        postView.findViewById(R.id.postview_delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean postExists() {
        // A deleted document reads back with no data, so toObject gives null.
        return firestore.collection("Posts").document(postId).get().getResult().toObject(Post.class) != null;
    }

    @Test
    public void showsThePostAndDeleteControlsToItsAuthor() {
        PostView postView = openAs("u1");

        // Here the date shows in Date.toString form, unlike the month-name form of the dashboard
        // rows.
        assertEquals(date.toString(), text(postView, R.id.postview_date_textview));
        assertEquals("Learning", text(postView, R.id.postview_sharing_textview));
        assertEquals("Java", text(postView, R.id.postview_competency_textview));
        // putPost sets every description to "About " followed by the competency.
        assertEquals("About Java", text(postView, R.id.postview_description_textview));
        ImageView image = postView.findViewById(R.id.postview_imageview);
        assertNotNull(image.getDrawable());
        // putPost's image URLs name files that are not there; the view is expected to hold the
        // placeholder resource.
        assertEquals(R.drawable.image_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, postView.findViewById(R.id.postview_delete_button).getVisibility());
        assertEquals(View.VISIBLE, postView.findViewById(R.id.postview_delete_edittext).getVisibility());
    }

    @Test
    public void hidesDeleteControlsFromOtherUsers() {
        PostView postView = openAs("u2");

        assertEquals("Java", text(postView, R.id.postview_competency_textview));
        // Other readers still see the post's content; only the delete controls are hidden, and
        // they are hidden as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, postView.findViewById(R.id.postview_delete_button).getVisibility());
        assertEquals(View.INVISIBLE, postView.findViewById(R.id.postview_delete_edittext).getVisibility());
    }

    @Test
    public void typingTheCompetencyExactlyDeletesThePost() {
        PostView postView = openAs("u1");

        // Typing "Java" matches the post's competency exactly.
        delete(postView, "Java");

        assertFalse(postExists());
        assertEquals("The post deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(postView.isFinishing());
    }

    @Test
    public void otherTextKeepsThePostAndAsksForTheCompetency() {
        PostView postView = openAs("u1");

        // Lower-case "java" differs from "Java", so the match is case-sensitive and the post
        // stays.
        delete(postView, "java");

        assertTrue(postExists());
        assertEquals("Required.", ((EditText) postView.findViewById(R.id.postview_delete_edittext)).getError().toString());
        assertFalse(postView.isFinishing());
    }

    @Test
    public void staysEmptyWhenThePostOrTheReadersUserIsGone() {
        // u9 has no Users document, and the post is deleted before the screen opens, so neither
        // read finds any data.
        FirebaseAuth.getInstance().signIn("u9");
        firestore.collection("Posts").document(postId).delete();

        // The intent is built by hand with only post_id and post_userid, since the dashboard can
        // no longer show a deleted post.
        PostView postView = start(PostView.class, new Intent().putExtra("post_id", postId).putExtra("post_userid", "u1"));

        // An empty competency text means nothing was filled in from the missing post.
        assertEquals("", text(postView, R.id.postview_competency_textview));
        assertEquals(View.INVISIBLE, postView.findViewById(R.id.postview_delete_button).getVisibility());
    }
}
