package com.EvreTor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webapi.WebApiStub;

/** Starts the web API stand-in for each test and drives the screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WebApiStub stub;

    @Before
    public void startStub() throws Exception {
        // Each test gets a fresh WebApiStub loaded from the seed file, so balances and records
        // changed by one test do not carry into the next.
        stub = new WebApiStub(Path.of("stubs/webapi/seed.txt"));
        // Port 0 lets start choose a free port and return it. Setting "appserver" makes
        // CustomHttpClient send every request to that local address.
        System.setProperty("appserver", "http://127.0.0.1:" + stub.start(0));
    }

    @After
    public void stopStub() {
        stub.stop();
        // Cleared so later code in the same JVM uses URLs as written.
        System.clearProperty("appserver");
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Opens the screen that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + " to be started", intent != null
                && intent.getComponent().getClassName().equals(expected.getName()));
        // Built from the real intent so its extras reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper until the background work has shown its result. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, before failing. Idling delivers handler messages
        // posted from the request thread.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the info dialog shown last (AppUtils.getInfoDialog1 and the app's own alert dialogs). */
    protected static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or it has no R.id.message view.
        TextView message = d == null ? null : d.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Signs in on ActivityHome as a retailer does and returns the home screen. */
    protected ActivityHome signIn(String username, String pin) throws InterruptedException {
        ActivityHome home = start(ActivityHome.class);
        type(home, R.id.input_username, username);
        type(home, R.id.input_pin, pin);
        click(home, R.id.btnsignin);
        // Returns on success, when "un_name" is stored, and on failure, when a dialog appears.
        waitUntil(() -> prefs().contains("un_name") || dialogMessage() != null);
        return home;
    }
}
