/*
 * Tests SearchMahdodeKhadamati with its database synced beforehand. A search with nothing chosen
 * is refused with a prompt, and a nahieh or komiteh choice opens GroupList with type "nah" or
 * "kom" and the chosen id. A link opens SearchTaghsimatKeshvari. Offline with an empty database,
 * the screen opens the no-internet screen instead.
 */
package com.app.nairan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.app.nairan.Host;
import com.app.nairan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchMahdodeKhadamatiTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * Clicks search and returns the started intent, or null when the screen refused to search.
     */
    private static Intent search(SearchMahdodeKhadamati screen) {
        screen.findViewById(R.id.search_mahdodeKhadamati).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void searchOpensGroupListForTheNahiehOrKomitehChosen() throws Exception {
        // The sync fills the local database before launch, so the spinners are populated and the
        // no-internet path is not taken.
        Host.sync();
        SearchMahdodeKhadamati screen = Host.launch(SearchMahdodeKhadamati.class, new Intent());
        assertNull(search(screen));
        assertTrue(Host.shows(screen, R.string.m_choose_item));

        Spinner nahiehs = screen.findViewById(R.id.spn_nahieh);
        // With the synced data the nahieh spinner holds 3 entries.
        assertEquals(3, nahiehs.getCount());
        Host.choose(nahiehs, "ناحیه تهران");
        Intent nahieh = search(screen);
        assertEquals(GroupList.class.getName(), nahieh.getComponent().getClassName());
        assertEquals("nah", nahieh.getStringExtra("type"));
        assertEquals("1", nahieh.getStringExtra("id_type"));

        // The komiteh is chosen while the nahieh is still selected, and the result type is "kom",
        // so a komiteh choice takes precedence.
        Host.choose(screen.findViewById(R.id.spn_komiteh), "کمیته شهری شمیرانات");
        Intent komiteh = search(screen);
        assertEquals("kom", komiteh.getStringExtra("type"));
        assertEquals("2", komiteh.getStringExtra("id_type"));
        assertEquals("0", komiteh.getStringExtra("IsAdvanced"));

        screen.findViewById(R.id.btn_search_keshvari).performClick();
        assertEquals(SearchTaghsimatKeshvari.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyDatabaseOfflineOpensNoInternet() {
        Host.offline();
        SearchMahdodeKhadamati screen = Host.launch(SearchMahdodeKhadamati.class, new Intent());
        Intent noInternet = shadowOf(screen).getNextStartedActivity();
        assertEquals(No_Internet_Activity.class.getName(), noInternet.getComponent().getClassName());
        // The "activity" extra is "meetings_region". No_Internet_ActivityTest shows that retry
        // then reopens SearchMahdodeKhadamati.
        assertEquals("meetings_region", noInternet.getStringExtra("activity"));
    }
}
