/*
 * Tests World_Group_List_Activity for a country id and title. row waits for the adapter and binds
 * a fresh holder at a position, and meetings waits for the dialog holding the meetings table. The
 * tests cover row contents, the no-data state, the meetings dialog with its share and close
 * buttons, and that reopening the list and tapping rows start no additional request threads.
 */
package com.app.nairan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nairan.Host;
import com.app.nairan.R;
import com.app.nairan.adapter.Adapter_World_Group_List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class World_Group_List_ActivityTest {

    @Rule
    public final Host.Server server = new Host.Server();

    private static World_Group_List_Activity open(String countryId, String title) {
        // The id and title extras match what Search_Kharej_Keshvar_Activity sends.
        return Host.launch(World_Group_List_Activity.class, new Intent().putExtra("id", countryId).putExtra("title", title));
    }

    /** The row the list shows at a position, built as the RecyclerView builds it. */
    private static Adapter_World_Group_List.MyViewHolder row(World_Group_List_Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // await returns the adapter once the list has one, which happens after the server answers.
        Adapter_World_Group_List adapter = Host.await(() -> (Adapter_World_Group_List) list.getAdapter());
        // Holders are created and bound directly, so they are detached from the layout. Listeners
        // set during bind still work, which lets the tests click lyt_parent.
        Adapter_World_Group_List.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void listsTheCountrysGroupsWithLongAddressesCutAndMissingPhonesHidden() {
        World_Group_List_Activity screen = open("2", "آلمان");
        Adapter_World_Group_List.MyViewHolder berlin = row(screen, 0);
        // The count is read after row, which has already waited for the adapter to be set.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("گروه برلین", berlin.txt_group_title.getText().toString());
        assertEquals("آلمان", berlin.txt_country_title.getText().toString());
        // The long first address is cut short and ends with an ellipsis character, while the short
        // second address shows in full.
        assertEquals("Berlin, Hauptstrasse 12, Hinterh\u2026", berlin.txt_address_title.getText().toString());
        assertEquals(View.VISIBLE, berlin.txt_tel_title.getVisibility());
        Adapter_World_Group_List.MyViewHolder hamburg = row(screen, 1);
        assertEquals("Hamburg, Alster 3", hamburg.txt_address_title.getText().toString());
        // When a group has no phone, both the phone value and its hint are hidden rather than left
        // blank.
        assertEquals(View.GONE, hamburg.txt_tel_title.getVisibility());
        assertEquals(View.GONE, hamburg.txt_tel_hint.getVisibility());
    }

    @Test
    public void aCountryWithoutGroupsShowsNoData() {
        World_Group_List_Activity screen = open("4", "ترکیه");
        View noData = screen.findViewById(R.id.linear_no_data);
        // The wait ends only once the no-data view is shown, and then the list itself must be
        // gone.
        Host.await(() -> noData.getVisibility() == View.VISIBLE ? true : null);
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
    }

    private static Dialog meetings() {
        return Host.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // Only a showing dialog that contains tbl_jalasat counts, so other dialogs such as a
            // progress dialog are skipped.
            return latest != null && latest.isShowing() && latest.findViewById(R.id.tbl_jalasat) != null ? latest : null;
        });
    }

    @Test
    public void aTapShowsTheGroupsMeetingsAndShares() {
        World_Group_List_Activity screen = open("2", "آلمان");
        row(screen, 0).lyt_parent.performClick();
        Dialog dialog = meetings();
        // The dialog title is the group name followed by a number in parentheses.
        assertEquals("گروه برلین(501)", ((TextView) dialog.findViewById(R.id.txt_groupName)).getText().toString());
        assertEquals("آلمان", ((TextView) dialog.findViewById(R.id.txt_shahr)).getText().toString());
        TableLayout meetings = dialog.findViewById(R.id.tbl_jalasat);
        assertEquals(5, meetings.getChildCount());
        // Each meeting's day name must appear somewhere inside the table.
        assertTrue(Host.shows(meetings, screen.getString(R.string.saturday)));
        assertTrue(Host.shows(meetings, screen.getString(R.string.wednesday)));

        dialog.findViewById(R.id.bt_share).performClick();
        String text = shadowOf(screen).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The share text begins with group and country lines, and the end-check requires one line
        // per meeting, each a day name and a time range.
        assertTrue(text, text.startsWith("گروه: گروه برلین(501)\nکشور: آلمان\n"));
        assertTrue(text, text.endsWith("جلسات: \nشنبه: 19:00 الی 20:30\nچهار شنبه: 18:00 الی 19:00\n"));
        dialog.findViewById(R.id.bt_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openingTheListAgainAndTappingRowsAddNoRequestThreads() {
        // The first open and bind bring up whatever request threads the app uses, so later opens
        // and taps must leave Host.volleyThreads unchanged.
        row(open("2", "آلمان"), 0);
        long threads = Host.volleyThreads();
        World_Group_List_Activity screen = open("2", "آلمان");
        row(screen, 0).lyt_parent.performClick();
        meetings();
        assertEquals(threads, Host.volleyThreads());
    }
}
