/*
 * Wires four buttons on the main layout to open one screen each; opens attaches a listener that
 * starts the given activity with a plain intent carrying no extras.
 */
package com.app.nairan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.nairan.R;

/**
 * The main screen: opens the three searches and Contact us.
 */
public class Main_Screen_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        opens(R.id.btn_search_keshvari, SearchTaghsimatKeshvari.class);
        opens(R.id.btn_search_khadamati, SearchMahdodeKhadamati.class);
        opens(R.id.btn_search_kharej, Search_Kharej_Keshvar_Activity.class);
        opens(R.id.btn_contact_us, ContactUs.class);
    }

    /**
     * Each tap builds a fresh intent, so repeated taps can start the target more than once.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_Screen_Activity.this, screen));
            }
        });
    }
}
