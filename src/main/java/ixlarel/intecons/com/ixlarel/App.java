/*
 * Keeps app-wide state and helpers. loadUser reads the stored user's JSON from LocalDB into the
 * static jsonObject, and loadKeyOfUser then reads single keys from it, so loadUser must run first
 * or every key reads as empty. getJson turns stored or received text into an object without
 * throwing. showAlert needs an Activity context, while showErrorRequestFailed uses the instance
 * kept by onCreate, so it works only once the Application has been created.
 */
package ixlarel.intecons.com.ixlarel;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: holds the logged-in user loaded from LocalDB and the app-wide alerts.
 */
public class App extends Application {
    public static JSONObject jsonObject;
    static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for showErrorRequestFailed, which has no context of its own; it stays null until
        // the system has created the Application.
        instance = this;
    }

    /**
     * Loads the user stored under kUserInfo into jsonObject; null when no user is stored.
     */
    public static JSONObject loadUser(Context context) {
        String user = LocalDB.loadStringPreferences(LocalDB.kUserInfo, context);
        // An empty preference means no user: after logOut removes the key, LoginTest reads it back
        // as "". In that case jsonObject is reset to null rather than left holding the last user.
        jsonObject = user.isEmpty() ? null : getJson(user);
        return jsonObject;
    }

    public static String loadKeyOfUser(String key) {
        // Before loadUser, or after it found no user, every key gives ""; optString also gives ""
        // for a key the object lacks.
        return jsonObject != null ? jsonObject.optString(key) : "";
    }

    /**
     * Text that is no JSON object gives an empty object, so callers can read it at once.
     */
    public static JSONObject getJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Called without a context (a service calls it too): shows the response body, or else the
     * error's message, as a toast.
     */
    public static void showErrorRequestFailed(byte[] responseBody, Throwable error) {
        // A non-empty body wins, decoded with the platform charset; a null or zero-length body
        // falls back to the error's message.
        String message = responseBody != null && responseBody.length > 0 ? new String(responseBody) : error.getMessage();
        Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
    }
}
