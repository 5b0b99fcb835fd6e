/*
 * Clicks each of the four entry buttons on Main_Screen_Activity in turn and checks that each
 * starts its matching screen. The two arrays are paired by index, so a new entry must go into both
 * at the same position.
 */
package com.app.nairan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.nairan.Host;
import com.app.nairan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main_Screen_ActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        Main_Screen_Activity screen = Host.launch(Main_Screen_Activity.class, new Intent());
        int[] entries = {R.id.btn_search_keshvari, R.id.btn_search_khadamati, R.id.btn_search_kharej, R.id.btn_contact_us};
        Class<?>[] screens = {SearchTaghsimatKeshvari.class, SearchMahdodeKhadamati.class, Search_Kharej_Keshvar_Activity.class, ContactUs.class};
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
