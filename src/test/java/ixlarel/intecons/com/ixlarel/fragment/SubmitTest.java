/*
 * Drives HomeActivity's property form and submitted-property screens under Robolectric, then
 * checks what the server stored for a user through submitted(). A test fills the last page, picks
 * photos through PhotosTest, taps next and waits with awaitReply() before it reads the alert and
 * the stored JSON. Several tests call recreate() between steps and then read the new activity's
 * shown fragment, so the state under test must survive re-creation. The submit() helper posts
 * straight to the server with SyncHttpClient to seed the data that the list and detail screens
 * then fetch.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ixlarel.intecons.com.ixlarel.AppTestBase;
import ixlarel.intecons.com.ixlarel.HomeActivity;
import ixlarel.intecons.com.ixlarel.LocalDB;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.model.AddModel;
import ixlarel.intecons.com.ixlarel.service.API;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubmitTest extends AppTestBase {

    /**
     * Fills the three amount fields of the last page; only the repairs amount varies, so a test
     * can pass a blank value to leave one required price missing.
     */
    static void prices(View page, String repairs) {
        type(page.findViewById(R.id.cAmount), "200000");
        type(page.findViewById(R.id.eAmount), "250000");
        type(page.findViewById(R.id.eRepairAmount), repairs);
    }

    /**
     * Reads the whole body of a path the server returned, resolved with API.getAbsoluteUrl as the
     * app resolves it, so the bytes can be compared with the file that was uploaded.
     */
    byte[] download(String path) throws Exception {
        InputStream in = new URL(API.getAbsoluteUrl(path)).openStream();
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }

    @Test
    public void submittedFormReachesTheServer() throws Exception {
        // Storage read permission is granted before any photo is picked from a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        HomeActivity home = home();
        // Kept so the test can later prove that a new AddAddress instance replaced this one after
        // the submission.
        AddAddress first = (AddAddress) shown(home);
        LastPage page = (LastPage) fillForm(false);
        // Kept as a File so that its bytes can be compared with the server's copy at the end.
        File entry = PhotosTest.picture("entry.jpg");
        PhotosTest.pick(home, page, R.id.entry, entry);
        PhotosTest.pick(home, page, R.id.kitchen, PhotosTest.picture("kitchen.jpg"));
        prices(page.getView(), "30000");
        click(page.getView().findViewById(R.id.next));
        // The submission is asynchronous, so the alert and the server's store are checked only
        // after the reply has arrived.
        awaitReply();

        assertEquals("Property submitted.", alert());
        AddAddress fresh = (AddAddress) shown(home);
        // A successful submission must leave a new, empty first page with nothing on the back
        // stack, not the old page popped back into view.
        assertNotSame(first, fresh);
        assertEquals("", fresh.address1.realText());
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        // Exactly one property must be stored for user "1".
        JSONArray submitted = submitted("1");
        assertEquals(1, submitted.length());
        JSONObject property = submitted.getJSONObject(0);
        assertEquals("12 Oak Street", property.getString("Address_One"));
        assertEquals("Yes", property.getString("Island"));
        assertEquals("3", property.getString("Overall_Condition"));
        // Estimated repairs must be the value passed to prices, sent as text.
        assertEquals("30000", property.getString("Estimated_Repairs"));
        JSONArray pictures = property.getJSONArray("pictures");
        assertEquals(2, pictures.length());
        // The test doesn't fix the order of the pictures, so kitchen is the index of whichever
        // picture is not the entry: if index 0 is Entry_Pic[0], kitchen is 1 and the entry sits at
        // 1 - 1 = 0.
        int kitchen = pictures.getJSONObject(0).getString("Field").equals("Entry_Pic[0]") ? 1 : 0;
        assertEquals("Kitchen_Pic[0]", pictures.getJSONObject(kitchen).getString("Field"));
        assertEquals("Entry_Pic[0]", pictures.getJSONObject(1 - kitchen).getString("Field"));
        // Byte-for-byte equality means the app must send the entry picture's file unchanged.
        assertArrayEquals(Files.readAllBytes(entry.toPath()), download(pictures.getJSONObject(1 - kitchen).getString("Picture_Thumb_Path")));
    }

    @Test
    public void missingPriceAlertsAndPostsNothing() {
        HomeActivity home = home();
        // LastPage is shown directly with an empty AddModel, skipping the earlier pages, so the
        // price check alone has to block the submission.
        home.addFragment(LastPage.getLastPage(new AddModel()), false);
        View page = shown(home).getView();
        // A single space must count as missing, so blank input is rejected and not only empty
        // strings.
        prices(page, " ");
        click(page.findViewById(R.id.next));
        assertEquals("Please fill all fields first.", alert());
        assertTrue(shown(home) instanceof LastPage);
        // Nothing may reach the server, so the store for user "1" is still empty.
        assertEquals(0, submitted("1").length());
    }

    @Test
    public void refusalsShowTheServersMessage() throws Exception {
        HomeActivity home = home();
        // Stores user info with ID "9" for the app to use; CompanyServer answers any post other
        // than login whose Authorization header matches no user's ID with "Unknown user.".
        LocalDB.saveStringPreferences(LocalDB.kUserInfo, "{\"ID\":\"9\",\"User_Name\":\"nobody\"}", home);
        home.addFragment(LastPage.getLastPage(new AddModel()), false);
        View page = shown(home).getView();
        prices(page, "30000");
        click(page.findViewById(R.id.next));
        awaitReply();
        // The server's own refusal text is shown, and the last page stays so the form is not lost.
        assertEquals("Unknown user.", alert());
        assertTrue(shown(home) instanceof LastPage);

        // Going back and opening the list through the show item makes another request as the same
        // unknown user, which must also surface the server's message.
        home.onBackPressed();
        idle();
        shadowOf(home).clickMenuItem(R.id.show);
        awaitReply();
        assertEquals("Unknown user.", alert());
    }

    @Test
    public void recreatedLastPageKeepsItsFormAndPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        HomeActivity home = home();
        AddModel model = new AddModel();
        model.Address_One = "12 Oak Street";
        home.addFragment(LastPage.getLastPage(model), false);
        PhotosTest.pick(home, (LastPage) shown(home), R.id.entry, PhotosTest.picture("entry.jpg"));
        PhotosTest.choose((LastPage) shown(home), R.id.kitchen, 1);
        // recreate() returns the new activity, so the page is read again from it rather than from
        // the old fragment.
        home = recreate();
        LastPage page = (LastPage) shown(home);
        Intent picked = new Intent();
        // A ClipData holding a file uri stands for a picker's answer; this result is delivered to
        // the re-created page, and the photo must still be counted.
        picked.setClipData(ClipData.newRawUri("pictures", Uri.fromFile(PhotosTest.picture("kitchen.jpg"))));
        page.onActivityResult(page.REQUEST_CODE_PICKER, Activity.RESULT_OK, picked);
        prices(page.getView(), "30000");
        click(page.getView().findViewById(R.id.next));
        // The activity is re-created again while the submission is in flight, and the upload must
        // still complete.
        recreate();
        awaitReply();

        JSONObject property = submitted("1").getJSONObject(0);
        assertEquals("12 Oak Street", property.getString("Address_One"));
        // Both the address set on the model and both photos must survive the two re-creations.
        assertEquals(2, property.getJSONArray("pictures").length());
    }

    /** Submits a property for the user straight to the server. */
    void submit(String userId, String address, File picture) throws Exception {
        // The user ID travels in the Authorization header, which CompanyServer checks against its
        // users' IDs and uses to file the property; putting a File makes the request multipart, so
        // the picture is saved and listed under Entry_Pic[0].
        RequestParams params = new RequestParams();
        params.put("Address_One", address);
        params.put("City", "Springfield");
        params.put("Zip", "12345");
        params.put("Entry_Pic[0]", picture);
        // SyncHttpClient runs the request on the calling thread, so the property is stored before
        // submit returns.
        SyncHttpClient client = new SyncHttpClient();
        client.addHeader("Authorization", userId);
        client.post(API.getAbsoluteUrl("savepropertyinfo"), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throw new AssertionError(responseString, throwable);
            }
        });
    }

    static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void listDetailsAndFullSizePicture() throws Exception {
        File picture = PhotosTest.picture("entry.jpg");
        // Three posts for two users, so the list must filter by user: user "1" gets two properties
        // and "2" gets one.
        submit("1", "12 Oak Street", picture);
        submit("2", "99 Other Road", picture);
        // User "1"'s second post, so it sits at index 1 of that user's stored array, after "12 Oak
        // Street" at 0.
        submit("1", "3 Pine Lane", picture);
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.show);
        // Re-creating right after opening the list checks that the list still loads in the new
        // activity.
        home = recreate();
        final ListView list = (ListView) shown(home).getView().findViewById(R.id.listView);
        // Waits until the list has an adapter instead of sleeping for a fixed time.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        ListAdapter adapter = list.getAdapter();
        // Only user "1"'s two properties are listed, in posting order, so row 1 is "3 Pine Lane".
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("3 Pine Lane", text(row, R.id.propertyName).getText().toString());
        // City and zip are shown as "City, Zip" from the values that submit posted.
        assertEquals("Springfield, 12345", text(row, R.id.city).getText().toString());

        list.performItemClick(row, 1, 0);
        home = recreate();
        PropertyDetails details = (PropertyDetails) shown(home);
        adapter = details.listView.getAdapter();
        // One row per key plus one more at the end for the picture, so there are keys.length + 1
        // rows; row 0 holds the Address_One value under the title "Address One".
        assertEquals(details.keys.length + 1, adapter.getCount());
        row = adapter.getView(0, null, details.listView);
        assertEquals("Address One", text(row, R.id.title).getText().toString());
        assertEquals("3 Pine Lane", text(row, R.id.titleValue).getText().toString());
        row = adapter.getView(details.keys.length, null, details.listView);
        assertEquals(View.GONE, row.findViewById(R.id.container).getVisibility());

        click(row.findViewById(R.id.image_view));
        home = recreate();
        // Index 1 of user "1"'s store is "3 Pine Lane"; its single Entry_Pic[0] part makes its
        // path pictures[0].
        String path = submitted("1").getJSONObject(1).getJSONArray("pictures").getJSONObject(0).getString("Picture_Thumb_Path");
        assertEquals(API.getAbsoluteUrl(path), ((FullSizeImage) shown(home)).url);
        // The stored picture is the posted file unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(path));
    }
}
