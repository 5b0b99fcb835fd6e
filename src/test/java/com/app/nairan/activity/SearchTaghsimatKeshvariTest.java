/*
 * Tests SearchTaghsimatKeshvari, whose search opens GroupList at the deepest level chosen:
 * "ostan", then "shahr", then "rousta", each with that level's id. The advanced link carries the
 * same selection to AdvancedSearch. With nothing chosen, search shows a prompt and the advanced
 * link does nothing, while the GPS and other-search links still work. With an empty database the
 * screen goes to No_Internet_Activity when offline, and when online it syncs and finishes.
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
public class SearchTaghsimatKeshvariTest {

    @Rule
    public final Host.Server server = new Host.Server();

    private static Intent search(SearchTaghsimatKeshvari screen) {
        // Returns the started intent, or null when the screen refused to search.
        screen.findViewById(R.id.search_taghsimatKeshvari).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void searchOpensGroupListAtTheDeepestLevelChosen() {
        Host.sync();
        SearchTaghsimatKeshvari screen = Host.launch(SearchTaghsimatKeshvari.class, new Intent());
        // Choosing only a province gives type "ostan" with id "1".
        Host.choose(screen.findViewById(R.id.spn_ostan), "تهران");
        Intent ostan = search(screen);
        assertEquals(GroupList.class.getName(), ostan.getComponent().getClassName());
        assertEquals("ostan", ostan.getStringExtra("type"));
        assertEquals("1", ostan.getStringExtra("id_type"));
        assertEquals("0", ostan.getStringExtra("IsAdvanced"));

        Spinner cities = screen.findViewById(R.id.spn_shahr);
        // After a province is chosen, the city spinner holds 3 entries.
        assertEquals(3, cities.getCount());
        Host.choose(cities, "شمیرانات");
        Intent city = search(screen);
        // Choosing a city switches the type to "shahr" with that city's id, so the deepest chosen
        // level wins over the province.
        assertEquals("shahr", city.getStringExtra("type"));
        assertEquals("12", city.getStringExtra("id_type"));

        Host.choose(screen.findViewById(R.id.spn_roosta), "دربند");
        Intent village = search(screen);
        // A village choice goes one level deeper, giving type "rousta" with id "121".
        assertEquals("rousta", village.getStringExtra("type"));
        assertEquals("121", village.getStringExtra("id_type"));

        // The advanced link passes the current deepest selection on, so AdvancedSearch receives
        // "rousta" and "121".
        screen.findViewById(R.id.txt_advancedSearch).performClick();
        Intent advanced = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdvancedSearch.class.getName(), advanced.getComponent().getClassName());
        assertEquals("rousta", advanced.getStringExtra("type"));
        assertEquals("121", advanced.getStringExtra("id_type"));
    }

    @Test
    public void nothingChosenShowsChooseItemAndTheLinksOpenTheOtherSearches() {
        Host.sync();
        SearchTaghsimatKeshvari screen = Host.launch(SearchTaghsimatKeshvari.class, new Intent());
        assertNull(search(screen));
        assertTrue(Host.shows(screen, R.string.m_choose_item));
        screen.findViewById(R.id.txt_advancedSearch).performClick();
        // Without a selection the advanced link starts nothing, just as search does.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btn_search_gps).performClick();
        Intent gps = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupList.class.getName(), gps.getComponent().getClassName());
        assertEquals("gps", gps.getStringExtra("type"));
        // GPS sends id_type as the int 0 rather than a String, so it is read with getIntExtra and
        // a default of -1.
        assertEquals(0, gps.getIntExtra("id_type", -1));

        screen.findViewById(R.id.txt_search_khadamati).performClick();
        assertEquals(SearchMahdodeKhadamati.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyDatabaseOfflineOpensNoInternetAndOnlineSyncsAndCloses() {
        Host.offline();
        SearchTaghsimatKeshvari offline = Host.launch(SearchTaghsimatKeshvari.class, new Intent());
        Intent noInternet = shadowOf(offline).getNextStartedActivity();
        assertEquals(No_Internet_Activity.class.getName(), noInternet.getComponent().getClassName());
        // "meetings_province" tells the no-internet screen to come back to this screen, and the
        // offline screen finishes itself after starting it.
        assertEquals("meetings_province", noInternet.getStringExtra("activity"));
        assertTrue(offline.isFinishing());

        Host.online();
        SearchTaghsimatKeshvari online = Host.launch(SearchTaghsimatKeshvari.class, new Intent());
        // Online with an empty database, the screen syncs and finishes right away. The test waits
        // until GetOstanCount reports 3.
        assertTrue(online.isFinishing());
        MyDatabaseHelper db = new MyDatabaseHelper(Host.app());
        Host.await(() -> db.GetOstanCount() == 3 ? true : null);
    }
}
