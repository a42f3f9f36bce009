// Stand-in for CameraView 1.x (com.otaliastudios:cameraview; the registry serves only 2.x, whose API
// differs): what the opened camera supports.
package com.otaliastudios.cameraview;

import java.util.List;

public class CameraOptions {
    final List<Size> pictureSizes;

    CameraOptions(List<Size> pictureSizes) {
        this.pictureSizes = pictureSizes;
    }
}
