/*
 * Shows a list of world groups in a RecyclerView, each row with the group name, the shared country
 * title, a shortened address and, when present, a phone number. Tapping a row posts a
 * meeting_by_group request for that group's id through the app's Volley queue while an
 * indeterminate progress dialog is shown. A non-empty reply whose first object has result "true"
 * is handed to Get_World_Group_Info, which opens the group details dialog. The progress dialog is
 * dismissed on every reply and on errors, and errors also show a toast.
 */
package com.app.nairan.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.nairan.MyAppController.AppController;
import com.app.nairan.R;
import com.app.nairan.java_class.CustomJsonArrayRequest;
import com.app.nairan.java_class.Get_World_Group_Info;
import com.app.nairan.model.World_Group_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_World_Group_List extends RecyclerView.Adapter<Adapter_World_Group_List.MyViewHolder> {

    private ArrayList<World_Group_Model> world_group_models;
    private Context mContext;
    private String country_title;

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it reach getItemCount
     * and onBindViewHolder; country_title is shown on every row and passed on to the details
     * dialog.
     */
    public Adapter_World_Group_List(ArrayList<World_Group_Model> world_group_models, Context mContext, RecyclerView view, String country_title) {
        this.world_group_models = world_group_models;
        this.mContext = mContext;
        this.country_title = country_title;
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_group_title;
        public TextView txt_country_title;
        public TextView txt_address_title;
        public TextView txt_tel_title;
        public TextView txt_tel_hint;
        public View line;
        public View layout;
        public LinearLayout lyt_parent;

        /**
         * Looks up each row view once when the holder is created, so binding can reuse these
         * references without further findViewById calls.
         */
        public MyViewHolder(View v) {
            super(v);
            layout = v;
            txt_group_title = v.findViewById(R.id.txt_group_title);
            txt_country_title = v.findViewById(R.id.txt_country_title);
            txt_address_title = v.findViewById(R.id.txt_address_title);
            txt_tel_title = v.findViewById(R.id.txt_tel_title);
            txt_tel_hint = v.findViewById(R.id.txt_tel_hint);
            line = v.findViewById(R.id.view_line);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_world_group_list, parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final World_Group_Model world_group_model = world_group_models.get(position);
        holder.txt_group_title.setText(world_group_model.getName());
        // The phone text and its hint are hidden together when the tel is empty or the literal
        // text "null"; both branches set visibility because a recycled holder may still carry the
        // previous row's state.
        if (!world_group_model.getTel().isEmpty() && !world_group_model.getTel().equals("null")) {
            holder.txt_tel_title.setText(world_group_model.getTel());
            holder.txt_tel_title.setVisibility(View.VISIBLE);
            holder.txt_tel_hint.setVisibility(View.VISIBLE);
        } else {
            holder.txt_tel_title.setVisibility(View.GONE);
            holder.txt_tel_hint.setVisibility(View.GONE);
        }
        holder.txt_country_title.setText(country_title);
        String address = world_group_model.getAddress();
        String txt_address;
        // Addresses longer than 31 characters are cut to their first 32 and given an ellipsis: a
        // 40-character address shows characters 0 to 31 plus "…", one of 32 keeps all 32 and still
        // gains the ellipsis, and one of 31 is shown whole.
        if (address.length() > 31) {
            txt_address = address.substring(0, 32) + "\u2026";
        } else {
            txt_address = address;
        }
        holder.txt_address_title.setText(txt_address);
        // A new listener is set on each bind, replacing the one left from the holder's previous
        // item, and it captures this row's model for the request.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id_group = world_group_model.getId();
                final ProgressDialog progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle(R.string.m_connecting);
                progressDialog.setMessage(mContext.getResources().getString(R.string.m_wait));
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                // Request body: fixed username and pass fields, the function name and the tapped
                // group's id; a JSONException from put is only printed, leaving the body partly
                // filled.
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("username", "admin");
                    jsonBody.put("pass", "PASSWORD_PLACEHOLDER");
                    jsonBody.put("func", "meeting_by_group");
                    jsonBody.put("id_group", id_group);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Response.Listener<JSONArray> response_listener_array = new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // An empty array closes the progress dialog and shows nothing; otherwise
                        // only the first object's result decides whether the whole array is passed
                        // on, and a parse failure or a throw from the dialog still falls through
                        // to the dismiss.
                        if (response.length() > 0) {
                            try {
                                JSONObject myjson = response.getJSONObject(0);
                                String result = myjson.getString("result");
                                if (result.equals("true")) {
                                    new Get_World_Group_Info().showGroupInfoDialog(response, mContext, world_group_model, country_title);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                };
                // Any Volley failure, including a timeout after the retries, closes the progress
                // dialog and shows the receive-error toast.
                Response.ErrorListener response_listener_error = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(mContext, R.string.m_error_receive, Toast.LENGTH_SHORT).show();
                    }
                };
                // The request is posted to the URL built by AppController.serverUrl, waits 15000
                // ms per attempt with Volley's default retry count and backoff multiplier, has
                // caching enabled and is queued under the tag "get".
                CustomJsonArrayRequest jsonArrayRequest = new CustomJsonArrayRequest(Request.Method.POST, AppController.serverUrl("https://api.example//json/json_out.php"), jsonBody, response_listener_array, response_listener_error);
                jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                        15000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                ));
                jsonArrayRequest.setShouldCache(true);
                AppController.getInstance().addToRequestQueue(jsonArrayRequest, "get");
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so it reflects edits made to the caller's
        // list.
        return world_group_models.size();
    }
}
