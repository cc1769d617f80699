/*
 * Drives LoginActivity against the local test server. A known user is stored and sent home, blank
 * fields are refused before any request, and a wrong password leaves nothing stored. submit fills
 * in and taps the form, awaitReply waits for the answer, and stored reads the raw preference that
 * logOut clears.
 */
package ixlarel.intecons.com.ixlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /**
     * Builds a fresh login screen per call. The click only starts the request, so callers wait
     * with awaitReply before checking its result.
     */
    LoginActivity submit(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.username), user);
        type(login.findViewById(R.id.password), password);
        click(login.findViewById(R.id.login));
        return login;
    }

    static String stored() {
        return LocalDB.loadStringPreferences(LocalDB.kUserInfo, RuntimeEnvironment.getApplication());
    }

    @Test
    public void knownUserLogsInAndOut() throws Exception {
        // Spaces around the name are expected to be trimmed before sending.
        LoginActivity login = submit(" agent ", "house1");
        awaitReply();
        assertTrue(login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The stored text is the user's JSON, and App's in-memory copy is filled too.
        assertEquals("1", new JSONObject(stored()).getString("ID"));
        assertEquals("agent", App.loadKeyOfUser("User_Name"));

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        idle();
        // Logging out empties the preference and opens the login screen; a new login screen then
        // starts nothing, since no user is stored.
        shadowOf(activity).clickMenuItem(R.id.logout);
        assertEquals("", stored());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAlertAndSendNothing() {
        submit("", "house1");
        assertEquals("Please enter username.", alert());
        // A password of blanks counts as missing after trimming.
        submit("agent", "  ");
        assertEquals("Please enter password.", alert());
        // Only the two alerts were shown and no progress dialog, so neither blank form sent a
        // request.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = submit("agent", "house2");
        awaitReply();
        // The alert shows the text the server answered with.
        assertEquals("Wrong username or password.", alert());
        assertEquals("", stored());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
