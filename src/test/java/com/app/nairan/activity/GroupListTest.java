/*
 * Launches GroupList with plain, advanced and GPS search intents against the stub server and
 * compares the group names it shows. search and advanced build the intents the search screens
 * send. shown waits for an adapter, renders every row to read its name, and checks that the
 * no-data view is visible exactly when the list is empty. The tests cover area search with its
 * details dialog, each advanced filter on its own, empty and failed results, and the permission
 * flow before a GPS list.
 */
package com.app.nairan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.nairan.Host;
import com.app.nairan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    @Rule
    public final Host.Server server = new Host.Server();

    static Intent search(String type, Object id, String groupType) {
        Intent intent = new Intent().putExtra("type", type).putExtra("groupType", groupType).putExtra("IsAdvanced", "0");
        // id_type is put as an int for GPS, matching the int 0 SearchTaghsimatKeshvari sends, and
        // as a String otherwise. Reading a String extra with getIntExtra returns the default
        // instead.
        return id instanceof Integer ? intent.putExtra("id_type", (int) id) : intent.putExtra("id_type", (String) id);
    }

    static Intent advanced(String key, String value) {
        Intent intent = new Intent().putExtra("type", "ostan").putExtra("id_type", "1").putExtra("IsAdvanced", "1");
        // Every filter starts at the untouched values AdvancedSearch sends: "2" for noeJalseh and
        // the shared catch-all text for the rest. Overriding a single key then tests that filter
        // alone.
        for (String filter : new String[]{"groupType", "noeJalseh", "jensiat", "properties", "day"}) {
            intent.putExtra(filter, filter.equals("noeJalseh") ? "2" : "\u0647\u0645\u0647");
        }
        // The key override is put last, so it replaces that key's baseline value. An empty
        // timeStart and timeEnd form the baseline time window.
        return intent.putExtra("timeStart", "").putExtra("timeEnd", "").putExtra(key, value);
    }

    /** The group names that the list shows, waiting for the server's answer. */
    static List<String> shown(GroupList screen) {
        ListView list = screen.findViewById(R.id.list_groups);
        View noData = screen.findViewById(R.id.linear_no_data);
        // await yields its supplier's first non-null value, so the condition is written as
        // true-or-null. shown is also used after a failed request, so an adapter must appear even
        // then.
        Host.await(() -> list.getAdapter() != null ? true : null);
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built through getView with no recycled view, and the name is read from
            // its text1 view.
            names.add(((TextView) adapter.getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
        }
        // The no-data view must be visible exactly when there are no names; a list and an empty
        // state together would fail here.
        assertEquals(names.isEmpty(), noData.getVisibility() == View.VISIBLE);
        return names;
    }

    @Test
    public void areaSearchListsTheMatchingGroupsAndATapOpensTheirDetails() {
        GroupList screen = Host.launch(GroupList.class, search("shahr", "11", "0"));
        assertEquals(Arrays.asList("گروه امید"), shown(screen));
        ListView list = screen.findViewById(R.id.list_groups);
        // A null view with position 0 taps the first row.
        list.performItemClick(null, 0, 0);
        // The details dialog appears asynchronously, so the test waits until the latest dialog
        // exists and is showing.
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? true : null);
        // The dialog title is the group name followed by a number in parentheses.
        assertTrue(Host.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "گروه امید(101)"));
    }

    @Test
    public void advancedFiltersNarrowTheList() {
        assertEquals(Arrays.asList("گروه بهار"), shown(Host.launch(GroupList.class, advanced("jensiat", "1"))));
        assertEquals(Arrays.asList("گروه بهار", "گروه کوهستان"),
                shown(Host.launch(GroupList.class, advanced("properties", "\u0648\u06cc\u0644\u0686\u0631 \u0631\u0648"))));
        assertEquals(Arrays.asList("گروه امید", "گروه کوهستان"), shown(Host.launch(GroupList.class, advanced("noeJalseh", "1"))));
        assertEquals(Arrays.asList("گروه کوهستان"), shown(Host.launch(GroupList.class, advanced("day", "5"))));
        // A time window needs both ends. advanced sets timeStart through its key argument, and
        // timeEnd is overridden afterwards on the returned intent.
        assertEquals(Arrays.asList("گروه بهار"),
                shown(Host.launch(GroupList.class, advanced("timeStart", "19:00").putExtra("timeEnd", "22:00"))));
        assertEquals(Arrays.asList("گروه امید", "گروه کوهستان"), shown(Host.launch(GroupList.class, advanced("groupType", "0"))));
    }

    @Test
    public void noMatchOrAFailedRequestShowsTheNoDataState() {
        // This province and groupType pair matches no groups, so the list is empty and the no-data
        // view shows.
        assertTrue(shown(Host.launch(GroupList.class, search("ostan", "3", "1"))).isEmpty());
        // Once the stub is stopped the request fails, yet shown still expects an empty list with
        // the no-data view rather than a hang.
        Host.stopStub();
        assertTrue(shown(Host.launch(GroupList.class, search("ostan", "1", "0"))).isEmpty());
    }

    @Test
    public void gpsAsksForThePermissionThenListsTheNearestGroupsFirst() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.80);
        here.setLongitude(51.43);
        // The last known GPS fix is set before launch so it is available when the screen reads the
        // location after permission is granted.
        shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GroupList screen = Host.launch(GroupList.class, search("gps", 0, "0"));
        // Launching with type "gps" only requests fine location; no list is expected yet.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric does not deliver the permission result by itself, so the test grants the
        // permission and then calls the callback with request code 1.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // All four groups are listed, ordered by distance from 35.80, 51.43 with the nearest
        // first, rather than filtered to a subset.
        assertEquals(Arrays.asList("گروه کوهستان", "گروه امید", "گروه زاینده رود", "گروه حافظ"), shown(screen));
    }
}
