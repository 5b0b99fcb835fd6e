/*
 * Drives the app from its launcher intent through each screen that the current one opens. Each
 * activity is built resumed and recorded, then the main looper is idled until it starts another
 * activity or three seconds pass. The walk ends at the first screen that starts nothing. The run
 * then waits for the two link tables to have rows, prints each table's row count and copies the
 * database file.
 */
package com.app.nairan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.nairan.database.MyDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start, not a test (left out of the default run): runs the app in its host as a user starts
 * it. The server's stand-in is started and the app pointed at it, SplashActivity is launched from
 * the launcher's intent, each activity it starts is followed, and each screen's visible texts are
 * printed, with a PNG of it in target/start/. The filled database is copied there too.
 *
 *     mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Relative to the working directory, so the output lands under the project's target folder.
     */
    private final File out = new File("target/start");

    @After
    public void stopServer() {
        // Runs even when start fails, so the python process does not outlive the run and the URL
        // property is cleared.
        Host.stopStub();
    }

    @Test
    public void start() throws Exception {
        // Started before the launch so that the first screen's requests already go to the stub.
        Host.startStub();
        out.mkdirs();
        // A package without a launcher activity gives null and skips the walk entirely.
        Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage("com.app.nairan");
        while (intent != null) {
            // asSubclass throws ClassCastException when the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume, so its views are laid
            // out before show reads them.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            show(activity);
            // Cleared so that the loop below ends the walk when this screen starts nothing.
            intent = null;
            // Polls every 20 ms for up to three seconds; a screen that starts nothing within that
            // window ends the walk.
            for (long end = System.currentTimeMillis() + 3000; intent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                // Runs the tasks posted to the main looper, such as Volley deliveries, so that
                // results from other threads can take effect.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        MyDatabaseHelper db = new MyDatabaseHelper(Host.app());
        // Both tables must have rows, or Host.await fails the run after ten seconds.
        Host.await(() -> db.getCountKomitehCity() > 0 && db.getCountNahiehOstan() > 0 ? true : null);
        System.out.println("== local database");
        for (String table : Host.TABLES) {
            // One count query per name in Host.TABLES.
            Cursor c = db.getReadableDatabase().rawQuery("select count(*) from " + table, null);
            c.moveToFirst();
            System.out.println(table + ": " + c.getInt(0) + " rows");
            c.close();
        }
        // Overwrites the copy left by an earlier run.
        Files.copy(Host.app().getDatabasePath(MyDatabaseHelper.DB_NAME).toPath(), new File(out, MyDatabaseHelper.DB_NAME).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    private void show(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Sized to the window as laid out under the @Config display: 360 by 640 dp at xhdpi, which
        // is two pixels per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("(screen: target/start/" + name + ".png)");
    }

    private void printTexts(View view) {
        // isShown also checks the ancestors, so a hidden container skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; the traversal is depth-first, printing a parent before its
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
