/*
 * Checks the competency list with three users and three competencies. A user sees the name of
 * their own unit and only that unit's entries, latest first. A user whose unit_kerja is ALL sees
 * every unit's entries in the same order.
 */
package com.drariza.personalroadmap;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class CompetencyActivityTest extends StoreTestBase {

    @Before
    public void putCompetencies() {
        putUser("u1", "Ana", "D1", "Finance");
        putUser("u2", "Budi", "D1", "Operations");
        putUser("u3", "Citra", "D1", "ALL");
        // The entries are spread over separate days so the expected order is fixed: Auditing is
        // the latest, then Logistics, then Budgeting.
        firestore.collection("Competencies").add(new Competency("Finance", "Budgeting", "Plans", "u1", day(2026, 3, 1)));
        firestore.collection("Competencies").add(new Competency("Operations", "Logistics", "Moves", "u2", day(2026, 3, 3)));
        firestore.collection("Competencies").add(new Competency("Finance", "Auditing", "Checks", "u1", day(2026, 3, 5)));
    }

    private CompetencyActivity openAs(String uid) {
        FirebaseAuth.getInstance().signIn(uid);
        // start also idles the main looper, so the store's answers are already in the list when it
        // returns.
        return start(CompetencyActivity.class, null);
    }

    private static List<String> names(CompetencyActivity activity) {
        return rowTexts((RecyclerView) activity.findViewById(R.id.competency_listview), R.id.competency_item_name);
    }

    @Test
    public void showsTheUsersUnitAndItsCompetenciesNewestFirst() {
        CompetencyActivity activity = openAs("u1");

        assertEquals("Finance", ((TextView) activity.findViewById(R.id.competency_unitkerja_textview)).getText().toString());
        // u1's unit is Finance, so Logistics of Operations is left out, and Auditing, the later of
        // the two Finance entries, leads.
        assertEquals(Arrays.asList("Auditing", "Budgeting"), names(activity));
    }

    @Test
    public void unitAllShowsEveryUnitsCompetencies() {
        CompetencyActivity activity = openAs("u3");

        assertEquals(Arrays.asList("Auditing", "Logistics", "Budgeting"), names(activity));
    }
}
