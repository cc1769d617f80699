/*
 * Stand-in for the CameraView library's 1.x API (not served by the registry; its 2.x API differs).
 * The camera is a device: this view takes no real picture. capturePicture() makes a JPEG of a
 * solid-colour frame and hands it to the listeners, as the camera hands on a taken picture.
 */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CameraView extends View {
    private final ArrayList<CameraListener> listeners = new ArrayList<>();

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void mapGesture(Gesture gesture, GestureAction action) {
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /**
     * Opens nothing in this stub, so onCameraOpened is never called; CameraView's start() opens
     * the camera and then calls it.
     */
    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    /**
     * A 1600x1200 frame, larger than the app's 1280x960, in the colour of this moment.
     */
    public void capturePicture() {
        Bitmap frame = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(40, 120, (int) (System.currentTimeMillis() % 256)));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        for (CameraListener listener : listeners)
            listener.onPictureTaken(jpeg.toByteArray());
    }
}
