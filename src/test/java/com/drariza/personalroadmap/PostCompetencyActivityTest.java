/*
 * Drives the new-competency form the way a user reaches it, from the list screen's New button.
 * Before each test u1 of unit Finance is signed in, and one competency is stored for each of two
 * units. One test saves a name and follows the returned intent to a freshly started list, which
 * must show the new entry above the older Finance one. The other leaves the name empty and checks
 * that the error appears and nothing is started or stored.
 */
package com.drariza.personalroadmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class PostCompetencyActivityTest extends StoreTestBase {

    @Before
    public void signIn() {
        putUser("u1", "Ana", "D1", "Finance");
        putUser("u2", "Budi", "D1", "Operations");
        firestore.collection("Competencies").add(new Competency("Finance", "Budgeting", "Plans", "u1", day(2026, 3, 1)));
        firestore.collection("Competencies").add(new Competency("Operations", "Logistics", "Moves", "u2", day(2026, 3, 3)));
        FirebaseAuth.getInstance().signIn("u1");
    }

    /**
     * Opens the form the way a user does: from the competency list's New button.
     */
    private PostCompetencyActivity openForm() {
        CompetencyActivity competencyActivity = start(CompetencyActivity.class, null);
        competencyActivity.findViewById(R.id.competency_new_button).performClick();
        // The list screen finishes itself when opening the form, which is why saving starts a new
        // list rather than returning to one.
        assertTrue(competencyActivity.isFinishing());
        Intent intent = shadowOf(competencyActivity).getNextStartedActivity();
        assertEquals(PostCompetencyActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is passed on so the form starts exactly as it would from the button.
        return start(PostCompetencyActivity.class, intent);
    }

    private static void save(PostCompetencyActivity form, String name, String desc) {
        ((EditText) form.findViewById(R.id.post_competency_name_edittext)).setText(name);
        ((EditText) form.findViewById(R.id.post_competency_desc_edittext)).setText(desc);
        form.findViewById(R.id.post_competency_save_button).performClick();
        // Idling runs the queued Users read and Competencies add, and the callbacks that follow
        // them, before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedCompetencyShowsFirstInTheUnitsListAnew() {
        PostCompetencyActivity form = openForm();

        save(form, "Negotiation", "Agreeing on terms");

        assertTrue(form.isFinishing());
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(CompetencyActivity.class.getName(), intent.getComponent().getClassName());
        CompetencyActivity competencyActivity = start(CompetencyActivity.class, intent);
        RecyclerView list = competencyActivity.findViewById(R.id.competency_listview);
        // Negotiation was just saved, so it is the latest Finance entry and leads; Logistics, of
        // Operations, is left out for u1.
        assertEquals(Arrays.asList("Negotiation", "Budgeting"), rowTexts(list, R.id.competency_item_name));
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsSaved() {
        PostCompetencyActivity form = openForm();

        save(form, "", "No name");

        assertEquals("Required.", ((EditText) form.findViewById(R.id.post_competency_name_edittext)).getError().toString());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Two documents were stored in the setup, so a count of two means the empty name added
        // none.
        assertEquals(2, firestore.collection("Competencies").get().getResult().getDocumentChanges().size());
    }
}
