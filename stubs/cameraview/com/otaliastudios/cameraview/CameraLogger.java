/*
 * Stand-in for the CameraView library's 1.x API: the level of the library's log.
 */
package com.otaliastudios.cameraview;

public class CameraLogger {
    static int level;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
