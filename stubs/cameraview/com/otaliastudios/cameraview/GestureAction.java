/*
 * Stand-in for the CameraView library's 1.x API: the actions the app maps gestures to.
 */
package com.otaliastudios.cameraview;

public enum GestureAction {
    ZOOM, FOCUS_WITH_MARKER
}
