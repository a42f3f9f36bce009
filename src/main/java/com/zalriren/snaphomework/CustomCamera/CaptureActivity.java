/*
 * Capture screen that fills the base capture activity's container with a new CameraFragment each
 * time a fragment is built.
 */
package com.zalriren.snaphomework.CustomCamera;

import com.zalriren.snaphomework.CustomCamera.internal.BaseCaptureActivity;
import com.zalriren.snaphomework.CustomCamera.internal.CameraFragment;

public class CaptureActivity extends BaseCaptureActivity {
    @Override
    public android.app.Fragment createCameraFragment() {
        return CameraFragment.newInstance();
    }
}
