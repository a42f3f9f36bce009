// Stand-in for CameraView 1.x (com.otaliastudios:cameraview; the registry serves only 2.x, whose API
// differs): whether the view takes pictures or videos.
package com.otaliastudios.cameraview;

public enum SessionType {
    PICTURE, VIDEO
}
