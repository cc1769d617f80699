/*
 * Stand-in for the CameraView library's 1.x API: the library's log, which this stand-in doesn't
 * write, so its level has no effect.
 */
package com.otaliastudios.cameraview;

public class CameraLogger {
    public static void setLogLevel(int logLevel) {
    }
}
