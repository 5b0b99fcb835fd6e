/*
 * Keeps a local SQLite copy of reference data (country, ostan, city, village, mantagheh, nahieh
 * and komiteh rows, plus two link tables) that arrives as JSON arrays, and answers the lookups
 * built on it. Each Add method takes a JSONArray, optionally empties its table first, and writes
 * the rows, most of them in batched multi-row INSERTs inside one transaction. Get methods turn a
 * chosen name back into an id, or an id into a sorted child list, so callers can walk country →
 * ostan → city → village or mantagheh → nahieh → komiteh. tbl_local_up keeps one version/time row
 * per data set, and tbl_last_update_date keeps a single last-check value; both are seeded when the
 * file is first created. getPhoneBookContacts combines a link table with tbl_komiteh to return
 * names and phone numbers for a city or an ostan.
 */
package com.app.nairan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.app.nairan.model.Country;
import com.app.nairan.model.KomiteShahri;
import com.app.nairan.model.Mantagheh;
import com.app.nairan.model.Nahieh;
import com.app.nairan.model.UpdateRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    //region MyDatabaseHelper Variables
    private static final int BATCH_SIZE = 150;
    private static final String TAG = "MyDatabaseHelper";
    public static final String DB_NAME = "dbmeetingna.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so an existing database
     * file keeps its current tables and rows.
     */
    public static final int DB_VERSION = 1;

    //definition of tables:
    private static final String CREATE_TBL_LAST_UPDATE_DATE = "CREATE TABLE tbl_last_update_date (" +
            "    [l_id] INT PRIMARY KEY," +
            "    [last_check_update] TEXT" +
            ");";
    /**
     * Seeds the single row that GetCurrentUpdateDate reads. AddDate later replaces it by deleting
     * every row and inserting a new row with l_id 0.
     */
    private static final String INSERT_TBL_LAST_UPDATE_DATE = "INSERT INTO tbl_last_update_date (l_id,last_check_update) VALUES (0,'2017-01-01');";

    /**
     * Holds one row per data set, keyed by u_id (1 to 7 and 100 are seeded in onCreate).
     * GetLocalUpdateList reads these rows and UpdateLocalUpdateTable changes them.
     */
    public static final String TBL_LOCALUPDATES = "tbl_local_up";
    public static final String TBL_LAST_UPDATE_DATE = "tbl_last_update_date";
    public static final String TBL_COUNTRY = "tbl_country";
    public static final String TBL_OSTAN = "tbl_ostan";
    public static final String TBL_CITY = "tbl_city";
    public static final String TBL_VILLAGE = "tbl_village";
    public static final String TBL_MANTAGHEH = "tbl_mantagheh";
    public static final String TBL_NAHIEH = "tbl_nahieh";
    public static final String TBL_KOMITEH = "tbl_komiteh";
    /**
     * Link table with no primary key, so the same komiteh/city pair can be stored twice.
     * getPhoneBookContacts reads it to find the k_id values for one city.
     */
    public static final String TBL_KOMITEH_CITY = "tbl_komiteh_city";
    /**
     * Link table with no primary key, mapping nahieh ids to ostan ids. getPhoneBookContacts reads
     * it when no city is given.
     */
    public static final String TBL_NAHIEH_OSTAN = "tbl_nahieh_ostan";


    //endregion

    public MyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening the writable database here runs onCreate on first use, so the tables and seed
        // rows exist before any other method of the helper is called.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. An SQLException stops the remaining
        // statements, and it is logged, not rethrown, so construction still succeeds.
        try {  //create all tables

            db.execSQL("CREATE TABLE " + TBL_LOCALUPDATES + " (" +
                    "    [u_id] INT PRIMARY KEY," +
                    "    [u_version] INT," +
                    "    [u_date_time] NVARCHAR(30)," +
                    "    [u_title] NVARCHAR(200)" +
                    ");");
            // Each data set starts at version -1 with a fixed timestamp. UpdateLocalUpdateTable
            // later writes real values for that u_id.
            db.execSQL("INSERT INTO " + TBL_LOCALUPDATES + " (u_id,u_version,u_date_time,u_title) VALUES (1, -1, '2017-01-01 00:00:00', 'country');");
            db.execSQL("INSERT INTO " + TBL_LOCALUPDATES + " (u_id,u_version,u_date_time,u_title) VALUES (2, -1, '2017-01-01 00:00:00', 'ostan');");
            db.execSQL("INSERT INTO " + TBL_LOCALUPDATES + " (u_id,u_version,u_date_time,u_title) VALUES (3, -1, '2017-01-01 00:00:00', 'city');");
            db.execSQL("INSERT INTO " + TBL_LOCALUPDATES + " (u_id,u_version,u_date_time,u_title) VALUES (4, -1, '2017-01-01 00:00:00', 'village');");
            db.execSQL("INSERT INTO " + TBL_LOCALUPDATES + " (u_id,u_version,u_date_time,u_title) VALUES (5, -1, '2017-01-01 00:00:00', 'mantaghe');");
            db.execSQL("INSERT INTO " + TBL_LOCALUPDATES + " (u_id,u_version,u_date_time,u_title) VALUES (6, -1, '2017-01-01 00:00:00', 'nahie');");
            db.execSQL("INSERT INTO " + TBL_LOCALUPDATES + " (u_id,u_version,u_date_time,u_title) VALUES (7, -1, '2017-01-01 00:00:00', 'komiteh');");
            // u_id 100 sits outside the data-set range 1 to 7, but GetLocalUpdateList returns it
            // in u_id order along with the others.
            db.execSQL("INSERT INTO " + TBL_LOCALUPDATES + " (u_id,u_version,u_date_time,u_title) VALUES (100, -1, '2017-01-01 00:00:00', 'application');");

            db.execSQL("CREATE TABLE " + TBL_COUNTRY + " (" +
                    "    [c_id] INT PRIMARY KEY," +
                    "    [c_name] NVARCHAR(200)" +
                    ");");

            db.execSQL("CREATE TABLE " + TBL_OSTAN + " (" +
                    "    [o_id] INT PRIMARY KEY," +
                    "    [o_country_id] INT," +
                    "    [o_name] NVARCHAR(200)" +
                    ");");

            db.execSQL("CREATE TABLE " + TBL_CITY + " (" +
                    "    [city_id] INT PRIMARY KEY," +
                    "    [city_country_id] INT," +
                    "    [city_ostan_id] INT," +
                    "    [city_type] INT," +
                    "    [city_name] NVARCHAR(200)" +
                    ");");

            db.execSQL("CREATE TABLE " + TBL_VILLAGE + " (" +
                    "    [v_id] INT PRIMARY KEY," +
                    "    [v_city_id] INT," +
                    "    [v_ostan_id] INT," +
                    "    [v_name] NVARCHAR(200)" +
                    ");");

            db.execSQL("CREATE TABLE " + TBL_MANTAGHEH + " (" +
                    "    [mant_id] INT PRIMARY KEY," +
                    "    [mant_name] NVARCHAR(200)" +
                    ");");

            db.execSQL("CREATE TABLE " + TBL_NAHIEH + " (" +
                    "    [nah_id] INT PRIMARY KEY," +
                    "    [nah_mant_id] INT," +
                    "    [nah_tel] NVARCHAR(20)," +
                    "    [nah_name] NVARCHAR(200)" +
                    ");");

            db.execSQL("CREATE TABLE " + TBL_KOMITEH + " (" +
                    "    [k_id] INT PRIMARY KEY," +
                    "    [k_mant_id] INT," +
                    "    [k_nah_id] INT," +
                    "    [k_tel] NVARCHAR(20)," +
                    "    [k_name] NVARCHAR(300)" +
                    ");");

            db.execSQL("CREATE TABLE " + TBL_KOMITEH_CITY + " (" +
                    "    [komiteh_id] INT ," +
                    "    [city_id] NVARCHAR(200)" +
                    ");");

            db.execSQL("CREATE TABLE " + TBL_NAHIEH_OSTAN + " (" +
                    "    [nahieh_id] INT ," +
                    "    [ostan_id] NVARCHAR(200)" +
                    ");");

            // Created and seeded last, so the last-check row exists even before any AddDate call.
            db.execSQL(CREATE_TBL_LAST_UPDATE_DATE);
            db.execSQL(INSERT_TBL_LAST_UPDATE_DATE);
        } catch (SQLException ex) {
            Log.e(TAG, "onCreate tables: " + ex.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns every tbl_local_up row in u_id order as UpdateRecord objects. On SQLException it
     * returns null, not an empty list, so callers must check for null.
     */
    public ArrayList<UpdateRecord> GetLocalUpdateList() {

        ArrayList<UpdateRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Columns are read back by position (0 to 3), so the select list order must match the
            // getInt/getString calls below.
            Cursor c = db.rawQuery("Select u_id,u_version,u_date_time,u_title FROM " + TBL_LOCALUPDATES + " ORDER BY u_id", null);
            if (c.moveToFirst()) {
                do {
                    UpdateRecord record = new UpdateRecord();
                    record.setId(c.getInt(0));
                    record.setVersion(c.getInt(1));
                    record.setUpdateDateTime(c.getString(2));
                    record.setTitle(c.getString(3));
                    list.add(record);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException ex) {
            return null;
        }
        return list;
    }

    /**
     * Writes a new version and timestamp for one data set. An updateId with no row changes
     * nothing, and any exception is printed but not reported to the caller.
     */
    public void UpdateLocalUpdateTable(int updateId, int version, String updateDateTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Values are bound to the placeholders in the order version, date, id, matching the
            // SET clause and then the WHERE clause.
            db.execSQL("UPDATE " + TBL_LOCALUPDATES + " SET u_version = ? ,u_date_time = ? WHERE u_id = ?",
                    new Object[]{version, updateDateTime, updateId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Replaces the single last-check row. DeleteOldUpdateDate runs first so the l_id 0 primary key
     * is free; without it the insert would hit the unique key of the seeded row.
     */
    public boolean AddDate(String date) {
        DeleteOldUpdateDate();
        SQLiteDatabase db = this.getWritableDatabase();
        // content values to hold all the field values
        ContentValues cv = new ContentValues();
        // set values for all the fields
        cv.put("l_id", 0);
        cv.put("last_check_update", date);
        long newId = 0;
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so newId
            // > 0 means the row was written.
            newId = db.insert(TBL_LAST_UPDATE_DATE, null, cv);
        } catch (Exception ex) {
            newId = 0;
            ex.printStackTrace();
        }
        return newId > 0;
    }

    public boolean DeleteOldUpdateDate() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Removes every row, so the table is empty until AddDate inserts the next one.
            db.execSQL("delete from " + TBL_LAST_UPDATE_DATE);
            return true;
        } catch (SQLException ex) {
            return false;
        }
    }

    /**
     * Returns the stored last-check value. It returns the string "-1" when the table is empty or
     * the query throws; if several rows exist, only the first cursor row is read.
     */
    public String GetCurrentUpdateDate() {
        String currentUpdateDate = "-1";

        try {

            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select last_check_update FROM " + TBL_LAST_UPDATE_DATE;
            Cursor c = db.rawQuery(query, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                currentUpdateDate = c.getString(0);
            }
            db.close();
            c.close();
        } catch (SQLException ex) {

        }
        return currentUpdateDate;
    }

    // Rows are inserted in batches; the transaction is committed after the last batch, and an
    // empty list or a failing row ends it without commit, so the old rows stay.
    public boolean AddCountry(JSONArray list, boolean deleteAll) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The transaction is opened before the empty check, so the delete below runs inside it.
        // Every exit path calls endTransaction once.
        db.beginTransaction();
        if (list.length() > 0) {
            // deleteAll clears the table through the helper's same writable database, which is
            // inside the open transaction. The delete therefore only lasts if the final batch
            // commits.
            if (deleteAll)
                DeleteAllCountry();

            String sql = "";
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject country = list.getJSONObject(i);

                    // Each row appends one "(?, ?)" group and two bound values, so the sql text
                    // and the args list stay aligned until a flush.
                    sql += "(?, ?), ";
                    args.add(country.getString("id_contery"));
                    args.add(country.getString("name_contery"));
                    // A flush happens when i is a multiple of BATCH_SIZE or at the last row. For
                    // 400 rows that is i = 0 (row 0 alone), 150 (rows 1–150), 300 (rows 151–300)
                    // and 399 (rows 301–399).
                    if (i % BATCH_SIZE == 0 || i == list.length() - 1) {
                        // Drops the trailing ", " of the last group and ends the statement, so the
                        // VALUES list parses.
                        sql = sql.substring(0, sql.length() - 2) + ";";
                        try {
                            db.execSQL("INSERT INTO " + TBL_COUNTRY + " (c_id,c_name) VALUES " + sql, args.toArray());
                            // Only the last flush commits; earlier batches stay pending inside the
                            // open transaction until then.
                            if (i == list.length() - 1) {
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }

                        } catch (SQLException ex) {
                            Log.e("sqlexeption", "error on add country" + ex.getMessage() + ex.toString());
                            db.endTransaction();
                            return false;
                        }
                        // Empties both buffers so the next batch starts with no groups and its
                        // placeholders match its args again.
                        sql = "";
                        args.clear();
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    db.endTransaction();
                    return false;
                }
            }
            // Reached only after the last flush committed, because every failure path has already
            // ended the transaction and returned false.
            return true;
        }
        db.endTransaction();
        return false;
    }

    public boolean DeleteAllCountry() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("delete from " + TBL_COUNTRY);
            return true;
        } catch (SQLException ex) {
            Log.e("sqlexeption", "error on delete country");
            return false;
        }
    }

    /**
     * Looks up c_id by exact name. With several matches, the loop leaves the id of the last row
     * visited; 0 means no match or an SQLException.
     */
    public int GetCountryId(String countryName) {
        int id = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select c_id FROM " + TBL_COUNTRY + " WHERE (c_name = ?)";
            Cursor cursor = db.rawQuery(query, new String[]{countryName});
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Closing the helper's database here is allowed because the next getWritableDatabase
            // or getReadableDatabase call on the helper opens it again.
            db.close();
        } catch (SQLException ex) {
            return 0;
        }
        return id;
    }

    /**
     * Returns an entry with id 0 first, then every country sorted by c_name. On SQLException it
     * returns what was collected so far, which is at least the id-0 entry.
     */
    public ArrayList<Country> GetCountryList() {

        ArrayList<Country> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Country defaultCountry = new Country();
            defaultCountry.setId(0);
            defaultCountry.setName("انتخاب کشور");
            list.add(defaultCountry);

            String query = "Select c_id,c_name FROM " + TBL_COUNTRY + " ORDER BY c_name";
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    Country country = new Country();
                    country.setId(c.getInt(0));
                    country.setName(c.getString(1));
                    list.add(country);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException ex) {
        }
        return list;
    }

    /**
     * Counts rows by loading c_id for each of them. An empty table, where moveToFirst is false, or
     * an SQLException gives 0.
     */
    public int GetCountryCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String query = "Select c_id FROM " + TBL_COUNTRY;
            Cursor c = db.rawQuery(query, null);

            if (c.moveToFirst()) {
                int count = c.getCount();
                c.close();
                return count;
            }
            c.close();
        } catch (SQLException ex) {
        }

        return 0;
    }

    /**
     * Same batched, single-transaction load as AddCountry, with three values per row (ostan id,
     * country id, name), so a 150-row flush binds 450 values. Only a non-empty list can return
     * true.
     */
    public boolean AddOstan(JSONArray list, boolean deleteAll) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if (list.length() > 0) {
            if (deleteAll)
                DeleteAllOstan();
            String sql = "";
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject ostan = list.getJSONObject(i);

                    sql += "(?, ?, ?), ";
                    args.add(ostan.getString("id_ostan"));
                    args.add(ostan.getString("id_contery"));
                    args.add(ostan.getString("name_ostan"));
                    if (i % BATCH_SIZE == 0 || i == list.length() - 1) {
                        sql = sql.substring(0, sql.length() - 2) + ";";
                        try {
                            db.execSQL("INSERT INTO " + TBL_OSTAN + " (o_id,o_country_id,o_name) VALUES " + sql, args.toArray());
                            if (i == list.length() - 1) {
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }
                        } catch (SQLException ex) {
                            Log.e("sqlexeption", "error on add ostan" + ex.getMessage() + ex.toString());
                            db.endTransaction();
                            return false;
                        }

                        sql = "";
                        args.clear();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    db.endTransaction();
                    return false;
                }

            }
            return true;
        }
        db.endTransaction();
        return false;
    }

    public boolean DeleteAllOstan() {
        // Unlike the other delete methods, this one catches no SQLException, so a failure
        // propagates to the caller, or out of AddOstan when called from there.
        getWritableDatabase().execSQL("delete from " + TBL_OSTAN);
        return true;
    }

    /**
     * Exact-name lookup across every country. If two ostan rows share a name, the id of the last
     * one visited is returned; 0 means none.
     */
    public int GetOstanId(String ostanName) {
        int id = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select o_id FROM " + TBL_OSTAN + " WHERE (o_name = ?)";
            Cursor cursor = db.rawQuery(query, new String[]{ostanName});

            if (cursor.moveToFirst())
                do {
                    id = cursor.getInt(0);
                } while (cursor.moveToNext());

            cursor.close();
            db.close();

        } catch (SQLException ex) {
            Log.e(TAG, "OstanId: " + ex.getMessage());
            return 0;
        }
        return id;
    }

    /**
     * Returns only the names for one country, sorted by o_name; callers map a chosen name back to
     * its id with GetOstanId. On SQLException, the names read so far are returned.
     */
    public List<String> GetOstanList(int countryId) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select o_name FROM " + TBL_OSTAN + " WHERE (o_country_id = " + countryId + ") ORDER BY o_name";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (SQLException ex) {
            Log.e(TAG, "OstanList: " + ex.getMessage());
        }

        return list;
    }

    /**
     * Counts ostan rows. It returns 0 for an empty table or on SQLException.
     */
    public int GetOstanCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String query = "Select o_id FROM " + TBL_OSTAN;
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }
            cursor.close();
        } catch (SQLException ex) {
        }
        return 0;
    }

    /**
     * Batched like AddCountry with five values per row, so a 150-row flush binds 750 values. The
     * JSON keys id_contery and ostan_id fill city_country_id and city_ostan_id.
     */
    public boolean AddCity(JSONArray list, boolean deleteAll) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if (list.length() > 0) {
            if (deleteAll)
                DeleteAllCity();
            String sql = "";
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject city = list.getJSONObject(i);
                    sql += "(?, ?, ?, ?, ?), ";
                    args.add(city.getString("id_city"));
                    args.add(city.getString("id_contery"));
                    args.add(city.getString("ostan_id"));
                    args.add(city.getString("type_city"));
                    args.add(city.getString("city_name"));
                    if (i % BATCH_SIZE == 0 || i == list.length() - 1) {
                        sql = sql.substring(0, sql.length() - 2) + ";";
                        try {
                            db.execSQL("INSERT INTO " + TBL_CITY + " (city_id,city_country_id,city_ostan_id,city_type,city_name) VALUES " + sql, args.toArray());
                            if (i == list.length() - 1) {
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }
                        } catch (SQLException ex) {
                            Log.e("sqlexeption", "error on add city" + ex.getMessage() + ex.toString());
                            db.endTransaction();
                            return false;
                        }
                        sql = "";
                        args.clear();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    db.endTransaction();
                    return false;
                }

            }
            return true;
        }
        db.endTransaction();
        return false;
    }

    public boolean DeleteAllCity() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("delete from " + TBL_CITY);
            return true;
        } catch (SQLException ex) {
            Log.e("sqlexeption", "error on delete city");
            return false;
        }
    }

    /**
     * Matches the name within one ostan, so equal city names under different ostan ids stay apart.
     * The last match wins, and 0 means none.
     */
    public int GetCityId(String cityName, int ostanId) {
        int id = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select city_id FROM " + TBL_CITY + " WHERE (city_name = ? AND city_ostan_id = " + ostanId + ")";
            Cursor cursor = db.rawQuery(query, new String[]{cityName});
            if (cursor.moveToFirst())
                do {
                    id = cursor.getInt(0);
                } while (cursor.moveToNext());

            cursor.close();
            db.close();

        } catch (SQLException ex) {
            Log.e(TAG, "city_id: " + ex.getMessage());
            return 0;
        }
        return id;
    }

    /**
     * Returns the city names for one ostan, sorted by name, for use with GetCityId afterwards.
     */
    public List<String> GetCityList(int ostanId) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select city_name FROM " + TBL_CITY + " WHERE (city_ostan_id = " + ostanId + ") ORDER BY city_name";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst())
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());

            cursor.close();
            db.close();
        } catch (SQLException ex) {
            Log.e(TAG, "CityList: " + ex.getMessage());
        }
        return list;
    }

    /**
     * Batched like AddCountry with four values per row, so a 150-row flush binds 600 values.
     */
    public boolean AddVillage(JSONArray list, boolean deleteAll) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if (list.length() > 0) {
            if (deleteAll)
                DeleteAllVillage();
            String sql = "";
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject village = list.getJSONObject(i);

                    sql += "(?, ?, ?, ?), ";
                    args.add(village.getString("id_village"));
                    args.add(village.getString("ostan_id"));
                    args.add(village.getString("city_id"));
                    args.add(village.getString("village_name"));
                    if (i % BATCH_SIZE == 0 || i == list.length() - 1) {
                        sql = sql.substring(0, sql.length() - 2) + ";";
                        try {
                            // The column list names v_ostan_id before v_city_id, unlike the table
                            // order, and args are added in that same order (ostan_id, then
                            // city_id), so each value lands in the right column.
                            db.execSQL("INSERT INTO " + TBL_VILLAGE + " (v_id,v_ostan_id,v_city_id,v_name) VALUES " + sql, args.toArray());
                            if (i == list.length() - 1) {
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }
                        } catch (SQLException ex) {
                            Log.e("sqlexeption", "error on add village" + ex.getMessage() + ex.toString());
                            db.endTransaction();
                            return false;
                        }
                        sql = "";
                        args.clear();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    db.endTransaction();
                    return false;
                }

            }
            return true;
        }
        db.endTransaction();
        return false;
    }

    public boolean DeleteAllVillage() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from " + TBL_VILLAGE);
            return true;
        } catch (SQLException ex) {
            Log.e("sqlexeption", "error on delete village");
            return false;
        }

    }

    /**
     * Filters by ostan id and city id as well as by name; it returns the last match, or 0.
     */
    public int GetVillageId(String villageName, int ostanId, int cityId) {
        int id = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select v_id FROM " + TBL_VILLAGE + " WHERE (v_name = ? AND v_ostan_id = " + ostanId + " AND v_city_id = " + cityId + ")";
            Cursor cursor = db.rawQuery(query, new String[]{villageName});
            if (cursor.moveToFirst())
                do {
                    id = cursor.getInt(0);
                } while (cursor.moveToNext());

            cursor.close();
            db.close();

        } catch (SQLException ex) {
            Log.e(TAG, "VillageId: " + ex.getMessage());
            return 0;
        }
        return id;
    }

    /**
     * Returns the village names for one city only, sorted by v_name.
     */
    public List<String> GetVillageList(int cityId) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select v_name FROM " + TBL_VILLAGE + " WHERE (v_city_id = " + cityId + ") ORDER BY v_name";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst())
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());

            cursor.close();
            db.close();
        } catch (SQLException ex) {
            Log.e(TAG, "VillageList: " + ex.getMessage());
        }
        return list;
    }

    /**
     * Unlike the batched loaders, this inserts rows one at a time with no transaction, so rows
     * already inserted stay if a later one fails. A JSON error skips only that row, and the method
     * returns true even for an empty list.
     */
    public boolean AddMantagheh(JSONArray list, boolean deleteAll) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (list.length() > 0) {

                if (deleteAll)
                    DeleteAllMantagheh();

                for (int i = 0; i < list.length(); i++) {
                    try {
                        JSONObject jsonObj = list.getJSONObject(i);

                        Mantagheh mantagheh = new Mantagheh();
                        // The id arrives as a string and is parsed to int. A non-numeric value
                        // throws NumberFormatException, which none of the catch blocks here
                        // handle.
                        mantagheh.setId(Integer.parseInt(jsonObj.getString("id_m_area")));
                        mantagheh.setName(jsonObj.getString("title_m_area"));

                        ContentValues cv = new ContentValues();
                        cv.put("mant_id", mantagheh.getId());
                        cv.put("mant_name", mantagheh.getName());
                        long newId = db.insert(TBL_MANTAGHEH, null, cv);
                        // insert returns -1 on failure, for example a mant_id that is already
                        // present under the primary key, and that failure is only logged.
                        if (newId <= 0)
                            Log.e("error", "error in add mantagheh");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return true;
        } catch (SQLException ex) {
            Log.e("sqlexeption", "error on add mantagheh");
            return false;
        }
    }

    public boolean DeleteAllMantagheh() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("delete from " + TBL_MANTAGHEH);
            return true;
        } catch (SQLException ex) {
            Log.e("sqlexeption", "error on delete mantagheh");
            return false;
        }
    }


    /**
     * Batched like AddCountry with four values per row: id_area, m_area_id, area_tel and area_name
     * go into nah_id, nah_mant_id, nah_tel and nah_name.
     */
    public boolean AddNaheh(JSONArray list, boolean deleteAll) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if (list.length() > 0) {
            if (deleteAll)
                DeleteAllNahieh();

            String sql = "";
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject nahieh = list.getJSONObject(i);
                    sql += "(?, ?, ?, ?), ";
                    args.add(nahieh.getString("id_area"));
                    args.add(nahieh.getString("m_area_id"));
                    args.add(nahieh.getString("area_tel"));
                    args.add(nahieh.getString("area_name"));
                    if (i % BATCH_SIZE == 0 || i == list.length() - 1) {
                        sql = sql.substring(0, sql.length() - 2) + ";";
                        try {
                            db.execSQL("INSERT INTO " + TBL_NAHIEH + " (nah_id,nah_mant_id,nah_tel,nah_name) VALUES " + sql, args.toArray());
                            if (i == list.length() - 1) {
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }
                        } catch (SQLException ex) {
                            Log.e("sqlexeption", "error on add komiteh" + ex.getMessage() + ex.toString());
                            db.endTransaction();
                            return false;
                        }
                        sql = "";
                        args.clear();
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    db.endTransaction();
                    return false;
                }
            }
            return true;
        }
        db.endTransaction();
        return false;
    }

    public boolean DeleteAllNahieh() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("delete from " + TBL_NAHIEH);
            return true;
        } catch (SQLException ex) {
            Log.e("sqlexeption", "error on delete Nahieh");
            return false;
        }


    }

    /**
     * Lists the nahieh rows of one mantagheh sorted by name, parsing nah_id from its string form.
     * On SQLException it returns an empty list rather than a partial one.
     */
    public ArrayList<Nahieh> GetNahiehList(int mantId) {
        ArrayList<Nahieh> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select nah_id,nah_name,nah_tel FROM " + TBL_NAHIEH + " WHERE (nah_mant_id = " + mantId + ") ORDER BY nah_name";
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    Nahieh nahieh = new Nahieh();
                    nahieh.setId(Integer.parseInt(c.getString(0)));
                    nahieh.setName(c.getString(1));
                    nahieh.setTel(c.getString(2));
                    list.add(nahieh);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (SQLException ex) {
            Log.e(TAG, "NahiehList: " + ex.getMessage());
            list.clear();
            return list;
        }
        return list;
    }

    /**
     * Matches by name within one mantagheh; it returns the last matching nah_id, or 0.
     */
    public int GetNahiehId(String nahiehName, int mantId) {
        int id = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select nah_id FROM " + TBL_NAHIEH + " WHERE (nah_name = ? AND nah_mant_id = " + mantId + ")";
            Cursor cursor = db.rawQuery(query, new String[]{nahiehName});
            if (cursor.moveToFirst())
                do {
                    id = cursor.getInt(0);
                } while (cursor.moveToNext());

            cursor.close();
            db.close();

        } catch (SQLException ex) {
            Log.e(TAG, "city_id: " + ex.getMessage());
            return 0;
        }
        return id;
    }

    /**
     * Batched like AddCountry with five values per row, so a 150-row flush binds 750 values.
     */
    public boolean AddKomiteh(JSONArray list, boolean deleteAll) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if (list.length() > 0) {
            if (deleteAll)
                DeleteAllKomiteh();

            String sql = "";
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject komiteh = list.getJSONObject(i);
                    sql += "(?, ?, ?, ?, ?), ";
                    args.add(komiteh.getString("id_k_city"));
                    args.add(komiteh.getString("area_id"));
                    args.add(komiteh.getString("m_area_id"));
                    args.add(komiteh.getString("k_city_tel"));
                    args.add(komiteh.getString("k_city_name"));
                    if (i % BATCH_SIZE == 0 || i == list.length() - 1) {
                        sql = sql.substring(0, sql.length() - 2) + ";";
                        try {
                            // The column list puts k_nah_id before k_mant_id, and args follow that
                            // list, so area_id goes to k_nah_id and m_area_id goes to k_mant_id.
                            db.execSQL("INSERT INTO " + TBL_KOMITEH + " (k_id,k_nah_id,k_mant_id,k_tel,k_name) VALUES " + sql, args.toArray());
                            if (i == list.length() - 1) {
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }
                        } catch (SQLException ex) {
                            Log.e("sqlexeption", "error on add komiteh" + ex.getMessage() + ex.toString());
                            db.endTransaction();
                            return false;
                        }
                        sql = "";
                        args.clear();
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    db.endTransaction();
                    return false;
                }
            }
            return true;
        }
        db.endTransaction();
        return false;
    }

    public boolean DeleteAllKomiteh() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("delete from " + TBL_KOMITEH);
            return true;
        } catch (SQLException ex) {
            Log.e("sqlexeption", "error on delete komiteShahri");
            return false;
        }
    }

    /**
     * Lists the komiteh rows of one nahieh sorted by k_name, with id, name and tel. On
     * SQLException it returns an empty list.
     */
    public ArrayList<KomiteShahri> GetKomitehList(int nahiehId) {
        ArrayList<KomiteShahri> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select k_id,k_name,k_tel FROM " + TBL_KOMITEH + " WHERE (k_nah_id = " + nahiehId + ") ORDER BY k_name";
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    KomiteShahri komiteShahri = new KomiteShahri();
                    komiteShahri.setId(Integer.parseInt(c.getString(0)));
                    komiteShahri.setName(c.getString(1));
                    komiteShahri.setTel(c.getString(2));
                    list.add(komiteShahri);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (SQLException ex) {
            Log.e(TAG, "CityList: " + ex.getMessage());
            list.clear();
            return list;
        }
        return list;
    }

    /**
     * Matches by name within the given nahieh id; it returns the last matching k_id, or 0 when
     * there is no match or the query throws.
     */
    public int GetKomitehId(String komitehName, int mantId, int nahiehId) {
        int id = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select k_id FROM " + TBL_KOMITEH + " WHERE (k_name = ? AND k_nah_id = " + nahiehId + ")";
            Cursor cursor = db.rawQuery(query, new String[]{komitehName});

            if (cursor.moveToFirst())
                do {
                    id = cursor.getInt(0);
                } while (cursor.moveToNext());

            cursor.close();
            db.close();

        } catch (SQLException ex) {
            Log.e(TAG, "city_id: " + ex.getMessage());
            return 0;
        }
        return id;
    }


    /**
     * Batched like AddCountry with two values per row, so a 150-row flush binds 300 values. The
     * success log is written only after the last flush has committed.
     */
    public boolean AddKomitehCity(JSONArray list, boolean deleteAll) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if (list.length() > 0) {
            if (deleteAll)
                DeleteAllKomitehCity();

            String sql = "";
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject komiteh_city = list.getJSONObject(i);
                    sql += "(?, ?), ";
                    args.add(komiteh_city.getString("id_komiteh"));
                    args.add(komiteh_city.getString("id_city"));
                    if (i % BATCH_SIZE == 0 || i == list.length() - 1) {
                        sql = sql.substring(0, sql.length() - 2) + ";";
                        try {
                            db.execSQL("INSERT INTO " + TBL_KOMITEH_CITY + " (komiteh_id,city_id) VALUES " + sql, args.toArray());
                            if (i == list.length() - 1) {
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }
                        } catch (SQLException ex) {
                            Log.e("sqlexeption", "error on add komiteh_city" + ex.getMessage() + ex.toString());
                            db.endTransaction();
                            return false;
                        }
                        sql = "";
                        args.clear();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    db.endTransaction();
                    return false;
                }
            }
            Log.i(TAG, "AddKomitehCity: success");
            return true;
        }
        db.endTransaction();
        return false;

    }

    /**
     * Counts every link row through the cursor's getCount; it returns 0 on SQLException.
     */
    public int getCountKomitehCity() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select * FROM " + TBL_KOMITEH_CITY;
            Cursor cursor = db.rawQuery(query, null);
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (SQLException ex) {
            Log.e(TAG, "Komiteh_city count: " + ex.getMessage());
        }
        return 0;
    }

    public boolean DeleteAllKomitehCity() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("delete from " + TBL_KOMITEH_CITY);
            return true;
        } catch (SQLException ex) {
            Log.e("sqlexeption", "error on delete DeleteAllNahiehOstan");
            return false;
        }
    }

    /**
     * Batched like AddCountry with two values per row, taken from the JSON keys id_nah and id_os.
     */
    public boolean AddNahiehOstan(JSONArray list, boolean deleteAll) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if (list.length() > 0) {
            if (deleteAll)
                DeleteAllNahiehOstan();


            String sql = "";
            List<Object> args = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject komiteh_city = list.getJSONObject(i);
                    sql += "(?, ?), ";
                    args.add(komiteh_city.getString("id_nah"));
                    args.add(komiteh_city.getString("id_os"));
                    if (i % BATCH_SIZE == 0 || i == list.length() - 1) {
                        sql = sql.substring(0, sql.length() - 2) + ";";
                        try {
                            db.execSQL("INSERT INTO " + TBL_NAHIEH_OSTAN + " (nahieh_id,ostan_id) VALUES " + sql, args.toArray());
                            if (i == list.length() - 1) {
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }
                        } catch (SQLException ex) {
                            Log.e("sqlexeption", "error on add nahieh_ostan" + ex.getMessage() + ex.toString());
                            db.endTransaction();
                            return false;
                        }
                        sql = "";
                        args.clear();
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    db.endTransaction();
                    return false;
                }

            }
            return true;
        }
        db.endTransaction();
        return false;
    }

    public boolean DeleteAllNahiehOstan() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("delete from " + TBL_NAHIEH_OSTAN);
            return true;
        } catch (SQLException ex) {
            Log.e("sqlexeption", "error on delete DeleteAllNahiehOstan");
            return false;
        }
    }

    /**
     * Counts every nahieh/ostan link row; it returns 0 on SQLException.
     */
    public int getCountNahiehOstan() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String query = "Select * FROM " + TBL_NAHIEH_OSTAN;
            Cursor cursor = db.rawQuery(query, null);
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (SQLException ex) {
            Log.e(TAG, "nahieh_ostan count: " + ex.getMessage());
        }
        return 0;
    }

    /**
     * Returns komiteh names and phones for a city when cityId > 0, otherwise for an ostan reached
     * through its nahieh rows. It returns null when no link row matches; otherwise the caller owns
     * the cursor and must close it.
     */
    public Cursor getPhoneBookContacts(int ostanId, int cityId) {
        SQLiteDatabase db = getWritableDatabase();
        String Ids = "";
        List<String> idArgs = new ArrayList<>();
        Cursor c;
        if (cityId > 0) {
            // City path: tbl_komiteh_city maps one city straight to k_id values, and ostanId is
            // not used here.
            c = db.rawQuery("select komiteh_id FROM " + TBL_KOMITEH_CITY + " Where (city_id=" + cityId + ")", null);
            if (c.moveToFirst()) {
                do {
                    // Each link row adds one placeholder and one bound value, so ids 7 and 9 build
                    // "?,?," and the trailing comma is cut to "?,?" for the IN list.
                    Ids += "?,";
                    idArgs.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
            if (Ids.length() > 0) {
                c = db.rawQuery("Select k_name,k_tel FROM " + TBL_KOMITEH + " Where k_id IN (" + Ids.substring(0, Ids.length() - 1) + ") ORDER BY k_name", idArgs.toArray(new String[0]));
                return c;
            } else return null;
        } else {
            // Ostan path: tbl_nahieh_ostan maps the ostan to nahieh ids, and the komiteh rows are
            // then chosen by k_nah_id instead of k_id.
            c = db.rawQuery("select nahieh_id FROM " + TBL_NAHIEH_OSTAN + " Where (ostan_id=" + ostanId + ")", null);
            if (c.moveToFirst()) {
                do {
                    Ids += "?,";
                    idArgs.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
            if (Ids.length() > 0) {
                c = db.rawQuery("Select k_name,k_tel FROM " + TBL_KOMITEH + " Where k_nah_id IN (" + Ids.substring(0, Ids.length() - 1) + ") ORDER BY k_name", idArgs.toArray(new String[0]));
                return c;
            } else return null;
        }
    }
}
