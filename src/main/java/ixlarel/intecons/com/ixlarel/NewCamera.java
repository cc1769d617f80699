/*
 * Runs a full-screen camera that can take several photos before returning them to its caller. Each
 * capture is decoded down to fit 1280x960 and re-encoded as JPEG. A background thread writes it to
 * a new file under MyCameraApp on external storage and adds the file's path to imageList. Done
 * returns the collected paths with RESULT_OK as the "imagePath" string-list extra; Cancel finishes
 * with no result. The camera follows the activity lifecycle: it starts in onResume, stops in
 * onPause and is destroyed in onDestroy.
 */
package ixlarel.intecons.com.ixlarel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;

import ixlarel.intecons.com.ixlarel.util.CropHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewCamera extends AppCompatActivity {
    Button btn_cancel, btn_ok;
    ImageView btn_capture;
    private CameraView camera;
    private ArrayList<String> imageList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_camera);
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        // This call replaces the level set just above, so only errors are logged.
        CameraLogger.setLogLevel(CameraLogger.LEVEL_ERROR);
        btn_capture = (ImageView)findViewById(R.id.ok);
        btn_ok =  (Button) findViewById(R.id.done);
        btn_cancel =  (Button) findViewById(R.id.cancel);
        camera = (CameraView) findViewById(R.id.camera);
        // Pinch zooms, and a tap focuses with a visible marker.
        camera.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        camera.mapGesture(Gesture.TAP, GestureAction.FOCUS_WITH_MARKER);
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
            }

            // The JPEG bytes go to onPicture, which also clears the capture-in-progress flag.
            @Override
            public void onPictureTaken(byte[] jpeg) {
                onPicture(jpeg);
            }

            @Override
            public void onVideoTaken(File video) {
                super.onVideoTaken(video);
            }
        });
        btn_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    capturePhoto();
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageList==null)
                    imageList=new ArrayList<>();
                Intent i=new Intent();
                // Writer threads add to the list: the result holds a copy taken under its lock.
                synchronized (imageList) {
                    i.putStringArrayListExtra("imagePath",new ArrayList<>(imageList));
                }
                setResult(Activity.RESULT_OK,i);
                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * capturePhoto sets this flag and onPicture clears it, so taps made while a capture is pending
     * are ignored.
     */
    private boolean mCapturingPicture;

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void onPicture(final byte[] data) {
        // The flag is cleared before the file work starts, so the next capture can begin while
        // this one is still being written. Each write runs on its own thread.
        mCapturingPicture = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File pictureFile = getOutputMediaFile();
                // A null file means the directory or the file could not be created, and the
                // picture is dropped without notice.
                if (pictureFile == null) {
                    return;
                }

                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    try {
                        // The bytes written are the resized re-encode, not the camera's original
                        // JPEG. close runs in finally even when the write fails.
                        fos.write(resizeBitmap(data,1280,960,0));
                    } finally {
                        fos.close();
                    }
                    // The path is added only after the file is fully written and closed, under the
                    // same lock the Done button uses to copy the list.
                    synchronized (imageList) {
                        imageList.add(pictureFile.getAbsolutePath());
                        System.out.println("Images Are "+imageList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public byte[] resizeBitmap(byte[] bmp, int sw, int sh, int rotation) {
        // Compressing at quality 100 keeps re-encoding loss low. recycle frees the bitmap's pixels
        // once its bytes are in the stream.
        Bitmap b = CropHelper.decodeBitmap(bmp, sw, sh);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        b.recycle();
        return out.toByteArray();
    }

    private void capturePhoto() {
        if (mCapturingPicture) return;
        mCapturingPicture = true;
        camera.capturePicture();
    }

    /** Create a File for saving an image */
    private static File getOutputMediaFile() {
        // The folder is created on first use; if that fails, null is returned. File names take the
        // form IMG_<yyyyMMdd_HHmmss>_<suffix>.jpg.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString()+"/MyCameraApp");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // A unique suffix keeps pictures of the same second apart.
        try {
            mediaFile = File.createTempFile("IMG_"+ timeStamp + "_", ".jpg", mediaStorageDir);
        } catch (IOException e) {
            return null;
        }


        return mediaFile;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started in each onResume and stopped in onPause, so the device is released
        // while the activity is paused.
        camera.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        camera.destroy();
    }
}
