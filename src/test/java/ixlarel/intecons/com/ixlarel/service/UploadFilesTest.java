/*
 * Starts the UploadFiles service directly with an AddModel in its intent, with no screen involved.
 * Once notification 1 reports completion, the test checks that a toast confirmed the upload and
 * that the server stored the property, with its entry picture, for user "1".
 */
package ixlarel.intecons.com.ixlarel.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ixlarel.intecons.com.ixlarel.AppTestBase;
import ixlarel.intecons.com.ixlarel.fragment.PhotosTest;
import ixlarel.intecons.com.ixlarel.model.AddModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadFilesTest extends AppTestBase {

    @Test
    public void uploadStoresThePropertyForTheUser() throws Exception {
        // The returned activity isn't used; only the side effects of the call matter here.
        home();
        AddModel model = new AddModel();
        model.Address_One = "7 Elm Road";
        model.City = "Shelbyville";
        model.Entry_Pic = new ArrayList<>(Arrays.asList(PhotosTest.picture("entry.jpg").getPath()));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UploadFiles.class).putExtra("model", model);
        // create() followed by startCommand with flags 0 and start id 1 runs the service's
        // lifecycle as the system would after startService.
        Robolectric.buildService(UploadFiles.class, intent).create().startCommand(0, 1);

        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Notification notification = shadowOf(manager).getNotification(1);
                // Notification 1 may already exist while the upload is still running, so the test
                // waits for the exact "Upload complete" text.
                return notification != null && "Upload complete".equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            }
        });
        // Runs pending main-thread work so that a toast posted after the notification has been
        // shown before it is checked.
        idle();
        assertEquals("Property submitted.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, submitted("1").length());
        JSONObject property = submitted("1").getJSONObject(0);
        assertEquals("7 Elm Road", property.getString("Address_One"));
        assertEquals("Shelbyville", property.getString("City"));
        assertEquals("Entry_Pic[0]", property.getJSONArray("pictures").getJSONObject(0).getString("Field"));
    }
}
