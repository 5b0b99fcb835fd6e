/*
 * On retry, checks the connection again. While still offline it shows a right-to-left snackbar and
 * stays open. Once online, it maps the "activity" extra to a search screen, starts that screen and
 * closes itself.
 */
package com.app.nairan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.app.nairan.R;
import com.app.nairan.java_class.CheckInternetStatus;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shown by a search screen that has no data and no connection. Once the connection is back, the
 * retry button reopens the screen named by the "activity" extra.
 */
public class No_Internet_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        // Read once at creation and kept final so the click listener can use it.
        final String activity = getIntent().getStringExtra("activity");

        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new CheckInternetStatus().checkIt(No_Internet_Activity.this)) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.m_no_internet, Snackbar.LENGTH_SHORT);
                    // Lays the snackbar out right to left to match the app's text direction.
                    ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
                    snackbar.show();
                    return;
                }
                // "meetings_province" opens SearchTaghsimatKeshvari, "meetings_region" opens
                // SearchMahdodeKhadamati and "meetings_kharej" opens
                // Search_Kharej_Keshvar_Activity; any other value, or none, leaves screen null.
                Class<?> screen = null;
                if ("meetings_province".equals(activity)) {
                    screen = SearchTaghsimatKeshvari.class;
                } else if ("meetings_region".equals(activity)) {
                    screen = SearchMahdodeKhadamati.class;
                } else if ("meetings_kharej".equals(activity)) {
                    screen = Search_Kharej_Keshvar_Activity.class;
                }
                if (screen != null) {
                    startActivity(new Intent(No_Internet_Activity.this, screen));
                }
                // Runs even when no screen matched, so an unknown extra simply closes this screen.
                finish();
            }
        });
    }
}
