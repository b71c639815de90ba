/*
 * Checks the report screen, which lists posts from the signed-in user's divisi, filtered by the
 * unit chosen in a spinner whose first entry is ALL. With posts from D1 and D2 stored, ALL shows
 * the two D1 posts latest first and Finance shows only Java. The other tests cover a spinner event
 * that arrives before the user's document is read, a choice that changes while authors are still
 * being read, and opening signed out or with no Users document.
 */
package com.drariza.personalroadmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class ReportActivityTest extends StoreTestBase {

    @Test
    public void listsTheDivisiPostsOfAllUnitsOrOfTheChosenUnit() {
        putUser("u1", "Ana", "D1", "Finance");
        putUser("u2", "Budi", "D1", "Operations");
        putUser("u3", "Citra", "D2", "Finance");
        putPost("u1", "D1", "Finance", "Learning", "Java", day(2026, 3, 5));
        putPost("u2", "D1", "Operations", "Sharing", "SQL", day(2026, 3, 7));
        // Citra's post is in Finance but in D2, so it never shows for u1 of D1, not even under
        // Finance.
        putPost("u3", "D2", "Finance", "Learning", "Excel", day(2026, 3, 6));
        FirebaseAuth.getInstance().signIn("u1");

        ReportActivity activity = start(ReportActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.report_listview);
        Spinner spinner = activity.findViewById(R.id.report_spinner);

        assertEquals("ALL", spinner.getSelectedItem().toString());
        // The later D1 post, SQL, leads, and Excel is left out as a D2 post.
        assertEquals(Arrays.asList("March 7, 2026", "March 5, 2026"), rowTexts(list, R.id.report_date_textview));
        assertEquals(Arrays.asList("Sharing", "Learning"), rowTexts(list, R.id.report_sharing_textview));
        assertEquals(Arrays.asList("SQL", "Java"), rowTexts(list, R.id.report_competency_textview));

        // Index 1 is Finance, as the next assertion confirms; idling lets the new query and its
        // author reads finish.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Finance", spinner.getSelectedItem().toString());
        assertEquals(Collections.singletonList("Java"), rowTexts(list, R.id.report_competency_textview));
    }

    @Test
    public void listsTheDivisiPostsWhenTheSpinnerFiresBeforeTheUserIsRead() {
        putUser("u1", "Ana", "D1", "Finance");
        putPost("u1", "D1", "Finance", "Learning", "Java", day(2026, 3, 5));
        FirebaseAuth.getInstance().signIn("u1");

        // create without setup stops before start and resume, so the spinner's listener can be
        // fired by hand before the Users read is answered.
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).create().get();
        Spinner spinner = activity.findViewById(R.id.report_spinner);
        // Position 0 is ALL.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // One row means the Java post is listed even though the selection came before the user was
        // known.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.report_listview)).getAdapter().getItemCount());
    }

    @Test
    public void showsOnlyTheLastChosenUnitWhenTheChoiceChangesWhileAuthorsAreRead() {
        putUser("u1", "Ana", "D1", "Finance");
        putUser("u2", "Budi", "D1", "Operations");
        putPost("u1", "D1", "Finance", "Learning", "Java", day(2026, 3, 5));
        putPost("u2", "D1", "Operations", "Sharing", "SQL", day(2026, 3, 7));
        FirebaseAuth.getInstance().signIn("u1");

        ReportActivity activity = start(ReportActivity.class, null);
        Spinner spinner = activity.findViewById(R.id.report_spinner);
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        // Position 1 selects Finance as in the first test; the test expects position 3 to list the
        // Operations post, SQL.
        listener.onItemSelected(spinner, null, 1, 1);
        // The Finance query answers; the read of its author is still pending.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // This second choice arrives while the Finance author read is pending, and the result must
        // hold only this later choice, without the Java row from the earlier query.
        listener.onItemSelected(spinner, null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("SQL"),
                rowTexts((RecyclerView) activity.findViewById(R.id.report_listview), R.id.report_competency_textview));
    }

    @Test
    public void opensEmptyWhenSignedOutOrWithoutAUsersDocument() {
        ReportActivity signedOut = start(ReportActivity.class, null);
        // Signed out, the list has no rows.
        assertEquals(0, ((RecyclerView) signedOut.findViewById(R.id.report_listview)).getChildCount());

        FirebaseAuth.getInstance().signIn("u1");
        // u1 is signed in, but no Users document was stored, so there is no divisi to filter by.
        ReportActivity withoutUser = start(ReportActivity.class, null);
        assertEquals(0, ((RecyclerView) withoutUser.findViewById(R.id.report_listview)).getChildCount());
    }
}
