// Stand-in for CameraView 1.x (com.otaliastudios:cameraview; the registry serves only 2.x, whose API
// differs): how much the camera logs.
package com.otaliastudios.cameraview;

public class CameraLogger {
    public static final int LEVEL_VERBOSE = 0;
    static final int LEVEL_ERROR = 3;

    static int level = LEVEL_ERROR;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
