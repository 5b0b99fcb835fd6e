/*
 * Tests Search_Kharej_Keshvar_Activity after a sync: search is refused with a prompt until a
 * country is chosen, and then opens World_Group_List_Activity with the country's id and name.
 * Offline with no countries, the screen opens the no-internet screen. Online, it syncs the country
 * list and finishes.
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
import com.app.nairan.database.MyDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Search_Kharej_Keshvar_ActivityTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void searchOpensTheChosenCountrysGroupsAndNeedsACountry() {
        Host.sync();
        Search_Kharej_Keshvar_Activity screen = Host.launch(Search_Kharej_Keshvar_Activity.class, new Intent());
        Spinner countries = screen.findViewById(R.id.spn_country);
        // The spinner holds 5 entries, one more than the four countries the synced database holds,
        // so one entry is not a country.
        assertEquals(5, countries.getCount());
        // This screen's search button carries the id search_taghsimatKeshvari.
        screen.findViewById(R.id.search_taghsimatKeshvari).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(Host.shows(screen, R.string.m_choose_country));

        Host.choose(countries, "آلمان");
        screen.findViewById(R.id.search_taghsimatKeshvari).performClick();
        Intent groups = shadowOf(screen).getNextStartedActivity();
        assertEquals(World_Group_List_Activity.class.getName(), groups.getComponent().getClassName());
        // The country id is passed as the String "2" and the name as title.
        // World_Group_List_ActivityTest opens its screen with this same pair.
        assertEquals("2", groups.getStringExtra("id"));
        assertEquals("آلمان", groups.getStringExtra("title"));
    }

    @Test
    public void noCountriesOfflineOpensNoInternetAndOnlineSyncsAndCloses() {
        Host.offline();
        Search_Kharej_Keshvar_Activity offline = Host.launch(Search_Kharej_Keshvar_Activity.class, new Intent());
        // The "activity" extra for this screen is "meetings_kharej".
        assertEquals("meetings_kharej", shadowOf(offline).getNextStartedActivity().getStringExtra("activity"));

        Host.online();
        Search_Kharej_Keshvar_Activity online = Host.launch(Search_Kharej_Keshvar_Activity.class, new Intent());
        assertTrue(online.isFinishing());
        MyDatabaseHelper db = new MyDatabaseHelper(Host.app());
        // Sync completion is detected when GetCountryCount reaches 4.
        Host.await(() -> db.GetCountryCount() == 4 ? true : null);
    }
}
