package com.app.nairan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.nairan.R;
import com.app.nairan.java_class.Update_Task1;

public class SplashActivity extends AppCompatActivity {

    private Context context;
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = SplashActivity.this;

        ImageView logo_splash = findViewById(R.id.logo_splash);
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.tween);
        logo_splash.startAnimation(myanim);

        // The background thread waits 1.5 s, starts Update_Task1, then opens Main_Screen_Activity.
        // The launch sits in finally, so it happens even after an interruption, but not once the
        // user has left and onPause has finished the splash.
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(1500);
                    init_update();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!isFinishing()) {
                        Intent i = new Intent(SplashActivity.this, Main_Screen_Activity.class);
                        startActivity(i);
                    }
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause drops the splash from the back stack once the main screen covers it.
        finish();
    }

    private void init_update() {
        Update_Task1 task = new Update_Task1(this);
        task.execute();

    }


}
