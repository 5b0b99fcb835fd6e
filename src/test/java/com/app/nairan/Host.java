package com.app.nairan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.app.nairan.database.MyDatabaseHelper;
import com.app.nairan.java_class.Update_Task1;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.Supplier;

/**
 * Test helpers: the app's context, the server's stand-in (stubs/server.py) and the setting that
 * points the app at it, the connection switch, and waiting on the main looper while the app's
 * background threads and Volley work.
 */
public final class Host {

    public static final String[] TABLES = {"tbl_country", "tbl_ostan", "tbl_city", "tbl_village", "tbl_mantagheh",
            "tbl_nahieh", "tbl_komiteh", "tbl_komiteh_city", "tbl_nahieh_ostan"};
    private static Process stub;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stub on a free local port with its own copy of stubs/data.json, points the app
     * at it, and returns the copy, which the stub reads again on every request.
     */
    public static Path startStub() throws IOException {
        Path data = Files.createTempFile("stub-data", ".json");
        Files.copy(Paths.get("stubs/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        stub = new ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--data", data.toString())
                .redirectErrorStream(true).start();
        String url = new BufferedReader(new InputStreamReader(stub.getInputStream(), StandardCharsets.UTF_8)).readLine();
        System.setProperty("nairan.server.url", url);
        return data;
    }

    /** Runs the stub around each test of a class that declares it as a {@code @Rule}. */
    public static class Server extends ExternalResource {
        public Path data;

        @Override
        protected void before() throws IOException {
            data = startStub();
        }

        @Override
        protected void after() {
            stopStub();
        }
    }

    public static void stopStub() {
        if (stub != null) {
            stub.destroy();
        }
        System.clearProperty("nairan.server.url");
    }

    public interface Edit {
        void apply(JSONObject data) throws JSONException;
    }

    /** Changes the stub's data file, as the real server's data would change. */
    public static void editData(Path data, Edit edit) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        edit.apply(json);
        Files.write(data, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static void online() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Fills the local database from the stub, as Update_Task1 does at the start. */
    public static void sync() {
        new Update_Task1(app()).execute();
        MyDatabaseHelper db = new MyDatabaseHelper(app());
        await(() -> {
            for (String table : TABLES) {
                Cursor c = db.getReadableDatabase().rawQuery("select count(*) from " + table, null);
                c.moveToFirst();
                int rows = c.getInt(0);
                c.close();
                if (rows == 0) {
                    return null;
                }
            }
            return true;
        });
    }

    /** Picks the spinner's entry that shows the given text, as a user's tap would. */
    public static void choose(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString().equals(text)) {
                spinner.setSelection(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Whether a shown view under root holds the text (a snackbar's, a dialog's or a screen's). */
    public static boolean shows(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, int stringId) {
        return shows(activity.getWindow().getDecorView(), activity.getString(stringId));
    }

    /** Runs the main looper until the supplier gives a non-null value, for at most ten seconds. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The live Volley network threads; each new request queue starts four more. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Waits for the next activity that the given one starts. */
    public static Intent nextStarted(Activity activity) {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Starts an activity with the intent, as the system would, and returns it resumed. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
