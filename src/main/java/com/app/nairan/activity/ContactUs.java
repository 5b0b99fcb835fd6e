/*
 * Shows contact options, each handing off to another app through an implicit intent. One opens a
 * share sheet with a plain-text contact card, one opens the phone dialer with a short number, one
 * opens the website in a browser and one opens an email chooser. The toolbar serves as the action
 * bar, and its up arrow closes the screen.
 */
package com.app.nairan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.nairan.R;

public class ContactUs extends AppCompatActivity {

    private Toolbar toolbar;

    private ImageView btn_share;
    private LinearLayout lyt_site, lyt_gooya, lyt_mail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        init_views();

        initToolbar();

    }


    private void init_views() {
        toolbar = findViewById(R.id.toolbar);

        btn_share = findViewById(R.id.btn_share);

        lyt_site = findViewById(R.id.lyt_site);

        lyt_gooya = findViewById(R.id.lyt_gooya);

        lyt_mail = findViewById(R.id.lyt_mail);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping the intent in createChooser makes the user pick the target app each
                // time instead of reusing a default.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"انجمن نمونه\n" +
                        "آدرس: خیابان نمونه، پلاک ۱\n" +
                        "تلفن: ۰۰۰۰۰۰۰۰۰۰۰\n" +
                        "تلفن گویا: ۱۲۳۴۵\n" +
                        "فکس: ۰۰۰۰۰۰۰۰۰۰۱\n" +
                        "ایمیل: info@contact.example\n" +
                        "وب سایت: http://contact.example");
                startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری"));
            }
        });

        lyt_gooya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer, so no call is placed and no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:۱۲۳۴۵"));
                startActivity(intent);
            }
        });


        lyt_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://contact.example/"));
                startActivity(browserIntent);
            }
        });

        lyt_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto URI limits handlers to email apps and prefills the
                // recipient.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "info@contact.example", null));

                startActivity(Intent.createChooser(intent, "ارسال ایمیل"));

            }
        });
    }


    /**
     * Must run after init_views, which assigns toolbar; with a null toolbar,
     * setNavigationOnClickListener would throw.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.contact_us_title);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow finishes the activity instead of navigating to a declared parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
