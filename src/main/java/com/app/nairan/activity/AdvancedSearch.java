/*
 * Collects advanced search filters and opens GroupList with them as intent extras. The "type" and
 * "id_type" extras from the starting intent are passed through unchanged. Every filter starts at
 * its widest choice. Start and end times come from a time-picker dialog. On search, each pair of
 * checkboxes, the radio choice and the weekday spinner are encoded as short strings. Cancel and
 * back both just close the screen.
 */
package com.app.nairan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.nairan.R;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class AdvancedSearch extends AppCompatActivity {


    private RadioButton rdb_MW, rdb_mosaghaf, rdb_weelchair, rdb_all;
    private CheckBox chk_iranian, chk_kharejZaban, chk_basteh, chk_baaz, chk_male, chk_female;
    private Button btn_advancedSearch, btn_cancele;
    private Spinner spinner;
    private TextView txt_start, txt_end;
    private ImageView img_back;

    private String search_type = "";
    private String id_type = "";
    private String group_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);

        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, so these fields can hold null and
        // forward it as is.
        search_type = intent.getStringExtra("type");
        id_type = intent.getStringExtra("id_type");
        group_type = intent.getStringExtra("groupType");

        init_views();

    }

    private void init_views() {

        chk_iranian = findViewById(R.id.chk_iranian);
        chk_kharejZaban = findViewById(R.id.chk_kharejZaban);

        chk_basteh = findViewById(R.id.chk_basteh);
        chk_baaz = findViewById(R.id.chk_baaz);

        chk_male = findViewById(R.id.chk_male);
        chk_female = findViewById(R.id.chk_female);

        rdb_mosaghaf = findViewById(R.id.rdb_Mosaghaf);
        rdb_weelchair = findViewById(R.id.rdb_Weelchair);
        rdb_MW = findViewById(R.id.rdb_MW);
        rdb_all = findViewById(R.id.rdb_all);

        txt_start = findViewById(R.id.txt_start);
        txt_end = findViewById(R.id.txt_end);

        btn_advancedSearch = findViewById(R.id.btn_advancedSearch);
        btn_cancele = findViewById(R.id.btn_cancel_action);
        spinner = findViewById(R.id.spn_dayInWeek);
        img_back = findViewById(R.id.img_back);


        // With these defaults, searching without changes sends the fixed both-value for groupType
        // and jensiat, "2" for noeJalseh, and the all-value for properties.
        chk_iranian.setChecked(true);
        chk_kharejZaban.setChecked(true);
        chk_basteh.setChecked(true);
        chk_baaz.setChecked(true);
        chk_male.setChecked(true);
        chk_female.setChecked(true);
        rdb_all.setChecked(true);

        txt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTimePickerLight((TextView) v,true);
            }
        });

        txt_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTimePickerLight((TextView) v,false);
            }
        });

        btn_advancedSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AdvancedSearch.this, GroupList.class);
                intent.putExtra("type", search_type);
                intent.putExtra("id_type", id_type);
                intent.putExtra("IsAdvanced", "1");

                // Two boxes become one code: both checked gives the fixed string, only the first
                // gives "0", only the second gives "1", and neither leaves "".
                String groupType = "";
                if (chk_iranian.isChecked() && chk_kharejZaban.isChecked()) {
                    groupType = "\u0647\u0645\u0647";
                } else if (chk_iranian.isChecked() && !chk_kharejZaban.isChecked()) {
                    groupType = "0";
                } else if (!chk_iranian.isChecked() && chk_kharejZaban.isChecked()) {
                    groupType = "1";
                }

                intent.putExtra("groupType", groupType);

                // Same scheme, except "both" is encoded as "2" rather than the fixed string used
                // by the other pairs; only chk_baaz checked gives "1".
                String noeJalseh = "";
                if (chk_basteh.isChecked() && chk_baaz.isChecked()) {
                    noeJalseh = "2";
                } else if (chk_basteh.isChecked() && !chk_baaz.isChecked()) {
                    noeJalseh = "0";
                } else if (!chk_basteh.isChecked() && chk_baaz.isChecked()) {
                    noeJalseh = "1";
                }

                intent.putExtra("noeJalseh", noeJalseh);

                String getJensiat = "";
                if (chk_male.isChecked() && chk_female.isChecked()) {
                    getJensiat = "\u0647\u0645\u0647";
                } else if (chk_male.isChecked() && !chk_female.isChecked()) {
                    getJensiat = "0";
                } else if (!chk_male.isChecked() && chk_female.isChecked()) {
                    getJensiat = "1";
                }

                intent.putExtra("jensiat", getJensiat);

                // The first checked button in this order wins. If none is checked, no "properties"
                // extra is added at all.
                if (rdb_mosaghaf.isChecked()) {
                    intent.putExtra("properties", "\u0645\u0633\u0642\u0641");
                } else if (rdb_weelchair.isChecked()) {
                    intent.putExtra("properties", "\u0648\u06cc\u0644\u0686\u0631 \u0631\u0648");
                } else if (rdb_MW.isChecked()) {
                    intent.putExtra("properties", "\u0645\u0633\u0642\u0641 , \u0648\u06cc\u0644\u0686\u0631 \u0631\u0648");
                } else if (rdb_all.isChecked()) {
                    intent.putExtra("properties", "\u0647\u0645\u0647");
                }


                // getText returns a CharSequence, so these are stored as CharSequence extras, not
                // String ones.
                intent.putExtra("timeStart", txt_start.getText());
                intent.putExtra("timeEnd", txt_end.getText());

                // Position 0 maps to the fixed all-value and positions 1 to 7 map to "0" to "6";
                // position 3 sends "2". Any other position, such as -1 when nothing is selected,
                // leaves "".
                String day = "";
                switch (spinner.getSelectedItemPosition()) {
                    case 0:
                        day = "\u0647\u0645\u0647";
                        break;
                    case 1:
                        day = "0";
                        break;
                    case 2:
                        day = "1";
                        break;
                    case 3:
                        day = "2";
                        break;
                    case 4:
                        day = "3";
                        break;
                    case 5:
                        day = "4";
                        break;
                    case 6:
                        day = "5";
                        break;
                    case 7:
                        day = "6";
                        break;
                }
                intent.putExtra("day", day);
                // This screen is not finished, so going back from GroupList returns here with the
                // filters still set.
                startActivity(intent);
            }
        });

        btn_cancele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Opens in 24-hour mode at the current time. is_start, not the passed view, decides which
     * field receives the result.
     */
    private void dialogTimePickerLight(TextView textView, final boolean is_start) {

        final Calendar now = Calendar.getInstance();


        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

                // Pads each part to two digits, so 9 hours and 5 minutes becomes "09:05"; the
                // seconds value is dropped.
                String getMin = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
                String getHour = hourOfDay < 10 ? "0" + String.valueOf(hourOfDay) : String.valueOf(hourOfDay);

                if (is_start) {
                    TextView textView = findViewById(R.id.txt_start);
                    textView.setText(getHour + ":" + getMin);
                } else {
                    TextView textView = findViewById(R.id.txt_end);
                    textView.setText(getHour + ":" + getMin);
                }

            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        tpd.setThemeDark(false);
        tpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // The tag names the dialog fragment inside the fragment manager.
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

}
