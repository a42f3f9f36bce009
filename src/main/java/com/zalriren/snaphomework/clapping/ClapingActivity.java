/*
 * Plays the bundled clap.mp4 video from the app's assets onto a TextureView and closes when the
 * clip ends or the user touches the video. Playback needs the TextureView's SurfaceTexture, so the
 * player is created in onSurfaceTextureAvailable rather than in onCreate. Both exit paths report
 * RESULT_OK when the launching intent has a "levelup" extra and RESULT_CANCELED otherwise.
 * onDestroy releases any player still held in the field.
 */
package com.zalriren.snaphomework.clapping;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.zalriren.snaphomework.R;

import java.io.IOException;

public class ClapingActivity extends Activity implements TextureView.SurfaceTextureListener {
    private TextureView textureView;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clap_layout);
        initTextureView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed while the field still holds a player,
        // for example during playback.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initTextureView() {
        textureView = findViewById(R.id.textureView1);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // Stops and releases the player before finishing so sound does not continue
                    // after the touch. An exception from a player in an unexpected state is only
                    // printed.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getIntent().hasExtra("levelup"))
                    setResult(RESULT_OK);
                else
                    setResult(RESULT_CANCELED);
                finish();
                // Returning false reports the touch as not consumed; finish has already been
                // requested either way.
                return false;
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the TextureView's SurfaceTexture so the player can render video frames into it.
        Surface s = new Surface(surface);
        try {
            AssetFileDescriptor afd = getAssets().openFd("clap.mp4");
            mediaPlayer = new MediaPlayer();
            // A descriptor from openFd covers a region of a larger file, so its start offset and
            // length must be passed along with it.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setSurface(s);
            mediaPlayer.setLooping(false);
            // prepareAsync returns at once, and playback starts from onPrepared when preparation
            // completes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        try {
                            mp.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (getIntent().hasExtra("levelup"))
                        setResult(RESULT_OK);
                    else
                        setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself once it is
        // destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
