/*
 * Stand-in for the CameraView library's 1.x API: what an opened camera supports (nothing here).
 */
package com.otaliastudios.cameraview;

public class CameraOptions {
}
