/*
 * Stand-in for the CameraView library's 1.x API: the listener that CameraView calls.
 */
package com.otaliastudios.cameraview;

import java.io.File;

public abstract class CameraListener {
    public void onCameraOpened(CameraOptions options) {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}
