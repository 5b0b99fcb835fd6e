/*
 * Drives GetGroupInfo against the fake server from a GroupList screen opened with type "gps" and
 * inspects the dialog it shows. open starts the task and waits for that dialog; text reads a
 * view's text, and click presses a view and returns the next activity the screen started. The
 * tests cover field formatting, hidden rows when sessions or notes are absent, the call, share and
 * map intents, closing by both buttons, and that a repeated lookup adds no request threads.
 */
package com.app.nairan.java_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.app.nairan.Host;
import com.app.nairan.R;
import com.app.nairan.activity.GroupList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GetGroupInfoTest {

    /**
     * Recreated before each test, so intents started in one test stay out of the next test's
     * started-activity queue.
     */
    private GroupList screen;

    @Before
    public void openAScreen() {
        screen = Host.launch(GroupList.class, new Intent().putExtra("type", "gps"));
    }

    @Rule
    public final Host.Server server = new Host.Server();

    private Dialog open(String groupId) {
        new GetGroupInfo(screen, groupId).execute();
        // The lambda yields null until the latest dialog is showing and already contains
        // txt_groupName, so a dialog that is still inflating is not returned.
        return Host.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txt_groupName) != null ? dialog : null;
        });
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Robolectric removes the returned intent from its queue, so each click reads only the
        // intent that click started, or null if it started none.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void showsTheGroupAndItsSessionsAndDialsSharesAndOpensTheMap() {
        Dialog dialog = open("101");
        assertEquals("گروه امید(101)", text(dialog, R.id.txt_groupName));
        assertEquals("تهران", text(dialog, R.id.txt_shahr));
        assertEquals("خیابان انقلاب، کوچه دوم", text(dialog, R.id.txt_address));
        assertEquals("منطقه شهرداری: 6", text(dialog, R.id.txt_mantaghehShahrdari));
        assertEquals("02111111111", text(dialog, R.id.txt_telGroup));
        assertEquals("آقایان", text(dialog, R.id.txt_jensiat));
        assertNotNull(((ImageView) dialog.findViewById(R.id.img_GroupType)).getDrawable());
        assertNotNull(((ImageView) dialog.findViewById(R.id.img_properties)).getDrawable());
        assertEquals("ورود با کارت", text(dialog, R.id.txt_comm1));
        // Group 101 has only one note, so the second note's title is set invisible rather than
        // removed from the layout.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.txt_titleComm2).getVisibility());
        View closed = dialog.findViewById(R.id.tbl_jBasteh);
        assertEquals(3, ((TableLayout) closed).getChildCount());
        assertTrue(Host.shows(closed, "شنبه"));
        assertTrue(Host.shows(closed, "قدم اول"));
        // The trailing space is part of the expected cell text, so trimming day names would break
        // this check.
        assertTrue(Host.shows(dialog.findViewById(R.id.tbl_jBaz), "سه شنبه "));
        assertTrue(Host.shows(dialog.findViewById(R.id.tbl_jBaz), "1405/10/01"));

        assertEquals("tel:02111111111", click(dialog, R.id.call_phone).getData().toString());
        // The share button starts a chooser; the text intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = click(dialog, R.id.bt_share).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("گروه: گروه امید(101)\nشهر: تهران\n"));
        assertTrue(text, text.contains("جلسات بسته:\nشنبه: 18:00 الی 19:30،موضوع: قدم اول\n"));
        // The map button builds a geo URI from the group's coordinates, written with four
        // decimals.
        assertEquals("geo:0,0?q=35.7000,51.4000", click(dialog, R.id.bt_accept).getData().toString());
        dialog.findViewById(R.id.bt_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void missingSessionsAndNotesAreHiddenAndDayCodesBecomeNames() {
        Dialog dialog = open("103");
        assertEquals("مختلط", text(dialog, R.id.txt_jensiat));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.txt_titleJBasteh).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.txt_comm1).getVisibility());
        assertEquals("پارکینگ دارد", text(dialog, R.id.txt_comm2));
        assertTrue(Host.shows(dialog.findViewById(R.id.tbl_jBaz), "پنج شنبه "));
        dialog.findViewById(R.id.bt_decline).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openingGroupsAgainAddsNoRequestThreads() {
        open("101").dismiss();
        // Counted after the first lookup; the second lookup must reuse the same threads, so
        // building a new request queue for each call would fail this.
        long threads = Host.volleyThreads();
        open("103");
        assertEquals(threads, Host.volleyThreads());
    }
}
