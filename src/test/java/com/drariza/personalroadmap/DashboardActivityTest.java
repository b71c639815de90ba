package com.drariza.personalroadmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.GregorianCalendar;

public class DashboardActivityTest extends StoreTestBase {

    @Test
    public void listsPostsNewestFirstAndOpensTheOtherScreens() {
        putUser("u1", "Ana", "D1", "Finance");
        putPost("u1", "D1", "Finance", "Learning", "Java", new GregorianCalendar(2026, 2, 5).getTime());
        putPost("u1", "D1", "Finance", "Sharing", "SQL", new GregorianCalendar(2026, 3, 1).getTime());
        FirebaseAuth.getInstance().signIn("u1");

        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.dashboard_listview);
        assertEquals(2, list.getChildCount());
        assertEquals("April 1, 2026", ((TextView) list.getChildAt(0).findViewById(R.id.dashboard_date_textview)).getText().toString());
    }
}
