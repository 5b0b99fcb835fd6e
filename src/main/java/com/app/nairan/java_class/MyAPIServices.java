/*
 * Each getXList method pairs one server function name with a MyDatabaseHelper Add method. fetch
 * posts requestBody(func) on AppController's "get" queue and gives the parsed array to that Add
 * method when an answer arrives. The methods return at once; success and failure are reported only
 * through the log.
 */
package com.app.nairan.java_class;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.nairan.MyAppController.AppController;
import com.app.nairan.database.MyDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the reference lists from the server through AppController's "get" queue and stores
 * each answer with MyDatabaseHelper's matching Add method. deleteAll replaces the stored rows.
 */
public class MyAPIServices {

    private static final String TAG = "MyAPIServices";
    /**
     * Every request passes this through AppController.serverUrl, so the address actually used is
     * decided there.
     */
    public static final String API_URL = "https://api.example//json/json_out.php";
    public static final String API_USER = "API_USER_PLACEHOLDER";
    public static final String API_PASS = "API_PASS_PLACEHOLDER";

    /**
     * Receives the whole parsed answer and returns whether the database accepted it; a false
     * result only produces a log line.
     */
    private interface Store {
        boolean save(JSONArray rows);
    }

    /**
     * Created once per instance from the constructor's context; every Add call of this instance
     * goes through it.
     */
    private final MyDatabaseHelper db;

    public MyAPIServices(Context context) {
        db = new MyDatabaseHelper(context);
    }

    /**
     * The body every request to the server starts with: the credentials and the function name.
     */
    public static JSONObject requestBody(String func) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", API_USER);
            body.put("pass", API_PASS);
            body.put("func", func);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    public void getCountryList(final boolean deleteAll) {
        // deleteAll is passed through unchanged, and the lambda runs only when an answer arrives,
        // after this method has returned.
        fetch("list_country", rows -> db.AddCountry(rows, deleteAll));
    }

    public void getOstanList(final boolean deleteAll) {
        fetch("list_ostan", rows -> db.AddOstan(rows, deleteAll));
    }

    public void getCityList(final boolean deleteAll) {
        fetch("list_city", rows -> db.AddCity(rows, deleteAll));
    }

    public void getVillageList(final boolean deleteAll) {
        fetch("list_village", rows -> db.AddVillage(rows, deleteAll));
    }

    public void getMantaghehList(final boolean deleteAll) {
        fetch("list_mantagheh", rows -> db.AddMantagheh(rows, deleteAll));
    }

    public void getNahiehList(final boolean deleteAll) {
        fetch("list_nahieh", rows -> db.AddNaheh(rows, deleteAll));
    }

    public void getKomitehList(final boolean deleteAll) {
        fetch("list_komiteh", rows -> db.AddKomiteh(rows, deleteAll));
    }

    public void getKomitehCityList(final boolean deleteAll) {
        fetch("list_komiteh_city", rows -> db.AddKomitehCity(rows, deleteAll));
    }

    public void getNahiehOstanList(final boolean deleteAll) {
        fetch("list_nahieh_ostan", rows -> db.AddNahiehOstan(rows, deleteAll));
    }

    /**
     * Every reference list is requested and stored the same way; only func and the store differ.
     */
    private void fetch(final String func, final Store store) {
        Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The array is passed on exactly as received; unlike the group search, no status
                // element is checked here.
                if (!store.save(response)) {
                    Log.e(TAG, func + ": the answer was not stored");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, HTTP errors and ParseError all end here without calling the store, so
                // the stored rows stay as they were.
                Log.e(TAG, func + ": " + error);
            }
        };
        CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.POST,
                AppController.serverUrl(API_URL), requestBody(func), listener, errorListener);
        // Each attempt waits up to 15 seconds, with default retries and backoff, as in the group
        // search.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        // Tagged with this class's TAG and "get"; a cancel must name these values to reach it.
        AppController.getInstance().addToRequestQueue(request, TAG, "get");
    }
}
