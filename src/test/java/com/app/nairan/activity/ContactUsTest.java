/*
 * Clicks each contact entry on ContactUs and checks the intent it starts: a chooser wrapping a
 * text share, a dial intent, a web view intent, and a chooser wrapping a mailto send. It then
 * clicks the toolbar's navigation button and expects the screen to finish.
 */
package com.app.nairan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.app.nairan.Host;
import com.app.nairan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void sharesDialsOpensTheSiteAndMailAndTheUpArrowCloses() {
        ContactUs screen = Host.launch(ContactUs.class, new Intent());
        screen.findViewById(R.id.btn_share).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // intent from the following click.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share goes through a chooser, so the real ACTION_SEND intent is carried in
        // EXTRA_INTENT.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("ایمیل: info@contact.example"));

        screen.findViewById(R.id.lyt_gooya).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is compared as the exact URI string, in the digits the screen writes.
        // Changing how the digits are written would fail this check.
        assertEquals("tel:۱۲۳۴۵", dial.getData().toString());

        screen.findViewById(R.id.lyt_site).performClick();
        assertEquals("http://contact.example/", shadowOf(screen).getNextStartedActivity().getData().toString());

        screen.findViewById(R.id.lyt_mail).performClick();
        // Mail is also wrapped in a chooser, and the wrapped intent uses ACTION_SENDTO with a
        // mailto URI.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("info@contact.example", mail.getData().getSchemeSpecificPart());

        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        // The up arrow is found by type rather than by id: every ImageButton child of the toolbar
        // is clicked, and the navigation button is among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }
}
