/*
 * Fetches one group's details from the server and shows them in a full-screen dialog with tables
 * of its closed and open sessions. The task is built with a context and a group id. onPreExecute
 * shows a progress dialog, and doInBackground builds a POST request and hands it to the app-wide
 * Volley queue. Whichever Volley listener fires dismisses the progress dialog. A successful
 * response goes to showGroupInfoDialog, which fills the views from fixed JSON keys and builds two
 * share strings held in fields; the dialog's share button reads them later.
 */
package com.app.nairan.java_class;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.nairan.MyAppController.AppController;
import com.app.nairan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses no AsyncTask params, progress or result. The request is only queued off the main thread,
 * and all UI work happens in the Volley listeners, not in onPostExecute.
 */
public class GetGroupInfo extends AsyncTask<Void,Void,Void>{
    private Context context;
    private String GroupId;
    /**
     * Typeface applied to every TextView created at run time for the session tables. Views found
     * in the inflated dialog layout are not given it here.
     */
    private Typeface face;
    /**
     * Created in onPreExecute and dismissed by either request listener, so it stays up until the
     * server answers or the request fails after its retries.
     */
    private ProgressDialog progressDialog;
    /**
     * Resolved once per task instance through AppController.serverUrl; the one request this task
     * sends is posted here.
     */
    private String API_URL = AppController.serverUrl("https://api.example//json/json_out.php");
    private static final String TAG = "GetGroupInfo";

    /**
     * Filled by showGroupInfoDialog: share_text gets the group fields and share_jalesat gets the
     * session lines. Both only grow by appending and are never reset in this class. The share
     * button sends them joined, share_text first.
     */
    private String share_text="",share_jalesat ="";
    public GetGroupInfo(Context context, String GroupId) {
        this.context = context;
        this.GroupId = GroupId;
        // The font is loaded once per task, at construction, so it is ready before any table cell
        // is created.
        face = Typeface.createFromAsset(context.getAssets(),  "fonts/iran_sans_mobile.ttf");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the main thread before doInBackground, so creating and showing the
        // dialog here is allowed.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("ارتباط با سرور");
        progressDialog.setMessage("درحال دریافت اطلاعات، لطفا منتظر بمانید...");
        // Indeterminate because the task never publishes progress; the dialog only signals that a
        // request is pending.
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Only queues the request, so the progress dialog is dismissed by the request's listeners
     * once the answer or the error arrives.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        // The body holds fixed account fields, the server function name and the requested group
        // id. JSONObject.put throws only for a null key or a non-finite number, and neither occurs
        // here.
        JSONObject jsonObject_param = new JSONObject();
        try {
            jsonObject_param.put("username", "admin");
            jsonObject_param.put("pass", "YOUR_API_PASSWORD");
            // func selects the server operation. The reply must be one group object carrying every
            // key that showGroupInfoDialog reads.
            jsonObject_param.put("func", "list_jalasat_group");
            jsonObject_param.put("id_group", GroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

// request a json response from the provided URL

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // A missing key or wrong type in the response throws JSONException out of
                    // showGroupInfoDialog. The dialog is shown only at that method's end, so a
                    // failure shows nothing, and the share fields may keep partial text.
                    showGroupInfoDialog(response);
                } catch (JSONException e) {
                    // For the id "-1" an extra toast appears before the general error toast, so
                    // the user sees two messages in a row.
                    if (GroupId.equals("-1")){
                        Toast.makeText(context, "موقعیت مکانی شما", Toast.LENGTH_SHORT).show();

                    }
                    Toast.makeText(context, "خطا در پردازش اطلاعات گروه " + GroupId, Toast.LENGTH_SHORT).show();

                    e.printStackTrace();

                }
            }
        };
        // Runs once Volley gives up, after the retries allowed by the retry policy or on an error
        // it does not retry. It dismisses the progress dialog and names the group id in a toast.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "onErrorResponse: "+error.toString() );
                Toast.makeText(context, "خطا در دریافت اطلاعات گروه" + GroupId, Toast.LENGTH_SHORT).show();


            }
        };
        // Passing a non-null JSON body sends it as a JSON request body. The two listeners given
        // here are the only places where the outcome is handled.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, API_URL,
                jsonObject_param, listener, errorListener);


        // 15000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        // With the default multiplier of 1, a retry's timeout doubles, so 15000 ms becomes 30000
        // ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is allowed, so Volley may serve a later identical request from its cache, as the
        // response headers permit.
        jsonObjectRequest.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "get");

        // onPostExecute can therefore run while the request is still pending; no result passes
        // through the AsyncTask itself.
        return null;
    }
    /**
     * Builds the group dialog from the response and shows it. Every getString, get and
     * getJSONArray call throws JSONException on a missing key, and that exception reaches the
     * response listener. While filling views it appends to the share fields in the same order the
     * values appear on screen.
     */
    private void showGroupInfoDialog(final JSONObject jsonObject) throws JSONException {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_groupinfo);
        dialog.setCancelable(true);

        // The params are copied from the window now but applied only after show(), which stretches
        // the dialog to MATCH_PARENT in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        TextView txt_groupName = dialog.findViewById(R.id.txt_groupName);
        TextView txt_shahr = dialog.findViewById(R.id.txt_shahr);
        TextView txt_addressGroup = dialog.findViewById(R.id.txt_address);
        TextView txt_mantagheShahrdari = dialog.findViewById(R.id.txt_mantaghehShahrdari);
        TextView txt_telGroup = dialog.findViewById(R.id.txt_telGroup);
        TextView txt_sex = dialog.findViewById(R.id.txt_jensiat);
        TextView txt_titleJbasteh = dialog.findViewById(R.id.txt_titleJBasteh);
        TextView txt_titleJbaz = dialog.findViewById(R.id.txt_TitleJBaz);
        TextView txt_titleComm1 = dialog.findViewById(R.id.txt_titleComm1);
        TextView txt_comm1 = dialog.findViewById(R.id.txt_comm1);
        TextView txt_titleComm2 = dialog.findViewById(R.id.txt_titleComm2);
        TextView txt_comm2 = dialog.findViewById(R.id.txt_comm2);

        // The coordinates stay as strings and are used only to build the map URI for the accept
        // button.
        final String lat = jsonObject.getString("lat_g");
        final String lng = jsonObject.getString("lang_g");
        // id_group is read with get, not getString, so it prints as the server sent it; name "X"
        // and id 12 give "X(12)".
        txt_groupName.setText(jsonObject.getString("group_name")+"(" + jsonObject.get("id_group")+")");
        share_text += "گروه: "+jsonObject.getString("group_name")+ "("+jsonObject.get("id_group")+")" +"\n";

        txt_shahr.setText(jsonObject.getString("name_shahr"));
        share_text += "شهر: "+jsonObject.getString("name_shahr")+"\n";

        txt_addressGroup.setText(jsonObject.getString("address_group"));
        share_text += "آدرس: "+jsonObject.getString("address_group")+"\n";

        txt_mantagheShahrdari.setText("منطقه شهرداری: " + jsonObject.getString("area_mun_group"));
        share_text += "منطقه شهرداری: "+jsonObject.getString("area_mun_group")+"\n";

        // Kept final so the click listener can capture it. ACTION_DIAL opens the dialer with the
        // number filled in and does not place the call itself.
        final String phone_number=jsonObject.getString("tel_komiteh");
        dialog.findViewById(R.id.call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+ phone_number));
                context.startActivity(callIntent);
            }
        });
        txt_telGroup.setText(phone_number);
        share_text += "تلفن: "+jsonObject.getString("tel_komiteh")+"\n";


        // se_group codes "0", "1" and "3" each set a label, an image and a share line, and "0" and
        // "1" also set a text color. Any other value, "2" included, keeps the layout defaults and
        // adds no gender line to the share text.
        String se_group = jsonObject.getString("se_group");
        String property_group = jsonObject.getString("property_group");
        ImageView img_groupType = dialog.findViewById(R.id.img_GroupType);
        ImageView img_properties = dialog.findViewById(R.id.img_properties);

        if (se_group.equals("0")) {
            txt_sex.setText("آقایان");
            txt_sex.setTextColor(Color.parseColor("#13801a"));
            img_groupType.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_male));
            share_text += "جنسیت: "+"آقایان"+"\n";

        } else if (se_group.equals("1")) {
            txt_sex.setText("بانوان");
            txt_sex.setTextColor(Color.parseColor("#d80027"));
            img_groupType.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_femaile));
            share_text += "جنسیت: "+"بانوان"+"\n";

        } else if (se_group.equals("3")) {
            txt_sex.setText("مختلط");
            img_groupType.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_moshtarak));
            share_text += "جنسیت: "+"مختلط"+"\n";
        }

        // property_group must equal one of three exact strings, the spacing around the comma
        // included, to change the image. Any other value keeps the layout's image. The raw value
        // is appended to share_text below whether or not it matched.
        if (property_group.equals("مسقف")) {
            img_properties.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_home2));
        } else if (property_group.equals("ویلچر رو")) {
            img_properties.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_weellchair));

        } else if (property_group.equals("مسقف , ویلچر رو")) {
            img_properties.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_home_wheelchair));
        }
        share_text += "ویژگی: "+property_group+"\n";

        String comment1 = jsonObject.getString("desc_one_group");
        String comment2 = jsonObject.getString("desc_two_group");
        // Both comment lines go into share_text even when empty, so the shared text always has
        // these two labels.
        share_text += "توضیحات 1: "+comment1+"\n";
        share_text += "توضیحات 2: "+comment2+"\n";
        // INVISIBLE hides an empty comment's title and text while keeping the space they take in
        // the layout.
        if (comment1.isEmpty()) {
            txt_titleComm1.setVisibility(View.INVISIBLE);
            txt_comm1.setVisibility(View.INVISIBLE);
        } else {
            txt_titleComm1.setVisibility(View.VISIBLE);
            txt_comm1.setVisibility(View.VISIBLE);
            txt_comm1.setText(comment1);
        }
        if (comment2.isEmpty()) {
            txt_titleComm2.setVisibility(View.INVISIBLE);
            txt_comm2.setVisibility(View.INVISIBLE);
        } else {
            txt_titleComm2.setVisibility(View.VISIBLE);
            txt_comm2.setVisibility(View.VISIBLE);
            txt_comm2.setText(comment2);
        }

        // Both arrays are required keys. An empty array hides its section title and adds no rows
        // or heading to the share text.
        JSONArray jbasteh = jsonObject.getJSONArray("jbasteh");
        JSONArray jbaz = jsonObject.getJSONArray("jbaz");
        if (jbasteh.length() > 0) {
            txt_titleJbasteh.setVisibility(View.VISIBLE);
            TableLayout tll = dialog.findViewById(R.id.tbl_jBasteh);
            tll.setStretchAllColumns(true);
            // Clearing first rebuilds the table entirely from this array, replacing whatever the
            // layout held.
            tll.removeAllViews();
            // Appended once before any row, so this heading precedes every closed-session line in
            // the share text.
            share_jalesat +="جلسات بسته:\n";

            // Starting at -1 makes the first pass build the header row from fixed titles; each
            // later pass builds one session row. With two sessions, j runs -1, 0, 1, giving a
            // header plus two data rows, each followed by a separator. objJbasteh is null only on
            // the header pass, and every read of it sits behind j > -1 or the else of j == -1.
            for (int j = -1; j < jbasteh.length(); j++) {
                JSONObject objJbasteh = null;
                if (j > -1) {
                    objJbasteh = jbasteh.getJSONObject(j);
                }
                TextView txt_day = new TextView(context);
                txt_day.setTypeface(face);
                if (j == -1) {
                    txt_day.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                } else {
                    txt_day.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.MATCH_PARENT));
                }
                txt_day.setGravity(Gravity.CENTER);
                txt_day.setPadding(5, 15, 0, 15);
                String day="";
                if (j == -1) {
                    txt_day.setText("روز هفته");
                    txt_day.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    txt_day.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    // Codes "0" to "6" are mapped to day labels. Any other value is shown and
                    // shared as the raw string.
                    day= objJbasteh.getString("day_name");
                    if (day.equals("0")) {
                        day="شنبه";
                    } else if (day.equals("1")) {
                        day= "یک شنبه ";
                    } else if (day.equals("2")) {
                        day= "دو شنبه ";
                    } else if (day.equals("3")) {
                        day= "سه شنبه ";
                    }else if(day.equals("4")){
                        day="چهار شنبه ";

                    }else if(day.equals("5")){
                        day="پنج شنبه ";

                    }
                    else if(day.equals("6")){
                        day="جمعه ";

                    }
                    txt_day.setBackgroundColor(Color.parseColor("#ffffff"));
                    txt_day.setTextColor(Color.parseColor("#000000"));
                    txt_day.setText(day);
                    // Each closed session adds one share line: the day label, ": ", start, " الی
                    // ", end, then the subject part below ending in a newline.
                    share_jalesat += day+": ";
                }


                // ll stacks start and end time vertically in one cell. Its dark background suits
                // the header and is switched to light for data rows below.
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setPadding(0, 10, 0, 10);
                ll.setBackgroundColor(Color.parseColor("#4c4c4c"));
                TextView txt_timebasteh = new TextView(context);
                txt_timebasteh.setTypeface(face);
                if (j == -1) {
                    txt_timebasteh.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT));
                    txt_timebasteh.setPadding(5, 5, 0, 5);
                } else {
                    txt_timebasteh.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT));
                    txt_timebasteh.setPadding(5, 0, 0, 5);

                }
                txt_timebasteh.setGravity(Gravity.CENTER);


                if (j == -1) {
                    txt_timebasteh.setText("ساعت");
                    txt_timebasteh.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    txt_timebasteh.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    ll.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    txt_timebasteh.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    txt_timebasteh.setTextColor(Color.parseColor("#00a9ff"));
                    txt_timebasteh.setText(objJbasteh.getString("time_start"));
                    share_jalesat+= objJbasteh.getString("time_start") +" الی ";
                }

                ll.addView(txt_timebasteh);//ساعت
                if (j > -1) {
                    TextView txt_timebasteh_to = new TextView(context);
                    txt_timebasteh_to.setTypeface(face);
                    txt_timebasteh_to.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    txt_timebasteh_to.setGravity(Gravity.CENTER);
                    txt_timebasteh_to.setPadding(5, 1, 0, 5);
                    txt_timebasteh_to.setTextColor(Color.parseColor("#ff0026"));
                    txt_timebasteh_to.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    // The view shows the end time with a prefix, but share_jalesat gets only the
                    // raw end time, because the connecting word was already appended after the
                    // start time.
                    txt_timebasteh_to.setText("الی " + objJbasteh.getString("time_end"));
                    share_jalesat +=  objJbasteh.getString("time_end");
                    ll.addView(txt_timebasteh_to);
                }

                TextView txt_subject_session = new TextView(context);
                txt_subject_session.setTypeface(face);
                txt_subject_session.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                txt_subject_session.setGravity(Gravity.CENTER);
                txt_subject_session.setPadding(5, 15, 0, 15);

                if (j == -1) {
                    txt_subject_session.setText("موضوع");
                    txt_subject_session.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    txt_subject_session.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    txt_subject_session.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    txt_subject_session.setText(objJbasteh.getString("me_title_jalaseh"));
                    share_jalesat +="،موضوع: "+objJbasteh.getString("me_title_jalaseh")+"\n";
                }


                final TableRow tblRow = new TableRow(context);
                // Row ids are j + 1, so the header gets 0 and data rows get 1 to n. The separator
                // rows get no id.
                tblRow.setId(j + 1);
                TableLayout.LayoutParams tableRowParams =
                        new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                // The same params object is set on the row and passed to addView, so the 5-pixel
                // margins apply either way.
                tableRowParams.setMargins(5, 5, 5, 5);
                tblRow.setPadding(0, 0, 0, 0);
                tblRow.setLayoutParams(tableRowParams);
                //day
                tblRow.addView(txt_day);

                //time
                tblRow.addView(ll);

                //subject
                tblRow.addView(txt_subject_session);
                tll.addView(tblRow, tableRowParams);
                if (j > -1) {
                    // one-pixel separator line below each session row
                    TableRow tblRow2 = new TableRow(context);
                    TableLayout.LayoutParams tableRowParams2 =
                            new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    tblRow2.setLayoutParams(tableRowParams2);
                    TextView textView = new TextView(context);
                    textView.setTypeface(face);
                    TableRow.LayoutParams tableRowParams3 =
                            new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    // span is 4, so the separator's single cell stretches across the columns of
                    // the rows above instead of filling only the first.
                    tableRowParams3.span=4;
                    textView.setLayoutParams(tableRowParams3);
                    textView.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    textView.setHeight(1);
                    tblRow2.addView(textView);
                    tll.addView(tblRow2, tableRowParams2);
                }

            }


        } else {
            // With no closed sessions only the title is hidden; the table keeps what the layout
            // holds, and no closed-session heading is shared.
            txt_titleJbasteh.setVisibility(View.INVISIBLE);
        }
        //jalasat baz
        if (jbaz.length() > 0) {
            share_jalesat +="جلسات باز: \n";
            txt_titleJbaz.setVisibility(View.VISIBLE);
            TableLayout tll = dialog.findViewById(R.id.tbl_jBaz);
            tll.setStretchAllColumns(true);
            tll.removeAllViews();
            // Same header-first loop as the closed sessions, with j == -1 building the title row.
            for (int j = -1; j < jbaz.length(); j++) {
                JSONObject objJbaz = null;
                if(j>-1) {
                    objJbaz = jbaz.getJSONObject(j);
                }
                TextView txt_row = new TextView(context);
                txt_row.setTypeface(face);
                txt_row.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                txt_row.setGravity(Gravity.CENTER);
                txt_row.setPadding(5, 15, 0, 15);


                if (j == -1) {
                    txt_row.setText("ر");
                    txt_row.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    txt_row.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    txt_row.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    // Numbering is 1-based: the first session (j = 0) is shown as 1. The number is
                    // not added to the share text.
                    txt_row.setText(String.valueOf(j+1));
                }

                LinearLayout linearLayoutDay = new LinearLayout(context);
                linearLayoutDay.setOrientation(LinearLayout.VERTICAL);
                linearLayoutDay.setPadding(0, 10, 0, 10);
                if (j == -1) {
                    linearLayoutDay.setBackgroundColor(Color.parseColor("#4c4c4c"));
                } else {
                    linearLayoutDay.setBackgroundColor(Color.parseColor("#f8f8f8"));
                }

                //day in week
                TextView txt_dayInWeek = new TextView(context);
                txt_dayInWeek.setTypeface(face);
                String day="";
                if (j == -1) {
                    txt_dayInWeek.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                } else {
                    // name_day_baz uses the same code-to-label mapping as day_name above, with
                    // unknown codes kept raw.
                    day= objJbaz.getString("name_day_baz");
                    if (day.equals("0")) {
                        day="شنبه";
                    } else if (day.equals("1")) {
                        day= "یک شنبه ";
                    } else if (day.equals("2")) {
                        day= "دو شنبه ";
                    } else if (day.equals("3")) {
                        day= "سه شنبه ";
                    }else if(day.equals("4")){
                        day="چهار شنبه ";

                    }else if(day.equals("5")){
                        day="پنج شنبه ";

                    }
                    else if(day.equals("6")){
                        day="جمعه ";

                    }
                    txt_dayInWeek.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.MATCH_PARENT));
                }
                txt_dayInWeek.setGravity(Gravity.CENTER);
                txt_dayInWeek.setPadding(5, 15, 0, 15);

                if (j == -1) {
                    txt_dayInWeek.setText("روز هفته");
                    txt_dayInWeek.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    txt_dayInWeek.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    txt_dayInWeek.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    txt_dayInWeek.setTextColor(Color.parseColor("#000000"));
                    txt_dayInWeek.setText(day);
                    // Each open session is added as "day: start الی end،تاریخ: date،آدرس: address\n".
                    share_jalesat += day+": ";

                }

                TextView txt_time = new TextView(context);
                txt_time.setTypeface(face);
                if (j == -1) {
                    txt_time.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT));
                    txt_time.setPadding(5, 5, 0, 5);
                } else {
                    txt_time.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.MATCH_PARENT));
                    txt_time.setPadding(5, 0, 0, 5);
                }
                txt_time.setGravity(Gravity.CENTER);

                if (j == -1) {
                    txt_time.setText("زمان");
                    txt_time.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    txt_time.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    txt_time.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    txt_time.setTextColor(Color.parseColor("#00a9ff"));
                    txt_time.setText(objJbaz.getString("time_start_baz"));
                    share_jalesat+= objJbaz.getString("time_start_baz") +" الی ";



                }
                if (j > -1) {
                    TextView txt_time_to = new TextView(context);
                    txt_time_to.setTypeface(face);
                    txt_time_to.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    txt_time_to.setGravity(Gravity.CENTER);
                    txt_time_to.setPadding(5, 1, 0, 5);
                    txt_time_to.setTextColor(Color.parseColor("#ff0026"));
                    txt_time_to.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    txt_time_to.setText("الی " + objJbaz.getString("time_end_baz"));
                    // The end time is followed by a separator because the date and address
                    // continue the same share line.
                    share_jalesat +=  objJbaz.getString("time_end_baz") + "،";
                    TextView txt_date_session = new TextView(context);
                    txt_date_session.setTypeface(face);
                    txt_date_session.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    txt_date_session.setGravity(Gravity.CENTER);
                    txt_date_session.setPadding(5, 1, 0, 5);
                    txt_date_session.setTextColor(Color.parseColor("#11a806"));
                    txt_date_session.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    txt_date_session.setText(objJbaz.getString("date_meeting_baz"));
                    share_jalesat +="تاریخ: "+objJbaz.getString("date_meeting_baz") + "،";

                    // On data rows the stack holds day, date, start and end, top to bottom.
                    linearLayoutDay.addView(txt_dayInWeek);
                    linearLayoutDay.addView(txt_date_session);
                    linearLayoutDay.addView(txt_time);
                    linearLayoutDay.addView(txt_time_to);
                } else {
                    // The header row's stack holds the day and time titles.
                    linearLayoutDay.addView(txt_dayInWeek);
                    linearLayoutDay.addView(txt_time);
                }


                TextView txt_address = new TextView(context);
                txt_address.setTypeface(face);
                txt_address.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                txt_address.setPadding(0, 15, 5, 15);

                if (j == -1) {
                    txt_address.setText("آدرس");
                    txt_address.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    txt_address.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    txt_address.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    txt_address.setText(objJbaz.getString("address_baz"));
                    share_jalesat+=  "آدرس: "+objJbaz.getString("address_baz")+"\n";
                }

                final TableRow tblRow = new TableRow(context);
                // Ids restart at 0 in this table, so the header rows of both tables carry id 0.
                tblRow.setId(j + 1);
                TableLayout.LayoutParams tableRowParams =
                        new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

                tableRowParams.setMargins(5, 5, 5, 5);
                tblRow.setPadding(0, 0, 0, 0);

                tblRow.setLayoutParams(tableRowParams);
                //row number
                tblRow.addView(txt_row);
                //day, date and time

                tblRow.addView(linearLayoutDay);


                //address
                tblRow.addView(txt_address);
                tll.addView(tblRow, tableRowParams);
                if (j > -1) {
                    // one-pixel separator line below each session row
                    TableRow tblRow2 = new TableRow(context);
                    TableLayout.LayoutParams tableRowParams2 =
                            new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    tblRow2.setLayoutParams(tableRowParams2);
                    TextView textView = new TextView(context);
                    textView.setTypeface(face);
                    TableRow.LayoutParams tableRowParams3 =
                            new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    tableRowParams3.span=4;
                    textView.setLayoutParams(tableRowParams3);
                    textView.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    textView.setHeight(1);
                    tblRow2.addView(textView);
                    tll.addView(tblRow2, tableRowParams2);
                }

            }

        } else {
            // With no open sessions only the title is hidden, and no open-session heading is
            // shared.
            txt_titleJbaz.setVisibility(View.INVISIBLE);
        }
        // bt_close and bt_decline both only dismiss the dialog; neither touches the share fields.
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The share text is read at click time and joined with share_text first, then closed and
        // open session lines. ACTION_SEND with text/plain is wrapped in a chooser so the user
        // picks the target app.
        dialog.findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, share_text+share_jalesat);
                context.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری گروه"));
            }
        });
        // Opens a map app searching the group's coordinates; lat "35.7" and lng "51.4" give
        // geo:0,0?q=35.7,51.4. If no installed app handles the geo scheme, startActivity throws
        // ActivityNotFoundException.
        dialog.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:0,0?q="+lat+","+lng));
                context.startActivity(intent);
            }
        });

        dialog.findViewById(R.id.bt_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Applied after show() so the full-screen width and height take effect on the window that
        // now exists.
        dialog.getWindow().setAttributes(lp);
    }
}
