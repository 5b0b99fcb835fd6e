/*
 * Lets the user narrow a search by choosing ostan, then city, then village from three chained
 * spinners, and launches GroupList or AdvancedSearch with the deepest level chosen. onCreate hands
 * control to check_update, which fills the screen only when the database already holds ostan rows;
 * otherwise it starts Update_Task1 or routes to No_Internet_Activity and closes. fetchData wires
 * the spinners, and each selection listener writes ostan_id, city_id or village_id, fields the
 * click handlers in init_views read later. The GPS and service-area entries skip the spinners and
 * open their own screens.
 */
package com.app.nairan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.app.nairan.R;
import com.app.nairan.database.MyDatabaseHelper;
import com.app.nairan.java_class.CheckInternetStatus;
import com.app.nairan.java_class.Update_Task1;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class SearchTaghsimatKeshvari extends AppCompatActivity {

    private TextView txt_searchgps, txt_searchKhadamati, txt_advancSearch;
    private ImageButton btn_searchKhadamati, btn_searchgps;
    private Button searchButton;
    private ImageView img_back;
    private Context context;
    private Spinner sp_ostan, sp_city, sp_village;
    /**
     * country_id stays 1 and is used only to load the ostan list; the other three ids start at 0,
     * which the click handlers treat as nothing chosen at that level.
     */
    private int country_id = 1, ostan_id = 0, city_id = 0, village_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_search_taghsimat_keshvari);
        context = SearchTaghsimatKeshvari.this;
        // check_update decides whether the screen gets populated at all. With no ostan rows the
        // activity finishes without calling fetchData or init_views.
        check_update();
    }

    private void init_views() {
        txt_advancSearch = findViewById(R.id.txt_advancedSearch);
        searchButton = findViewById(R.id.search_taghsimatKeshvari);
        btn_searchKhadamati = findViewById(R.id.btn_search_khadamati);
        txt_searchKhadamati = findViewById(R.id.txt_search_khadamati);
        btn_searchgps = findViewById(R.id.btn_search_gps);
        txt_searchgps = findViewById(R.id.txt_search_gps);
        img_back = findViewById(R.id.img_back);


        //add a click listener to the advanced search text
        txt_advancSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(context, AdvancedSearch.class);
                // Marks the AdvancedSearch launch with searchtype1; unlike the GroupList path
                // below, this intent gets no IsAdvanced extra.
                i.putExtra("searchtype1","keshvari");
                boolean selected_item = false;
                // Picks the deepest chosen level: ostan alone sends type ostan with ostan_id,
                // ostan plus city sends shahr with city_id, and all three send rousta with
                // village_id. With ostan_id 5, city_id 12 and village_id 0 the extras become shahr
                // and "12". Any other mix, such as ostan_id 0, matches no branch and shows the
                // snackbar instead.
                if (ostan_id > 0 && city_id == 0 && village_id == 0) {
                    i.putExtra("type", "ostan");
                    i.putExtra("id_type", String.valueOf(ostan_id));
                    selected_item = true;
                } else if (ostan_id > 0 && city_id > 0 && village_id == 0) {
                    i.putExtra("type", "shahr");
                    i.putExtra("id_type", String.valueOf(city_id));
                    selected_item = true;
                } else if (ostan_id > 0 && city_id > 0 && village_id > 0) {
                    i.putExtra("type", "rousta");
                    i.putExtra("id_type", String.valueOf(village_id));
                    selected_item = true;
                }

                if (selected_item) {
                    i.putExtra("groupType", "0");
                    startActivity(i);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(android.R.id.content), R.string.m_choose_item, Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    // The snackbar view is laid out right-to-left; the same three lines repeat for
                    // each snackbar on this screen.
                    ViewCompat.setLayoutDirection(sbView, ViewCompat.LAYOUT_DIRECTION_RTL);
                    snackbar.show();
                }
            }
        });
        //add a click listener to the button
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent i = new Intent(SearchTaghsimatKeshvari.this, GroupList.class);
                boolean selected_item = false;
                // Same level selection as the advanced-search handler above; the two must be kept
                // in step when the rules change.
                if (ostan_id > 0 && city_id == 0 && village_id == 0) {
                    i.putExtra("type", "ostan");
                    i.putExtra("id_type", String.valueOf(ostan_id));
                    selected_item = true;
                } else if (ostan_id > 0 && city_id > 0 && village_id == 0) {
                    i.putExtra("type", "shahr");
                    i.putExtra("id_type", String.valueOf(city_id));
                    selected_item = true;
                } else if (ostan_id > 0 && city_id > 0 && village_id > 0) {
                    i.putExtra("type", "rousta");
                    i.putExtra("id_type", String.valueOf(village_id));
                    selected_item = true;
                }

                if (selected_item) {
                    i.putExtra("groupType", "0");
                    // GroupList receives IsAdvanced as "0" here, the same value callByGPS sends.
                    i.putExtra("IsAdvanced", "0");
                    startActivity(i);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(android.R.id.content), R.string.m_choose_item, Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    ViewCompat.setLayoutDirection(sbView, ViewCompat.LAYOUT_DIRECTION_RTL);
                    snackbar.show();
                }
            }
        });


        btn_searchKhadamati.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(SearchTaghsimatKeshvari.this, SearchMahdodeKhadamati.class);
                // With FLAG_ACTIVITY_NO_HISTORY the service-area screen is dropped from the back
                // stack once the user leaves it; the text label below starts it the same way.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(i);
            }
        });

        txt_searchKhadamati.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(SearchTaghsimatKeshvari.this, SearchMahdodeKhadamati.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(i);
            }
        });

        btn_searchgps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The icon and its text label both route to callByGPS, so the GPS launch extras
                // live in one place.
                callByGPS();
            }
        });

        txt_searchgps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                callByGPS();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

    }


    private void callByGPS(){
        Intent i = new Intent(SearchTaghsimatKeshvari.this, GroupList.class);
        i.putExtra("type", "gps");
        // Type gps carries no place id; id_type goes as an int 0 here, while the spinner paths
        // send it as a String.
        i.putExtra("id_type", 0);
        i.putExtra("groupType", "0");
        i.putExtra("IsAdvanced", "0");
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
    }

    private void fetchData() {

        // Declared final because the nested listeners capture it; one helper instance serves every
        // lookup on this screen.
        final MyDatabaseHelper db = new MyDatabaseHelper(SearchTaghsimatKeshvari.this);
        List<String> list = db.GetOstanList(country_id);
        // A prompt entry is inserted at position 0, ahead of the database rows, so the spinner
        // opens on it.
        list.add(0, "انتخاب استان");
        sp_ostan = findViewById(R.id.spn_ostan);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.rebingroup_spinner, list);
        sp_ostan.setAdapter(dataAdapter);
        sp_ostan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because ArrayAdapter's constructor without a field id requires
                // rebingroup_spinner to be a TextView; the id is then looked up from the shown
                // text rather than from the position.
                TextView selectedText = (TextView) view;
                ostan_id = db.GetOstanId(selectedText.getText().toString());

                // Every ostan selection rebuilds the city spinner with a new adapter and listener,
                // so the city list always follows the current ostan_id.
                List<String> list = db.GetCityList(ostan_id);
                list.add(0, "انتخاب شهر");
                sp_city = findViewById(R.id.spn_shahr);
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SearchTaghsimatKeshvari.this, R.layout.rebingroup_spinner, list);
                sp_city.setAdapter(dataAdapter);
                sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView selectedText = (TextView) view;
                        // GetCityId also takes ostan_id, which the enclosing listener has already
                        // set before this one can fire.
                        city_id = db.GetCityId(selectedText.getText().toString(), ostan_id);

                        // Selecting a city rebuilds the village spinner in the same way, one level
                        // down.
                        List<String> list = db.GetVillageList(city_id);
                        list.add(0, "انتخاب روستا");
                        sp_village = findViewById(R.id.spn_roosta);
                        // Creating adapter for spinner
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SearchTaghsimatKeshvari.this, R.layout.rebingroup_spinner, list);
                        sp_village.setAdapter(dataAdapter);
                        sp_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {
                                TextView selectedText = (TextView) view;
                                // village_id is resolved from the shown text plus both parent ids.
                                // The ids change only inside these listeners and nothing on this
                                // screen resets them, so the click handlers see whatever the
                                // latest callbacks stored.
                                village_id = db.GetVillageId(selectedText.getText().toString(), ostan_id, city_id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void check_update() {
        MyDatabaseHelper db = new MyDatabaseHelper(context);
        int ostanCount = db.GetOstanCount();
        // A count of zero or less means the local tables are empty, so the screen cannot be built.
        if (ostanCount <= 0) {
            boolean online_status = check_internet();
            if (online_status) {
                Update_Task1 task = new Update_Task1(context);
                // The download runs in Update_Task1 while this screen closes straight away; it is
                // not rebuilt here after the data arrives.
                task.execute();
                // A toast, not a snackbar on this activity, so the message outlives the finish below.
                Toast.makeText(context, R.string.m_error_loding_data, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                //No Internet Connection
                Intent no_internet_in = new Intent(context, No_Internet_Activity.class);
                // Names this screen as meetings_province for No_Internet_Activity. Finishing keeps
                // this empty screen out of the back stack, and startActivity still works while the
                // activity is finishing.
                no_internet_in.putExtra("activity", "meetings_province");
                finish();
                startActivity(no_internet_in);
            }
        } else {
            // fetchData fills the spinners and init_views attaches the click handlers; both run
            // only on this branch.
            fetchData();
            init_views();
        }
    }

    private boolean check_internet() {
        CheckInternetStatus isInternet = new CheckInternetStatus();
        // Delegates the connectivity check to CheckInternetStatus, passing this activity's
        // context.
        return isInternet.checkIt(context);
    }

}
