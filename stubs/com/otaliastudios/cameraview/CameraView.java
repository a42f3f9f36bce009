// Stand-in for CameraView 1.x (com.otaliastudios:cameraview; the registry serves only 2.x, whose API
// differs): the camera preview and its capture controls. No camera device is opened: start() reports a
// camera with the usual picture sizes, a picture is a JPEG frame of the selected size, and a video
// is the file given to startCapturingVideo: once capture stops or its max duration passes, an MP4
// as long as the capture (H.263 sub-QCIF frames of mid-grey, five a second).
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Flash and facing are only stored, so they never change the frames this view makes, unlike
 * CameraView, which applies them to the camera; the library's own XML attributes are not read
 * either, so the modes always start as OFF, BACK and PICTURE.
 */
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
    private long videoStart;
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

    /**
     * Starts with no check or request for camera or audio permission, unlike CameraView 1.x, whose
     * start() checks permissions before it opens the camera.
     */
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
        videoStart = SystemClock.uptimeMillis();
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
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The frame count is the elapsed time divided by 200 ms, so a 1,000 ms capture gives 5
            // frames, and a capture under 200 ms gives the one-frame minimum.
            out.write(mp4((int) (SystemClock.uptimeMillis() - videoStart) / 200));
        } catch (IOException e) {
            Log.e(TAG, "Can't write " + file, e);
            return;
        }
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

    /** An MP4 of the frames, 200 ms each (at least one): ftyp, mdat, then moov with its one video track. */
    private static byte[] mp4(int frames) throws IOException {
        frames = Math.max(frames, 1);
        // an H.263 intra picture, sub-QCIF (128x96): header, then 48 macroblocks, each intra with
        // no coefficients but the six blocks' DC (1024, mid-grey)
        StringBuilder bits = new StringBuilder("0000000000000000100000" + "00000000" + "1000000100000" + "01000" + "00");
        for (int i = 0; i < 48; i++) {
            bits.append("1").append("0011").append("11111111".repeat(6));
        }
        byte[] frame = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            frame[i / 8] |= (bits.charAt(i) - '0') << (7 - i % 8);
        }
        byte[] ftyp = box("ftyp", ascii("mp42"), ints(0), ascii("isommp42"));
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            mdat.write(frame);
        }
        int ms = frames * 200;
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] stbl = box("stbl",
                box("stsd", ints(0, 1), box("s263", ints(0, 1, 0, 0, 0, 0, 128 << 16 | 96, 0x480000, 0x480000, 0),
                        new byte[] {0, 1}, new byte[32], new byte[] {0, 0x18, -1, -1}, box("d263", new byte[] {0, 0, 0, 0, 0, 10, 0}))),
                box("stts", ints(0, 1, frames, 200)), box("stsc", ints(0, 1, 1, frames, 1)),
                box("stsz", ints(0, frame.length, frames)), box("stco", ints(0, 1, ftyp.length + 8)));
        byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000, 0x1000000, 0, 0), ints(matrix), new byte[24], ints(2)),
                box("trak", box("tkhd", ints(3, 0, 0, 1, 0, ms, 0, 0, 0, 0), ints(matrix), ints(128 << 16, 96 << 16)),
                        box("mdia", box("mdhd", ints(0, 0, 0, 1000, ms, 0x55c40000)), box("hdlr", ints(0, 0), ascii("vide"), new byte[13]),
                                box("minf", box("vmhd", ints(1, 0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp);
        out.write(box("mdat", mdat.toByteArray()));
        out.write(moov);
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ints(0));
        out.write(ascii(type));
        for (byte[] c : content) {
            out.write(c);
        }
        byte[] box = out.toByteArray();
        ByteBuffer.wrap(box).putInt(box.length);
        return box;
    }

    private static byte[] ints(int... values) {
        ByteBuffer out = ByteBuffer.allocate(values.length * 4);
        for (int v : values) {
            out.putInt(v);
        }
        return out.array();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
