// Stand-in for CameraView 1.x (com.otaliastudios:cameraview; the registry serves only 2.x, whose API
// differs): the camera preview and its capture controls. No camera device is opened: start() reports a
// camera with the usual picture sizes, a picture is a JPEG frame of the selected size, and a video
// is the file given to startCapturingVideo, closed when capture stops or its max duration passes.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraView extends FrameLayout {
    private static final String TAG = "CameraView";
    private static final List<Size> SENSOR_SIZES = Arrays.asList(new Size(640, 480), new Size(1280, 720),
            new Size(1280, 960), new Size(1920, 1080), new Size(2048, 1536), new Size(3264, 2448));

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new ArrayList<>();
    private SessionType sessionType = SessionType.PICTURE;
    private Facing facing = Facing.BACK;
    private Flash flash = Flash.OFF;
    private SizeSelector pictureSizeSelector;
    private Size pictureSize;
    private int videoMaxDuration;
    private boolean started;
    private File videoFile;
    private final Runnable stopVideo = new Runnable() {
        @Override
        public void run() {
            stopCapturingVideo();
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        pictureSize = selectPictureSize();
        if (CameraLogger.level <= CameraLogger.LEVEL_VERBOSE) {
            Log.v(TAG, "start: " + sessionType + ", " + facing + ", picture size " + pictureSize);
        }
        final CameraOptions options = new CameraOptions(SENSOR_SIZES);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (CameraListener l : new ArrayList<>(listeners)) {
                        l.onCameraOpened(options);
                    }
                }
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        if (!started) {
            return;
        }
        if (videoFile != null) {
            stopCapturingVideo();
        }
        started = false;
        for (CameraListener l : new ArrayList<>(listeners)) {
            l.onCameraClosed();
        }
    }

    public void destroy() {
        stop();
        listeners.clear();
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Flash getFlash() {
        return flash;
    }

    public Facing toggleFacing() {
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        return facing;
    }

    public void setPictureSize(SizeSelector selector) {
        pictureSizeSelector = selector;
        if (started) {
            pictureSize = selectPictureSize();
        }
    }

    public Size getPictureSize() {
        return pictureSize;
    }

    public void setVideoMaxDuration(int millis) {
        videoMaxDuration = millis;
    }

    public void capturePicture() {
        if (!started || sessionType != SessionType.PICTURE) {
            return;
        }
        Size size = pictureSize != null ? pictureSize : SENSOR_SIZES.get(0);
        Bitmap frame = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.RGB_565);
        frame.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        final byte[] jpeg = out.toByteArray();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener l : new ArrayList<>(listeners)) {
                    l.onPictureTaken(jpeg);
                }
            }
        });
    }

    public void startCapturingVideo(File file) {
        if (!started || sessionType != SessionType.VIDEO || videoFile != null) {
            return;
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            Log.e(TAG, "Can't write " + file, e);
            return;
        }
        videoFile = file;
        if (videoMaxDuration > 0) {
            handler.postDelayed(stopVideo, videoMaxDuration);
        }
    }

    public void stopCapturingVideo() {
        handler.removeCallbacks(stopVideo);
        final File file = videoFile;
        if (file == null) {
            return;
        }
        videoFile = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener l : new ArrayList<>(listeners)) {
                    l.onVideoTaken(file);
                }
            }
        });
    }

    private Size selectPictureSize() {
        List<Size> sizes = pictureSizeSelector == null ? SENSOR_SIZES : pictureSizeSelector.select(SENSOR_SIZES);
        return sizes.isEmpty() ? SENSOR_SIZES.get(SENSOR_SIZES.size() - 1) : sizes.get(0);
    }
}
