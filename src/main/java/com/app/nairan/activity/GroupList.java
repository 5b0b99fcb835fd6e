/*
 * Builds a search_group request from the intent's extras, posts it on AppController's "get" queue
 * and shows the answer as a two-line list or as a no-data panel. onCreate picks the path. Any type
 * other than "gps" searches at once with no location. In gps mode, fine location permission is
 * needed first; when it is missing the flow continues in onRequestPermissionsResult. searchNearby
 * finds a last known fix and hands it to search, which adds lat and lng to the body. Every outcome
 * ends in showGroups, which closes the progress dialog, sets which view is visible and binds a tap
 * to GetGroupInfo.
 */
package com.app.nairan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.nairan.MyAppController.AppController;
import com.app.nairan.R;
import com.app.nairan.java_class.CustomJsonArrayRequest;
import com.app.nairan.java_class.GetGroupInfo;
import com.app.nairan.java_class.MyAPIServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the server (search_group) for the groups that match the extras this screen is sent, lists
 * them, and opens a group's details on a tap. In gps mode the device's last known location is
 * sent, and the server answers the nearest groups first.
 */
public class GroupList extends AppCompatActivity {

    /**
     * Tags the search on the queue, and onDestroy cancels by the same value, so the two uses must
     * stay equal or a running search outlives the screen.
     */
    private static final String TAG = "GroupList";
    /**
     * Sent on every search, whatever the mode.
     */
    private static final String[] EXTRAS = {"type", "id_type", "groupType", "IsAdvanced"};
    /**
     * Sent only when the IsAdvanced extra is the String "1"; an Integer 1 fails the equals check
     * and these keys are left out.
     */
    private static final String[] ADVANCED_EXTRAS = {"noeJalseh", "jensiat", "properties", "timeStart", "timeEnd", "day"};

    private ListView list_groups;
    private LinearLayout linear_no_data;
    /**
     * Stays null until search runs, for example when permission is denied or no fix is found,
     * which is why showGroups checks it before dismissing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        list_groups = findViewById(R.id.list_groups);
        linear_no_data = findViewById(R.id.linear_no_data);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.group_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation only finishes, so the user returns to whichever screen started this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // A missing type extra also takes the plain search, because "gps".equals(null) is false.
        if (!"gps".equals(getIntent().getStringExtra("type"))) {
            search(null);
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            searchNearby();
        } else {
            // Nothing is shown and no dialog is open until the answer reaches
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted; that case is treated like a
        // denial and shows the empty panel.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            searchNearby();
        } else {
            showGroups(new ArrayList<JSONObject>());
        }
    }

    /**
     * Both callers reach this only after fine location is granted: onCreate after its check, and
     * onRequestPermissionsResult after a grant.
     */
    @SuppressLint("MissingPermission")
    private void searchNearby() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix is preferred and the network fix is the fallback; either returns null when
        // no fix is cached.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no fix from either provider, no request is sent, and the toast plus the empty panel
        // end the flow.
        if (location == null) {
            Toast.makeText(this, R.string.m_no_location, Toast.LENGTH_SHORT).show();
            showGroups(new ArrayList<JSONObject>());
        } else {
            search(location);
        }
    }

    private void search(Location location) {
        // A new dialog is made for each search and showGroups dismisses it, whether the search
        // succeeds or fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.m_connecting);
        progressDialog.setMessage(getString(R.string.m_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // Starts with the credentials and the function name, so only the filters are added here.
        JSONObject body = MyAPIServices.requestBody("search_group");
        Bundle extras = getIntent().getExtras();
        try {
            // A missing extra is left out; timeStart and timeEnd arrive as CharSequence and go out
            // as text.
            for (String key : EXTRAS) {
                body.putOpt(key, extras.get(key));
            }
            // For example, IsAdvanced "1" with jensiat and day set sends those two keys as well;
            // IsAdvanced "0" sends neither, even when they are present.
            if ("1".equals(extras.get("IsAdvanced"))) {
                for (String key : ADVANCED_EXTRAS) {
                    body.putOpt(key, extras.get(key));
                }
            }
            // location is non-null only on the gps path, so plain searches never carry
            // coordinates.
            if (location != null) {
                body.put("lat", location.getLatitude());
                body.put("lng", location.getLongitude());
            }
        } catch (JSONException e) {
            // The body may then lack some keys, but the request below is still sent.
            e.printStackTrace();
        }

        Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<JSONObject> groups = new ArrayList<>();
                try {
                    // Element 0 is the status object; the groups follow it.
                    if (response.length() > 0 && response.getJSONObject(0).getString("result").equals("true")) {
                        // For example, [{"result":"true"},{g1},{g2}] yields two groups; a status
                        // with "false" yields none, even if rows follow it.
                        for (int i = 1; i < response.length(); i++) {
                            groups.add(response.getJSONObject(i));
                        }
                    }
                } catch (JSONException e) {
                    // One malformed element empties the whole list rather than showing the rows
                    // read before it.
                    groups.clear();
                }
                showGroups(groups);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, HTTP errors and parse errors all show the same empty panel as a search
                // that found nothing, with no message.
                showGroups(new ArrayList<JSONObject>());
            }
        };
        CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.POST,
                AppController.serverUrl(MyAPIServices.API_URL), body, listener, errorListener);
        // Each attempt waits up to 15 seconds, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every visit asks the server again.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, TAG, "get");
    }

    private void showGroups(final ArrayList<JSONObject> groups) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Exactly one of the panel and the list is visible at a time.
        linear_no_data.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        list_groups.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
        // Passing text1 as the field lets ArrayAdapter fill a TextView with the JSONObject's
        // toString; getView then replaces that text.
        list_groups.setAdapter(new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, groups) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                JSONObject group = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(group.optString("group_name"));
                ((TextView) row.findViewById(android.R.id.text2)).setText(group.optString("name_shahr") + " - " + group.optString("address_group"));
                return row;
            }
        });
        list_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // groups is the same list the adapter holds, so position picks the tapped row; a
                // missing id_group is passed as "".
                new GetGroupInfo(GroupList.this, groups.get(position).optString("id_group")).execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still on its way is dropped with the screen.
        AppController.getInstance().cancelPendingRequests(TAG, "get");
    }
}
