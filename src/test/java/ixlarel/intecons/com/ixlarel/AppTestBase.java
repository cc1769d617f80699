/*
 * Shared Robolectric setup and helpers for the app's tests. Before each test it starts a local
 * HTTP server, reaches its CompanyServer servlet, and sets the ixlarel.server property that API
 * reads, so every request goes there; after the test the server stops. The helpers drive the UI
 * the way a user would and run the main looper in bounded steps, because HTTP answers and fragment
 * transactions arrive only while it runs. home() must come before fillForm, step and recreate,
 * which work on the static homeController it sets.
 */
package ixlarel.intecons.com.ixlarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.karumi.dexter.Dexter;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.CompanyServer;

/**
 * Starts the server stand-in for each test and points the app's server address at it.
 */
public abstract class AppTestBase {
    /**
     * Second-step spinners that tests set to one position together; garageSize is left out because
     * it shows only when garage is Yes.
     */
    public static final int[] FIRST_PAGE = {R.id.year, R.id.bedroom, R.id.bathroom, R.id.masterFloor, R.id.type, R.id.sqft, R.id.stories, R.id.garage};
    /**
     * Third-step spinners, set together in the same way.
     */
    public static final int[] SECOND_PAGE = {R.id.groundPool, R.id.livingAreas, R.id.diningAreas, R.id.washerSpace, R.id.age_roof, R.id.age_hvac, R.id.age_water_heater};
    protected Server server;
    protected CompanyServer company;
    /** The controller of the last home(), so that a test can have the system recreate the screen. */
    public static ActivityController<HomeActivity> homeController;

    @Before
    public void startServer() throws Exception {
        server = CompanyServer.start(0);
        // The server's handler is a ServletContextHandler whose first servlet is the
        // CompanyServer; tests read submitted data from it.
        company = (CompanyServer) ((ServletContextHandler) server.getHandler()).getServletHandler().getServlets()[0].getServlet();
        // The server was started with port 0, so the address is built from the port it actually
        // bound; API reads this property on each request.
        System.setProperty("ixlarel.server", "http://127.0.0.1:" + server.getURI().getPort() + "/ixlarel/");
        java.lang.reflect.Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        // Clears Dexter's private static instance so a test does not inherit the one an earlier
        // test created.
        dexter.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on it). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // A 10-second wall-clock limit. The check runs before each round, so a condition that
        // never holds fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each round advances the main looper by 50 ms of its clock, then sleeps 10 ms of real
            // time so the client's worker thread can post its answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        } while (!condition.call());
    }

    /** Runs the main looper until the app's progress dialog is gone: its HTTP call has answered. */
    public static void awaitReply() throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Alert dialogs stay in the shown list after the answer arrives, so only other
                // dialogs, such as the progress dialog, count as pending. With none shown at all,
                // this finishes after one round.
                for (Dialog dialog : ShadowDialog.getShownDialogs())
                    if (!(dialog instanceof AlertDialog) && dialog.isShowing())
                        return false;
                return true;
            }
        });
    }

    public static void idle() {
        // One 100 ms step of looper time: enough for clicks, spinner callbacks and fragment
        // commits, but not for HTTP answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void click(View view) {
        // Fails the test when the view has no click listener.
        assertTrue(view.performClick());
        idle();
    }

    public static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** The message of the alert shown since the last call, or null. */
    public static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting makes the next call return null unless another alert is shown in between.
        ShadowAlertDialog.reset();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    public static void select(View page, int[] spinners, int position) {
        for (int id : spinners)
            ((Spinner) page.findViewById(id)).setSelection(position);
        idle();
    }

    /**
     * Walks the four form steps of the last home() with good values, each step recreated first if
     * asked; returns the page shown next (LastPage).
     */
    public static Fragment fillForm(boolean recreate) {
        // Step one: the address fields, all non-blank so the step lets the form move on.
        View page = step(recreate).getView();
        type(page.findViewById(R.id.address1), "12 Oak Street");
        type(page.findViewById(R.id.city), "Springfield");
        type(page.findViewById(R.id.zip), "12345");
        click(page.findViewById(R.id.next));
        page = step(recreate).getView();
        // Position 1 gives each step-two spinner its first value, with garage at Yes; garageSize
        // at position 2 then gives "2".
        select(page, FIRST_PAGE, 1);
        select(page, new int[] {R.id.garageSize}, 2);
        click(page.findViewById(R.id.next));
        page = step(recreate).getView();
        select(page, SECOND_PAGE, 1);
        // Toggles the island switch so the model gets "Yes" for Island.
        page.findViewById(R.id.isLand).findViewById(R.id.switchButton).performClick();
        click(page.findViewById(R.id.next));
        page = step(recreate).getView();
        // Position 2 of cMortgage gives "No", and star three sets Overall_Condition to "3".
        select(page, new int[] {R.id.cMortgage}, 2);
        type(page.findViewById(R.id.eMortgage), "150000");
        type(page.findViewById(R.id.needsRepair), "Roof");
        type(page.findViewById(R.id.possibleUpgrades), "Kitchen");
        click(page.findViewById(R.id.three));
        click(page.findViewById(R.id.next));
        // The page shown after the fourth step, which FormTest casts to LastPage.
        return step(recreate);
    }

    static Fragment step(boolean recreate) {
        // With recreate, the activity is rebuilt first, so the step returned is the one restored
        // from saved state.
        return shown(recreate ? recreate() : homeController.get());
    }

    /** A user of the stand-in's users.json, stored as a login stores it. */
    public static void storeUser() {
        // The same JSON shape that App.loadKeyOfUser reads: ID and User_Name.
        LocalDB.saveStringPreferences(LocalDB.kUserInfo, "{\"ID\":\"1\",\"User_Name\":\"agent\"}", RuntimeEnvironment.getApplication());
    }

    /** The home screen of a stored user, started from the login screen as the app does. */
    public static HomeActivity home() {
        storeUser();
        // With a user stored, LoginActivity starts HomeActivity by itself, as StartTest checks;
        // that intent builds the home screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        homeController = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        idle();
        return homeController.get();
    }

    /** Recreates the home screen as the system does on rotation; returns the new one. */
    public static HomeActivity recreate() {
        // Replaces homeController's activity, so a HomeActivity reference a test held earlier is
        // no longer the one shown.
        HomeActivity home = homeController.recreate().get();
        idle();
        return home;
    }

    public static Fragment shown(HomeActivity home) {
        // Idles first because fragment commits run on the looper; without it, the previous
        // fragment would still be found.
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    protected JSONArray submitted(String userId) {
        // Whatever the server recorded for that user id.
        return company.submitted(userId);
    }
}
