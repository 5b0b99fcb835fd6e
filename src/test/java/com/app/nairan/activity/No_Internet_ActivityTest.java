/*
 * Reaches No_Internet_Activity the way the app does, by launching SearchMahdodeKhadamati offline
 * with an empty database. It then checks that retry does nothing while offline, and that once
 * online retry finishes the screen and reopens the search, which fills the database.
 */
package com.app.nairan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.nairan.Host;
import com.app.nairan.R;
import com.app.nairan.database.MyDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class No_Internet_ActivityTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void retryReopensTheScreenOnceTheConnectionIsBack() throws Exception {
        Host.offline();
        SearchMahdodeKhadamati search = Host.launch(SearchMahdodeKhadamati.class, new Intent());
        // The intent the search screen started is reused as the launch intent, so the screen
        // receives the same "activity" extra naming the screen to reopen.
        No_Internet_Activity screen = Host.launch(No_Internet_Activity.class, shadowOf(search).getNextStartedActivity());
        assertTrue(Host.shows(screen, R.string.m_no_internet));
        screen.findViewById(R.id.btn_retry).performClick();
        // While offline, retry starts nothing and leaves the screen open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        Host.online();
        screen.findViewById(R.id.btn_retry).performClick();
        assertTrue(screen.isFinishing());
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchMahdodeKhadamati.class.getName(), again.getComponent().getClassName());
        // The reopened search is launched to start its sync. Completion is detected when
        // GetOstanCount reaches 3, the count the synced stub data holds.
        Host.launch(SearchMahdodeKhadamati.class, again);
        MyDatabaseHelper db = new MyDatabaseHelper(Host.app());
        Host.await(() -> db.GetOstanCount() == 3 ? true : null);
    }
}
