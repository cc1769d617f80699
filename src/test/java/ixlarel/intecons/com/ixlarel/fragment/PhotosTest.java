/*
 * Exercises LastPage's photo grids. Tapping a grid's add tile opens a dialog: item 0 takes
 * pictures with NewCamera, and item 1 opens the gallery picker. Results come back through
 * HomeActivity into the grid's imagePath. Permissions are granted on the shadow application
 * beforehand so Dexter does not ask; the last test leaves them ungranted, denies Dexter's request
 * and checks the alert. choose, pick and picture are shared helpers that open the dialog, answer
 * the picker and make files.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.karumi.dexter.DexterActivity;

import ixlarel.intecons.com.ixlarel.AppTestBase;
import ixlarel.intecons.com.ixlarel.HomeActivity;
import ixlarel.intecons.com.ixlarel.NewCamera;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.gui.MyRecyclerView;
import ixlarel.intecons.com.ixlarel.model.AddModel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest extends AppTestBase {

    static LastPage lastPage(HomeActivity home) {
        // Pushes a LastPage with an empty model onto the back stack.
        home.addFragment(LastPage.getLastPage(new AddModel()), false);
        return (LastPage) shown(home);
    }

    /** Taps the add tile of a grid, then an item of the photo dialog. */
    public static MyRecyclerView choose(LastPage page, int grid, int item) {
        MyRecyclerView view = (MyRecyclerView) page.getView().findViewById(grid);
        // Adapter position 0 is the add tile; picked photos follow it.
        click(view.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        return view;
    }

    /** The gallery picker answers with these pictures. */
    public static MyRecyclerView pick(HomeActivity home, LastPage page, int grid, File... pictures) {
        // Item 1 of the dialog is the gallery, and the activity it starts for a result is the
        // picker.
        MyRecyclerView view = choose(page, grid, 1);
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The ClipData holds several pictures: the first is given when it is made, and the rest
        // are added.
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++)
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        // The result goes to the home screen, which forwards it to the fragment in its frame.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, data);
        idle();
        return view;
    }

    public static File picture(String name) throws Exception {
        // A small file in the app's cache directory; the gallery test needs only its path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        out.close();
        return file;
    }

    @Test
    public void cameraPicturesLandInTheGrid() throws Exception {
        // Granted up front so Dexter proceeds without asking and the camera opens directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        HomeActivity home = home();
        LastPage page = lastPage(home);
        MyRecyclerView kitchen = choose(page, R.id.kitchen, 0);
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(NewCamera.class.getName(), camera.getComponent().getClassName());

        NewCamera newCamera = Robolectric.buildActivity(NewCamera.class, camera).setup().get();
        // imageList is private in NewCamera; reflection lets the test wait on the pictures it has
        // taken.
        Field field = NewCamera.class.getDeclaredField("imageList");
        field.setAccessible(true);
        final List<?> taken = (List<?>) field.get(newCamera);
        click(newCamera.findViewById(R.id.ok));
        click(newCamera.findViewById(R.id.ok));
        // Taking a picture finishes asynchronously, so the test runs the looper until both have
        // been stored.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return taken.size() == 2;
            }
        });
        click(newCamera.findViewById(R.id.done));
        ShadowActivity shadow = shadowOf(newCamera);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<String> paths = shadow.getResultIntent().getStringArrayListExtra("imagePath");
        assertEquals(2, paths.size());
        // Two taps give two separate files.
        assertNotEquals(paths.get(0), paths.get(1));
        assertTrue(paths.get(0).contains("/MyCameraApp/"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), bounds);
        byte[] jpeg = Files.readAllBytes(new File(paths.get(0)).toPath());
        assertEquals((byte) 0xD8, jpeg[1]);
        // The saved picture decodes to a size that fits 1280x960.
        assertTrue(bounds.outWidth > 0 && bounds.outWidth <= 1280 && bounds.outHeight <= 960);

        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, shadow.getResultIntent());
        // The camera's paths land in the kitchen grid, which shows one tile more than them.
        assertEquals(paths, kitchen.imagePath);
        assertEquals(3, kitchen.getAdapter().getItemCount());
    }

    @Test
    public void galleryPicturesAddTilesAndDeleteRemovesOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        HomeActivity home = home();
        LastPage page = lastPage(home);
        File first = picture("first.jpg");
        File second = picture("second.jpg");
        MyRecyclerView entry = pick(home, page, R.id.entry, first, second);
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), entry.imagePath);
        // Two pictures plus the add tile.
        assertEquals(3, entry.getChildCount());

        // Position 1 is the first picture, so deleting it leaves only the second.
        click(entry.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete));
        assertEquals(Arrays.asList(second.getPath()), entry.imagePath);
        assertEquals(2, entry.getChildCount());
    }

    @Test
    public void deniedPermissionShowsTheAlert() {
        HomeActivity home = home();
        // Nothing was granted, so Dexter starts its own activity to ask; the test builds that
        // activity from the intent and answers for it.
        choose(lastPage(home), R.id.entry, 0);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denies every permission asked for.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        idle();
        List<String> messages = new ArrayList<>();
        // Collects the message of every alert shown, since other dialogs may be open too.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getMessage() != null)
                messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
        assertTrue(messages.contains("Camera and read internal storage permissions are needed to take pictures"));
    }
}
