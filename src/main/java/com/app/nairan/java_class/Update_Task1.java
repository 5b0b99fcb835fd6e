package com.app.nairan.java_class;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.app.nairan.MyAppController.AppController;
import com.app.nairan.database.MyDatabaseHelper;
import com.app.nairan.model.UpdateRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * Brings the local reference tables up to date. It asks the server for the tables changed since
 * the last check (list_update), and starts the download of each table whose server version is
 * newer than the one in tbl_local_up. Offline it does nothing.
 */
public class Update_Task1 extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "Update_Task1";
    private final Context context;

    public Update_Task1(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!new CheckInternetStatus().checkIt(context)) {
            return null;
        }
        MyDatabaseHelper db = new MyDatabaseHelper(context);
        try {
            JSONObject body = MyAPIServices.requestBody("list_update");
            body.put("last_update", db.GetCurrentUpdateDate());
            RequestFuture<JSONArray> future = RequestFuture.newFuture();
            CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.POST,
                    AppController.serverUrl(MyAPIServices.API_URL), body, future, future);
            request.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(request, TAG, "get");
            JSONArray changed = future.get(30, TimeUnit.SECONDS);

            String lastUpdate = null;
            for (UpdateRecord local : db.GetLocalUpdateList()) {
                for (int i = 0; i < changed.length(); i++) {
                    JSONObject server = changed.getJSONObject(i);
                    if (server.getInt("id") == local.getId() && server.getInt("version") > local.getVersion()
                            && startDownload(local.getId())) {
                        String dateTime = server.getString("date_time");
                        db.UpdateLocalUpdateTable(local.getId(), server.getInt("version"), dateTime);
                        if (lastUpdate == null || dateTime.compareTo(lastUpdate) > 0) {
                            lastUpdate = dateTime;
                        }
                    }
                }
            }
            if (lastUpdate != null) {
                db.AddDate(lastUpdate);
            }
        } catch (Exception e) {
            Log.e(TAG, "update check failed: " + e);
        }
        return null;
    }

    /**
     * Starts the download of the table that tbl_local_up lists under updateId. The komiteh and
     * nahieh lists bring their city and ostan links along. Returns false for an id that names no
     * table.
     */
    private boolean startDownload(int updateId) {
        switch (updateId) {
            case 1:
                new GetCountryTask(context).execute();
                return true;
            case 2:
                new GetOstanTask(context).execute();
                return true;
            case 3:
                new GetCityTask(context).execute();
                return true;
            case 4:
                new GetVillageTask(context).execute();
                return true;
            case 5:
                new GetMantaghehTask(context).execute();
                return true;
            case 6:
                new GetNahehTask(context).execute();
                new MyAPIServices(context).getNahiehOstanList(true);
                return true;
            case 7:
                new GetKomitehTask(context).execute();
                new MyAPIServices(context).getKomitehCityList(true);
                return true;
            default:
                return false;
        }
    }
}
