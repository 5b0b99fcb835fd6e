/*
 * Shows a country spinner and, on search, opens World_Group_List_Activity for the chosen country.
 * onCreate calls check_update, which builds the views only when the database already holds
 * countries; otherwise it starts Update_Task1 or sends the user to No_Internet_Activity and
 * closes. The spinner listener keeps country_id and country_title current for the search button.
 */
package com.app.nairan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.app.nairan.R;
import com.app.nairan.adapter.Adapter_Country;
import com.app.nairan.database.MyDatabaseHelper;
import com.app.nairan.java_class.CheckInternetStatus;
import com.app.nairan.java_class.Update_Task1;
import com.app.nairan.model.Country;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class Search_Kharej_Keshvar_Activity extends AppCompatActivity {

    private Spinner sp_country;
    private Button searchButton;
    private Context context;
    private ArrayList<Country> Country_Models;
    private Adapter_Country adapter_country;
    /**
     * country_id 0 means no choice yet; the search button proceeds only once the spinner has set a
     * positive id.
     */
    private int country_id = 0;
    private String country_title = "0";
    private ImageView img_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_kharej_keshvar);
        context = Search_Kharej_Keshvar_Activity.this;
        check_update();

    }

    /**
     * Same gate as the province screen, keyed on the country count.
     */
    private void check_update() {
        MyDatabaseHelper db = new MyDatabaseHelper(context);
        int countryCount = db.GetCountryCount();
        if (countryCount <= 0) {
            boolean online_status = check_internet();
            if (online_status) {
                Update_Task1 task = new Update_Task1(context);
                task.execute();

                Toast.makeText(context, R.string.m_error_loding_data, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                //No Internet Connection
                Intent no_internet_in = new Intent(context, No_Internet_Activity.class);
                no_internet_in.putExtra("activity", "meetings_kharej");
                // finish runs before startActivity so this empty screen is not left behind; the
                // value meetings_kharej identifies this screen to No_Internet_Activity.
                finish();
                startActivity(no_internet_in);
            }
        } else {

            init_views();
        }

    }

    private void init_views() {
        searchButton = findViewById(R.id.search_taghsimatKeshvari);
        sp_country = findViewById(R.id.spn_country);
        Country_Models = new ArrayList<>();
        img_back = findViewById(R.id.img_back);

        MyDatabaseHelper db = new MyDatabaseHelper(context);
        // The helper's list replaces the empty one made above, and the spinner positions below
        // index straight into it.
        Country_Models = db.GetCountryList();
        // A list of exactly one country shows the loading error and closes. An empty list sets no
        // adapter, so the listener below never fires and the button keeps showing the snackbar.
        if (Country_Models.size() == 1) {
            Toast.makeText(context, R.string.m_error_loding_data, Toast.LENGTH_SHORT).show();
            finish();
        } else if (Country_Models.size() > 1) {
            //set adapter to spinner
            adapter_country = new Adapter_Country(context, Country_Models);
            sp_country.setAdapter(adapter_country);
        }


        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes Country_Models directly, so Adapter_Country must present its
                // rows in list order.
                country_id = Country_Models.get(position).getId();
                country_title = Country_Models.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (country_id > 0) {
                    Intent i = new Intent(context, World_Group_List_Activity.class);
                    // id goes as a String because World_Group_List_Activity reads it with
                    // getString and parses it; the title is passed along for that screen's
                    // adapter.
                    i.putExtra("id", String.valueOf(country_id));
                    i.putExtra("title", country_title);
                    startActivity(i);
                } else {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(android.R.id.content), R.string.m_choose_country, Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    ViewCompat.setLayoutDirection(sbView, ViewCompat.LAYOUT_DIRECTION_RTL);
                    snackbar.show();
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Search_Kharej_Keshvar_Activity.this.finish();
            }
        });
    }

    private boolean check_internet() {
        CheckInternetStatus isInternet = new CheckInternetStatus();
        return isInternet.checkIt(context);
    }

}
