package com.zalriren.snaphomework.CustomCamera;

import java.io.Serializable;

/**
 * The "mcam_error" extra of a capture that ended without a file: why the capture screen returned
 * RESULT_CANCELED.
 */
public class CaptureResult implements Serializable {
    public final String message;

    public CaptureResult() {
        this("The capture ended without a file");
    }

    public CaptureResult(String message) {
        this.message = message;
    }
}
