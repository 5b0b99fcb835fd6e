/*
 * Checks that the shared request queue delivers a server answer and that cancelling by tag stops a
 * queued request before any callback runs. countries builds a POST request with the "list_country"
 * body, and the test awaits the answer before asserting on it.
 */
package com.app.nairan.MyAppController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.app.nairan.Host;
import com.app.nairan.java_class.CustomJsonArrayRequest;
import com.app.nairan.java_class.MyAPIServices;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * Both the success and the error listener store into answer. A non-null value therefore only
     * means some callback ran, and the JSONArray cast at the assert is what proves success.
     */
    private static CustomJsonArrayRequest countries(AtomicReference<Object> answer) {
        return new CustomJsonArrayRequest(Request.Method.POST, AppController.serverUrl(MyAPIServices.API_URL),
                MyAPIServices.requestBody("list_country"), answer::set, answer::set);
    }

    @Test
    public void getQueueSendsAndCancelStopsAPendingRequestByTag() throws Exception {
        AppController app = AppController.getInstance();
        AtomicReference<Object> answer = new AtomicReference<>();
        app.addToRequestQueue(countries(answer), "first", "get");
        // A successful answer for this request is a JSON array with four entries. An error would
        // fail the cast instead.
        assertEquals(4, ((JSONArray) Host.await(answer::get)).length());

        AtomicReference<Object> cancelled = new AtomicReference<>();
        CustomJsonArrayRequest pending = countries(cancelled);
        app.addToRequestQueue(pending, "second", "get");
        // The request is cancelled right after it is queued, using the same tag pair it was added
        // with.
        app.cancelPendingRequests("second", "get");
        AtomicReference<Object> later = new AtomicReference<>();
        // The third request is awaited only to give the queue time to run past the cancelled one.
        // After that, a still-null cancelled shows its listeners were skipped rather than merely
        // late.
        app.addToRequestQueue(countries(later), "third", "get");
        Host.await(later::get);
        assertTrue(pending.isCanceled());
        assertNull(cancelled.get());
    }
}
