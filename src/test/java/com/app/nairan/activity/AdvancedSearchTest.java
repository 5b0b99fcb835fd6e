/*
 * Drives AdvancedSearch through its checkboxes, radio button, two time pickers and day spinner,
 * then reads the extras of the GroupList intent it starts. open supplies the type, id_type and
 * groupType extras a search screen passes in. pickTime opens a picker dialog, sets a time on its
 * radial layout and presses OK. The second test checks the extras sent when nothing is touched,
 * and that both cancel and back finish the screen.
 */
package com.app.nairan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.nairan.Host;
import com.app.nairan.R;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchTest {

    private static AdvancedSearch open() {
        // type and id_type come back unchanged in the GroupList intent. groupType does not: the
        // form sets it, and untouched it is a different value.
        Intent intent = new Intent().putExtra("type", "ostan").putExtra("id_type", "1").putExtra("groupType", "0");
        return Host.launch(AdvancedSearch.class, intent);
    }

    private static void pickTime(AdvancedSearch screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        // The main looper is idled so the click's posted work runs and the dialog fragment is
        // attached before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag must match the one the picker is shown under. Otherwise the lookup returns null
        // and the next line throws.
        TimePickerDialog picker = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
        ((RadialPickerLayout) picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(hour, minute));
        // Setting the radial layout alone does not report a time. Pressing OK fires the dialog's
        // callback that writes the field.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The looper is idled again so the callback's text update has landed before the caller
        // reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filtersAndTimeWindowBecomeGroupListExtras() {
        AdvancedSearch screen = open();
        screen.findViewById(R.id.chk_kharejZaban).performClick();
        screen.findViewById(R.id.chk_baaz).performClick();
        screen.findViewById(R.id.chk_male).performClick();
        screen.findViewById(R.id.rdb_MW).performClick();
        pickTime(screen, R.id.txt_start, 9, 5);
        pickTime(screen, R.id.txt_end, 21, 30);
        // Hour 9 and minute 5 appear as "09:05", so both parts are zero-padded to two digits.
        assertEquals("09:05", ((TextView) screen.findViewById(R.id.txt_start)).getText().toString());
        // choose selects the spinner entry with this text. Picking the monday string yields the
        // day extra "2" asserted below.
        Host.choose((Spinner) screen.findViewById(R.id.spn_dayInWeek), screen.getString(R.string.monday));
        screen.findViewById(R.id.btn_advancedSearch).performClick();

        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupList.class.getName(), search.getComponent().getClassName());
        assertEquals("ostan", search.getStringExtra("type"));
        assertEquals("1", search.getStringExtra("id_type"));
        // IsAdvanced is "1" here, while the plain search screens send "0".
        assertEquals("1", search.getStringExtra("IsAdvanced"));
        assertEquals("0", search.getStringExtra("groupType"));
        // After clicking rdb_MW, noeJalseh is "0", whereas the untouched value is "2". After
        // clicking chk_male, jensiat is "1".
        assertEquals("0", search.getStringExtra("noeJalseh"));
        assertEquals("1", search.getStringExtra("jensiat"));
        // The two property checkboxes that were clicked arrive as two labels in one string, joined
        // by space, comma, space.
        assertEquals("\u0645\u0633\u0642\u0641 , \u0648\u06cc\u0644\u0686\u0631 \u0631\u0648", search.getStringExtra("properties"));
        assertEquals("09:05", search.getCharSequenceExtra("timeStart").toString());
        assertEquals("21:30", search.getCharSequenceExtra("timeEnd").toString());
        assertEquals("2", search.getStringExtra("day"));
    }

    @Test
    public void untouchedFiltersSendAllAndCancelOrBackClose() {
        AdvancedSearch screen = open();
        screen.findViewById(R.id.btn_advancedSearch).performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        // Untouched, groupType and day carry the same catch-all value and noeJalseh is "2".
        // GroupListTest.advanced uses these values as its baseline.
        assertEquals("\u0647\u0645\u0647", search.getStringExtra("groupType"));
        assertEquals("2", search.getStringExtra("noeJalseh"));
        assertEquals("\u0647\u0645\u0647", search.getStringExtra("day"));

        screen.findViewById(R.id.btn_cancel_action).performClick();
        assertTrue(screen.isFinishing());
        // A second screen is launched because the first one is already finishing after cancel.
        AdvancedSearch other = open();
        other.findViewById(R.id.img_back).performClick();
        assertTrue(other.isFinishing());
    }
}
