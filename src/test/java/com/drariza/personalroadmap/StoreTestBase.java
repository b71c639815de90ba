package com.drariza.personalroadmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Empties the Firestore stand-in and signs out before each test, and puts documents in through
 * the store's own API, as another client of the service would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {

    protected final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    @Before
    public void emptyStore() {
        for (String collection : new String[]{"Users", "Posts", "Competencies"}) {
            for (QueryDocumentSnapshot document : firestore.collection(collection).get().getResult()) {
                firestore.collection(collection).document(document.getId()).delete();
            }
        }
        FirebaseAuth.getInstance().signIn(null);
    }

    protected void putUser(String uid, String name, String divisi, String unitKerja) {
        Map<String, Object> user = new HashMap<>();
        user.put("name", name);
        user.put("divisi", divisi);
        user.put("unit_kerja", unitKerja);
        firestore.collection("Users").document(uid).set(user);
    }

    protected String putPost(String userid, String divisi, String unitKerja, String sharing, String competency, Date timestamp) {
        Map<String, Object> post = new HashMap<>();
        post.put("userid", userid);
        post.put("divisi", divisi);
        post.put("unit_kerja", unitKerja);
        post.put("sharing", sharing);
        post.put("competency", competency);
        post.put("description", "About " + competency);
        post.put("imageUrl", "file:///nonexistent/" + competency + ".jpg");
        post.put("thumbUrl", "file:///nonexistent/" + competency + "_thumb.jpg");
        post.put("timestamp", timestamp);
        return firestore.collection("Posts").add(post).getResult().getId();
    }

    /**
     * Starts an activity with this intent (null for a plain start) and runs what it posts to the
     * main thread, such as the store's answers.
     */
    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static Date day(int year, int month, int dayOfMonth) {
        return new GregorianCalendar(year, month - 1, dayOfMonth).getTime();
    }

    /**
     * The text of one TextView in each shown row of a list, top to bottom.
     */
    protected static List<String> rowTexts(RecyclerView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }
}
