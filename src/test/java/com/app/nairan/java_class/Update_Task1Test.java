/*
 * Exercises Update_Task1, which compares the server's update list with tbl_local_up and refills
 * the local reference tables. runUpdate starts the task and waits for it to finish, but downloads
 * may still be running after that, so the tests either poll table counts with Host.await or run
 * the task a second time. The tests cover the first start from the splash screen, fetching only
 * tables whose version rose, doing nothing while offline, and keeping old rows when a list has a
 * bad row.
 */
package com.app.nairan.java_class;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.os.AsyncTask;

import com.app.nairan.Host;
import com.app.nairan.activity.SplashActivity;
import com.app.nairan.database.MyDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Update_Task1Test {

    @Rule
    public final Host.Server server = new Host.Server();

    private static String query(String sql) {
        // Opens a new helper for each query and returns the first column of the first row, or null
        // when the result is empty.
        Cursor c = new MyDatabaseHelper(Host.app()).getReadableDatabase().rawQuery(sql, null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /**
     * The argument is pasted into the SQL, so it may carry a where clause, as in the tbl_local_up
     * check.
     */
    private static String count(String table) {
        return query("select count(*) from " + table);
    }

    private static void runUpdate() {
        Update_Task1 task = new Update_Task1(Host.app());
        task.execute();
        Host.await(() -> task.getStatus() == AsyncTask.Status.FINISHED ? true : null);
    }

    @Test
    public void firstStartFillsEveryReferenceTable() {
        SplashActivity splash = Host.launch(SplashActivity.class,
                Host.app().getPackageManager().getLaunchIntentForPackage("com.app.nairan"));
        Host.nextStarted(splash);
        // Waits for these two tables first; each remaining table is then polled for its own
        // expected count.
        Host.await(() -> "2".equals(count("tbl_nahieh_ostan")) && "4".equals(count("tbl_komiteh_city")) ? true : null);
        String[][] expected = {{"tbl_country", "4"}, {"tbl_ostan", "3"}, {"tbl_city", "5"}, {"tbl_village", "3"},
                {"tbl_mantagheh", "1"}, {"tbl_nahieh", "2"}, {"tbl_komiteh", "4"}};
        for (String[] table : expected) {
            assertEquals(table[0], table[1], Host.await(() -> table[1].equals(count(table[0])) ? table[1] : null));
        }
        // After the first start, all seven update entries are stored at version 1.
        assertEquals("7", count("tbl_local_up where u_version = 1"));
        assertEquals("2026-12-01 00:00:00", new MyDatabaseHelper(Host.app()).GetCurrentUpdateDate());
    }

    @Test
    public void onlyTablesWithANewerVersionAreFetchedAndNothingOffline() throws Exception {
        runUpdate();
        Host.await(() -> "3".equals(count("tbl_village")) ? true : null);

        // The country row changes with only a newer date and the same version, while ostan goes to
        // version 2, so only ostan is expected to be fetched again.
        Host.editData(server.data, d -> {
            d.getJSONObject("tables").getJSONArray("country").getJSONObject(1).put("name_contery", "changed country");
            d.getJSONArray("updates").getJSONObject(0).put("date_time", "2026-12-10 00:00:00");
            d.getJSONObject("tables").getJSONArray("ostan").getJSONObject(1).put("name_ostan", "changed ostan");
            d.getJSONArray("updates").getJSONObject(1).put("version", 2).put("date_time", "2026-12-10 00:00:00");
        });
        runUpdate();
        Host.await(() -> query("select o_name from tbl_ostan where o_id = 2").equals("changed ostan") ? true : null);
        assertEquals("3", count("tbl_ostan"));
        assertEquals("2", query("select u_version from tbl_local_up where u_id = 2"));
        runUpdate(); // lets any other download started by the last run finish
        // The country name is unchanged because its version stayed at 1, even though its date
        // moved forward.
        assertEquals("آلمان", query("select c_name from tbl_country where c_id = 2"));

        // Offline, the raised city version must leave both the city row and the stored update date
        // at the previous run's values.
        Host.offline();
        Host.editData(server.data, d -> {
            d.getJSONObject("tables").getJSONArray("city").getJSONObject(0).put("city_name", "changed city");
            d.getJSONArray("updates").getJSONObject(2).put("version", 2).put("date_time", "2026-12-11 00:00:00");
        });
        runUpdate();
        assertEquals("تهران", query("select city_name from tbl_city where city_id = 11"));
        assertEquals("2026-12-10 00:00:00", new MyDatabaseHelper(Host.app()).GetCurrentUpdateDate());
    }

    @Test
    public void aListWithABadRowKeepsTheOldRowsAndTheNextListIsStored() throws Exception {
        runUpdate();
        runUpdate(); // lets the downloads of the first run finish
        Host.editData(server.data, d -> {
            // Removing name_ostan from one row makes this version 2 list fail to store, and
            // tbl_ostan keeps its three old rows.
            d.getJSONObject("tables").getJSONArray("ostan").getJSONObject(1).remove("name_ostan");
            d.getJSONArray("updates").getJSONObject(1).put("version", 2).put("date_time", "2026-12-10 00:00:00");
        });
        // Each update is run twice so the downloads started by the first run finish before the
        // assertions.
        runUpdate();
        runUpdate();
        assertEquals("3", count("tbl_ostan"));

        Host.editData(server.data, d -> {
            // With the row repaired and the version raised to 3, the next run stores the whole
            // list.
            d.getJSONObject("tables").getJSONArray("ostan").getJSONObject(1).put("name_ostan", "changed ostan");
            d.getJSONArray("updates").getJSONObject(1).put("version", 3).put("date_time", "2026-12-11 00:00:00");
        });
        runUpdate();
        runUpdate();
        assertEquals("changed ostan", query("select o_name from tbl_ostan where o_id = 2"));
    }
}
