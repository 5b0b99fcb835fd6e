/*
 * Builds and shows a full-screen dialog with one world group's details and its meeting timetable,
 * and lets the user share both as plain text. showGroupInfoDialog fills the fixed text views from
 * the model and the country title, then, when the response's first object has result "true",
 * rebuilds the tbl_jalasat table from the response. Element 0 yields a header row, and each later
 * element yields a meeting row with its day and start and end times, followed by a thin divider
 * row. Two string fields collect the share text while the rows are built, and the share button
 * joins them when tapped.
 */
package com.app.nairan.java_class;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.nairan.R;
import com.app.nairan.model.World_Group_Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_World_Group_Info {
    private static final String TAG = "Get_World_Group_Info";
    private String GroupId;
    /**
     * Loaded from the app's assets on each showGroupInfoDialog call and set on every generated
     * table cell.
     */
    private Typeface face;
    /**
     * share_text and share_jalesat are appended to on every call and never cleared; the adapter
     * creates a new instance for each dialog, so each dialog starts with both empty.
     */
    private String share_text = "";
    private String share_jalesat = "";
    private String type = "";

    /**
     * Meeting elements from index 1 on must hold name_day, start_time and end_time strings, or
     * getString throws JSONException; since dialog.show() comes last, such a throw leaves the
     * dialog unshown and reaches the caller.
     */
    public void showGroupInfoDialog(JSONArray response, Context context, World_Group_Model world_group_model, String country_title) throws JSONException {
        face = Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_mobile.ttf");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_world_group_info);
        dialog.setCancelable(true);
        // Copies the window's current attributes so that only width and height differ when they
        // are applied after show() at the end.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        TextView txt_groupName = dialog.findViewById(R.id.txt_groupName);
        TextView txt_shahr = dialog.findViewById(R.id.txt_shahr);
        TextView txt_address = dialog.findViewById(R.id.txt_address);
        TextView txt_telGroup = dialog.findViewById(R.id.txt_telGroup);
        TextView txt_titleComm1 = dialog.findViewById(R.id.txt_titleComm1);
        TextView txt_comm1 = dialog.findViewById(R.id.txt_comm1);
        // The title shows the name followed by the id in parentheses, so a group "X" with id 12
        // gives "X(12)"; the same string opens the share text.
        txt_groupName.setText(world_group_model.getName() + "(" + world_group_model.getId() + ")");
        share_text += "گروه: " + (world_group_model.getName() + "(" + world_group_model.getId() + ")") + "\n";
        txt_shahr.setText(country_title);
        share_text += "کشور: " + country_title + "\n";
        txt_address.setText(world_group_model.getAddress());
        share_text += "آدرس: " + world_group_model.getAddress() + "\n";
        txt_telGroup.setText(world_group_model.getTel());
        share_text += "تلفن: " + world_group_model.getTel() + "\n";
        // The description line is added to the share text even when empty; only the on-screen
        // title and text are hidden in that case.
        String desc_group = world_group_model.getDescription();
        share_text += "توضیحات" + desc_group + "\n";
        if (desc_group.isEmpty()) {
            txt_titleComm1.setVisibility(View.GONE);
            txt_comm1.setVisibility(View.GONE);
        } else {
            txt_titleComm1.setVisibility(View.VISIBLE);
            txt_comm1.setVisibility(View.VISIBLE);
            txt_comm1.setText(desc_group);
        }
        // Only the first object's result is checked; when it is not "true" the table keeps
        // whatever the layout defines and share_jalesat stays empty, so sharing sends only the
        // group lines.
        if ((response.length() > 0)) {
            JSONObject myjson = response.getJSONObject(0);
            String result = myjson.getString("result");
            if (result.equals("true")) {
                final TableLayout tableLayout = dialog.findViewById(R.id.tbl_jalasat);
                tableLayout.setStretchAllColumns(true);
                // Clears any rows defined in the layout before the generated ones are added.
                tableLayout.removeAllViews();
                share_jalesat += "جلسات: \n";
                String active_name_day = "", active_start_time, active_end_time;
                // The loop covers every element, including index 0, which only yields the header
                // row; meeting data is read from index 1 on, so a response of 4 elements gives 3
                // meeting rows.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);
                    final TextView txt_index = new TextView(context);
                    txt_index.setTypeface(face);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    txt_index.setLayoutParams(params);
                    txt_index.setGravity(Gravity.CENTER);
                    txt_index.setPadding(5, 15, 0, 15);
                    if (i == 0) {
                        txt_index.setText("ر");
                        txt_index.setBackgroundColor(Color.parseColor("#4c4c4c"));
                        txt_index.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        txt_index.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        txt_index.setText(String.valueOf(i));
                    }
                    final TextView txt_name_day = new TextView(context);
                    txt_name_day.setTypeface(face);
                    if (i == 0) {
                        TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        txt_name_day.setLayoutParams(params1);
                    } else {
                        // name_day is a code from "0" to "6", mapped to the Saturday to Friday
                        // string resources; any other value is shown and shared as it is.
                        active_name_day = jsonObject.getString("name_day");
                        if (active_name_day.equals("0"))
                            active_name_day = context.getResources().getString(R.string.saturday);
                        else if (active_name_day.equals("1"))
                            active_name_day = context.getResources().getString(R.string.sunday);
                        else if (active_name_day.equals("2"))
                            active_name_day = context.getResources().getString(R.string.monday);
                        else if (active_name_day.equals("3"))
                            active_name_day = context.getResources().getString(R.string.tuesday);
                        else if (active_name_day.equals("4"))
                            active_name_day = context.getResources().getString(R.string.wednesday);
                        else if (active_name_day.equals("5"))
                            active_name_day = context.getResources().getString(R.string.thursday);
                        else if (active_name_day.equals("6"))
                            active_name_day = context.getResources().getString(R.string.friday);
                        TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                        txt_name_day.setLayoutParams(params1);
                    }
                    txt_name_day.setGravity(Gravity.CENTER);
                    txt_name_day.setPadding(5, 15, 0, 15);
                    if (i == 0) {
                        // Header cells use a dark background with white text, while meeting cells
                        // use light backgrounds with dark text.
                        txt_name_day.setText(context.getResources().getString(R.string.day_of_week));
                        txt_name_day.setBackgroundColor(Color.parseColor("#4c4c4c"));
                        txt_name_day.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        txt_name_day.setBackgroundColor(Color.parseColor("#ffffff"));
                        txt_name_day.setTextColor(Color.parseColor("#000000"));
                        txt_name_day.setText(active_name_day);
                        share_jalesat += active_name_day + ": ";
                    }
                    // The time cell is a vertical LinearLayout holding the start time and, for
                    // meeting rows, the end time below it; its dark background is switched to a
                    // light one in the meeting branch below.
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setPadding(0, 10, 0, 10);
                    linearLayout.setBackgroundColor(Color.parseColor("#4c4c4c"));
                    final TextView txt_time_start = new TextView(context);
                    txt_time_start.setTypeface(face);
                    if (i == 0) {
                        TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                        txt_time_start.setLayoutParams(params1);
                        txt_time_start.setPadding(5, 5, 0, 5);
                    } else {
                        TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                        txt_time_start.setLayoutParams(params1);
                        txt_time_start.setPadding(5, 0, 0, 5);
                    }
                    txt_time_start.setGravity(Gravity.CENTER);
                    if (i == 0) {
                        txt_time_start.setText(context.getResources().getString(R.string.hour));
                        txt_time_start.setBackgroundColor(Color.parseColor("#4c4c4c"));
                        txt_time_start.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        linearLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        txt_time_start.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        active_start_time = jsonObject.getString("start_time");
                        txt_time_start.setTextColor(Color.parseColor("#00a9ff"));
                        txt_time_start.setText(active_start_time);
                        // Each meeting adds the day name, ": ", the start time, the "to" string
                        // and the end time to the share text, in that order, and ends its line.
                        share_jalesat += active_start_time + context.getResources().getString(R.string.to);
                    }
                    // The start-time view is added to the layout for every row, so the header
                    // row's time cell holds only the "hour" title.
                    linearLayout.addView(txt_time_start);
                    if (i > 0) {
                        final TextView txt_time_end = new TextView(context);
                        txt_time_end.setTypeface(face);
                        TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        txt_time_end.setLayoutParams(params1);
                        txt_time_end.setGravity(Gravity.CENTER);
                        txt_time_end.setPadding(5, 1, 0, 5);
                        txt_time_end.setTextColor(Color.parseColor("#e67273"));
                        txt_time_end.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        // With start "18:00" and end "19:30" the cell shows "18:00" above the to
                        // string followed by "19:30", and the share text gains the day name, ": ",
                        // "18:00", the to string, "19:30" and a newline.
                        active_end_time = jsonObject.getString("end_time");
                        txt_time_end.setText(context.getResources().getString(R.string.to) + active_end_time);
                        share_jalesat += active_end_time + "\n";
                        linearLayout.addView(txt_time_end);
                    }
                    final TableRow tableRow = new TableRow(context);
                    // Each row's view id is its loop index, so the header row has id 0; the
                    // divider rows get no id.
                    tableRow.setId(i);
                    TableLayout.LayoutParams tbrowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    tbrowParams.setMargins(5, 5, 5, 5);
                    tableRow.setPadding(0, 0, 0, 0);
                    tableRow.setLayoutParams(tbrowParams);// TableLayout is the parent view
                    // Create cell
                    tableRow.addView(txt_name_day);
                    // Only the day cell and the time layout go into the row, in that order; the
                    // same params with 5-pixel margins are passed again when the row is added to
                    // the table.
                    tableRow.addView(linearLayout);
                    if (i > 1) {
                        tableRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                    tableLayout.addView(tableRow, tbrowParams);
                    // After every meeting row, a dark row 1 pixel high spanning four columns is
                    // added as a separator; the header row gets none.
                    if (i > 0) {
                        final TableRow tableRow1 = new TableRow(context);
                        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        tableRow1.setLayoutParams(tableLayoutParams);
                        final TextView txtView = new TextView(context);
                        TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tableRowParams1.span = 4;
                        txtView.setLayoutParams(tableRowParams1);
                        txtView.setBackgroundColor(Color.parseColor("#4c4c4c"));
                        txtView.setHeight(1);
                        tableRow1.addView(txtView);
                        tableLayout.addView(tableRow1, tableLayoutParams);
                    }
                }
            }
        }
        // Closing only dismisses the dialog; the collected share text stays in this instance.
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The share text is read when the button is tapped, so it holds everything appended while
        // the dialog was built; it is sent as text/plain through a chooser titled with the share
        // string.
        dialog.findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, share_text + share_jalesat);
                context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share)));
            }
        });
        dialog.show();
        // Applied after show() using the params prepared earlier, so the dialog window fills its
        // parent in both width and height.
        dialog.getWindow().setAttributes(lp);
    }
}
