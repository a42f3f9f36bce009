// Stand-in for CameraView 1.x (com.otaliastudios:cameraview; the registry serves only 2.x, whose API
// differs): which camera faces the user.
package com.otaliastudios.cameraview;

public enum Facing {
    BACK, FRONT
}
