/*
 * Fetches the groups of one country from the server and lists them. onCreate reads the id and
 * title extras, builds the views and toolbar, then calls get_group_list, which shows a progress
 * dialog and queues a POST through AppController. The response listener expects a JSON array whose
 * first element carries a result flag and whose later elements are groups, then shows either the
 * RecyclerView or the no-data layout. The dialog is dismissed on every success, parse-failure and
 * error path.
 */
package com.app.nairan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.nairan.MyAppController.AppController;
import com.app.nairan.R;
import com.app.nairan.adapter.Adapter_World_Group_List;
import com.app.nairan.java_class.CustomJsonArrayRequest;
import com.app.nairan.model.World_Group_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class World_Group_List_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private Adapter_World_Group_List adapter_world_group_list;
    private String API_URL = AppController.serverUrl("https://service.example//json/json_out.php");
    private String API_USER = "API_USER_PLACEHOLDER";
    private String API_PASS = "API_PASS_PLACEHOLDER";
    private Context context;
    private Toolbar toolbar;
    private LinearLayout linear_no_data;
    /**
     * Both default to "-1" for a launch without extras, in which case -1 is sent as the country
     * id.
     */
    private String country_id="-1";
    private String country_title="-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_group_list);

        context =World_Group_List_Activity.this;
        read_extras();
        init_views();
        init_toolbar();
        // country_id must be a decimal integer string here; a non-numeric or missing id extra
        // makes parseInt throw before any request is made.
        get_group_list(Integer.parseInt(country_id));
    }

    private void read_extras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            country_id = extras.getString("id");
            country_title = extras.getString("title");
        }
    }

    private void init_views() {
        linear_no_data = findViewById(R.id.linear_no_data);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        // The no-data layout starts hidden and is shown only when the response yields no groups.
        linear_no_data.setVisibility(View.GONE);

    }

    private void init_toolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("لیست گروه ها");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void get_group_list(int id){
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.m_connecting);
        progressDialog.setMessage(context.getResources().getString(R.string.m_wait));
        progressDialog.setIndeterminate(true);
        // The indeterminate dialog appears before the request goes out, and every listener branch
        // dismisses it.
        progressDialog.show();

        final ArrayList<World_Group_Model> list_group_model_data = new ArrayList<>();
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("username", API_USER);
            reqObj.put("pass", API_PASS);
            // The request body carries the credentials, the group_by_country function name and the
            // numeric country id.
            reqObj.put("func", "group_by_country");
            reqObj.put("id_country", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener listener = new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.i("tag", "onResponse22: " + response);
                // An empty array only closes the dialog, leaving the RecyclerView in place without
                // an adapter and the no-data layout hidden.
                if (response.length() > 0) {
                    String result = null;
                    try {
                        // Element 0 carries the status; only the string true lets the loop read
                        // groups from index 1 onward. For [{result:true},{id:3,...},{id:7,...}]
                        // two models are built; [{result:true}] alone builds none and shows the
                        // no-data layout.
                        result = response.getJSONObject(0).getString("result");

                        if (result.equals("true")) {
                            for (int i = 1; i < response.length(); i++) {
                                JSONObject obj = response.getJSONObject(i);
                                World_Group_Model md = new World_Group_Model();
                                // Each group needs id, name_group, tel_group, address and
                                // description. A missing field throws JSONException, and the catch
                                // below only dismisses the dialog, so nothing is shown, not even
                                // groups parsed before it.
                                md.setId(obj.getInt("id"));
                                md.setName(obj.getString("name_group"));
                                md.setTel(obj.getString("tel_group"));
                                md.setAddress(obj.getString("address"));
                                md.setDescription(obj.getString("description"));
                                list_group_model_data.add(md);
                            }
                            if (list_group_model_data.size() > 0) {

                                // The adapter also gets recyclerView and the country title carried
                                // over from the search screen.
                                adapter_world_group_list = new Adapter_World_Group_List(list_group_model_data, context, recyclerView,country_title);
                                recyclerView.setAdapter(adapter_world_group_list);
                                LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(llm);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } else {//no groups in response
                                linear_no_data.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {//data not found
                            // Any result other than true is treated as no data.
                            linear_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } else {//empty response
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        };


        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors close the dialog and say that the list could not be
                // fetched.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, R.string.m_error_receive, Toast.LENGTH_SHORT).show();
            }
        };

        CustomJsonArrayRequest customJsonArrayRequest = new CustomJsonArrayRequest(
                Request.Method.POST,
                API_URL,
                reqObj,
                listener,
                errorListener
        );
        // Allows 15000 ms per attempt, with Volley's default retry count and backoff multiplier.
        customJsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Lets Volley keep the response in its cache.
        customJsonArrayRequest.setShouldCache(true);
        // The request is queued under the tag get on the app-wide queue; Volley delivers the
        // listeners on the main thread, where they touch the views and the dialog.
        AppController.getInstance().addToRequestQueue(customJsonArrayRequest, "get");
    }
}
