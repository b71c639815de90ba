package com.drariza.personalroadmap;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.util.List;

/**
 * The README's start command: runs the launcher under Robolectric, the app's host here, with one
 * user signed in and two posts in the Firestore stand-in, and prints each row it shows. Its name
 * keeps it out of the plain test run: mvn -B test -Dtest=DashboardStart
 */
public class DashboardStart extends StoreTestBase {

    @Test
    public void printDashboard() {
        putUser("ana", "Ana", "Corporate", "Finance");
        putPost("ana", "Corporate", "Finance", "Learning", "Financial modelling", day(2026, 3, 5));
        putPost("ana", "Corporate", "Finance", "Sharing", "Budget review", day(2026, 4, 1));
        FirebaseAuth.getInstance().signIn("ana");

        DashboardActivity activity = start(DashboardActivity.class, null);

        RecyclerView list = activity.findViewById(R.id.dashboard_listview);
        List<String> dates = rowTexts(list, R.id.dashboard_date_textview);
        List<String> sharings = rowTexts(list, R.id.dashboard_sharing_textview);
        List<String> competencies = rowTexts(list, R.id.dashboard_competency_textview);
        System.out.println("Dashboard, " + dates.size() + " posts:");
        for (int i = 0; i < dates.size(); i++) {
            System.out.println("  " + dates.get(i) + " | " + sharings.get(i) + " | " + competencies.get(i));
        }
    }
}
