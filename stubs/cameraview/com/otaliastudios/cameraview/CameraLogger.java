/*
 * Stand-in for the CameraView library's 1.x API: the library's log, which this stand-in doesn't
 * write, so its level has no effect.
 */
package com.otaliastudios.cameraview;

public class CameraLogger {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_ERROR = 3;

    public static void setLogLevel(int logLevel) {
    }
}
