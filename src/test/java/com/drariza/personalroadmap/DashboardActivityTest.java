/*
 * Stores two users with one post each and signs one of them in. It checks that the dashboard rows
 * come out latest first with each post's date, sharing label and competency. It then checks that
 * the two buttons start the competency screen and the report screen.
 */
package com.drariza.personalroadmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.util.Arrays;

public class DashboardActivityTest extends StoreTestBase {

    @Test
    public void listsPostsNewestFirstAndOpensTheOtherScreens() {
        putUser("u1", "Ana", "D1", "Finance");
        putUser("u2", "Budi", "D2", "Operations");
        putPost("u1", "D1", "Finance", "Learning", "Java", day(2026, 3, 5));
        // Budi's post is the later of the two, so it must be the first row even though it was
        // stored second.
        putPost("u2", "D2", "Operations", "Sharing", "SQL", day(2026, 4, 1));
        FirebaseAuth.getInstance().signIn("u1");

        DashboardActivity activity = start(DashboardActivity.class, null);

        RecyclerView list = activity.findViewById(R.id.dashboard_listview);
        // Rows show dates as month name, day and year.
        assertEquals(Arrays.asList("April 1, 2026", "March 5, 2026"), rowTexts(list, R.id.dashboard_date_textview));
        assertEquals(Arrays.asList("Sharing", "Learning"), rowTexts(list, R.id.dashboard_sharing_textview));
        assertEquals(Arrays.asList("SQL", "Java"), rowTexts(list, R.id.dashboard_competency_textview));

        activity.findViewById(R.id.dashboard_competency_button).performClick();
        // getNextStartedActivity takes each started intent off the queue, so the second check sees
        // only the report screen's intent.
        assertEquals(CompetencyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.dashboard_report_button).performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
