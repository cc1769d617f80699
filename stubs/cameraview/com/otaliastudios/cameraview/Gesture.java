/*
 * Stand-in for the CameraView library's 1.x API: the gestures the app maps.
 */
package com.otaliastudios.cameraview;

public enum Gesture {
    PINCH, TAP
}
