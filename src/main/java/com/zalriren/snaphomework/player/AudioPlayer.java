/*
 * Plays one audio file or content URI inside a title-less dialog that has a play/pause button, a
 * seek bar and an elapsed-time label. onCreate builds a MediaPlayer, raises music volume to at
 * least half, sets the source, registers the listeners and starts preparation in the background.
 * onPrepared then starts playback and begins polling. The play button's tag holds the resume
 * position in milliseconds, and the click handler, seek bar listener and completion callback all
 * share it. updateSeekBar reposts itself every 500 ms while playing, and dismissing the dialog
 * releases the player and nulls the field, which ends the polling.
 */
package com.zalriren.snaphomework.player;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.IOException;

public class AudioPlayer extends AlertDialog implements DialogInterface.OnDismissListener, SeekBar.OnSeekBarChangeListener {

  /**
   * Created in onCreate and set to null in onDismiss after release, and updateSeekBar checks for
   * that null before touching it.
   */
  private MediaPlayer mediaPlayer;
  /**
   * Either a local content URI string or a plain path or URL; onCreate picks the matching
   * setDataSource overload.
   */
  private String path;
  private SeekBar sbProgress;
  private SnapTextView tvTime;
  private ImageView ivPlay;

  public AudioPlayer(@NonNull Context context, String path) {
    super(context);
    this.path = path;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must run before super.onCreate and setContentView, because Android only accepts window
    // feature requests before content is added.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_audio_player);
    sbProgress = findViewById(R.id.sbProgress);
    SnapTextView tvLoading = findViewById(R.id.tvLoading);
    tvTime = findViewById(R.id.tvTime);
    ivPlay = findViewById(R.id.ivPlay);
    // Tag 0 means resume from the start; the click handler casts the tag back to int, so it must
    // always hold an Integer.
    ivPlay.setTag(0);
    // Until onPrepared, both the button and seek-bar dragging stay disabled, because the player
    // cannot start or seek before preparation.
    ivPlay.setClickable(false);
    sbProgress.setFocusableInTouchMode(false);
    sbProgress.setProgress(0);
    mediaPlayer = new MediaPlayer();
    try {
      AudioManager audioManager =
          (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
      // Raises volume only when it is below half, never lowering it; e.g. max 15 gives half 7 by
      // integer division, so a current level of 3 becomes 7 and 10 stays 10.
      int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      int halfVolume = maxVolume / 2;
      int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      if (currentVolume < halfVolume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, halfVolume, 0);
      }
      // Content URIs need the Context-based overload to resolve through the content resolver, and
      // everything else is passed as a string.
      if (ScopedStorageUtilsKt.hasLocalContentUri(path)) {
        mediaPlayer.setDataSource(getContext(), Uri.parse(path));
      } else {
        mediaPlayer.setDataSource(path);
      }
      // The posted runnable runs on the UI thread after onCreate returns, so the prepared, error
      // and completion listeners registered below are already in place when preparation starts.
      tvLoading.postDelayed(new Runnable() {
        @Override public void run() {
          mediaPlayer.prepareAsync();
        }
      }, 50);
      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override public void onPrepared(MediaPlayer mediaPlayer) {
          tvLoading.setVisibility(View.GONE);
          // Seek bar units become milliseconds, matching getCurrentPosition and seekTo; e.g. a
          // three-minute clip gives a max of 180000.
          sbProgress.setMax(mediaPlayer.getDuration());
          ivPlay.setImageResource(R.drawable.pause_audio);
          ivPlay.setClickable(true);
          sbProgress.setFocusableInTouchMode(true);
          mediaPlayer.start();
          updateSeekBar();
        }
      });
      ivPlay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Clicks are ignored while the loading label is still visible, that is, before
          // onPrepared.
          if (tvLoading.getVisibility() == View.VISIBLE) {
            return;
          }
          if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Pausing saves the exact position so the next click can seek back to it.
            ivPlay.setTag(mediaPlayer.getCurrentPosition());
            ivPlay.setImageResource(R.drawable.play_audio);
          } else {
            mediaPlayer.start();
            // Resuming reads the saved position; after completion it is 0, so playback restarts
            // from the beginning.
            int currentTime = (int) ivPlay.getTag();
            mediaPlayer.seekTo(currentTime);
            sbProgress.setProgress(currentTime);
            ivPlay.setImageResource(R.drawable.pause_audio);
            // Polling stopped when playback paused, so resuming has to restart it.
            updateSeekBar();
          }
        }
      });
      mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
        @Override public void onBufferingUpdate(MediaPlayer mediaPlayer, int buffer) {
          sbProgress.setSecondaryProgress(buffer);
        }
      });
      mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
          // A timeout reported in the extra code is checked first and gets its own connectivity
          // message.
          if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            Toast.makeText(getContext(), "Please check your internet connection",
                Toast.LENGTH_SHORT).show();
            dismiss();
            return true;
          }
          if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Toast.makeText(getContext(), "Audio can't play", Toast.LENGTH_SHORT).show();
            dismiss();
            return true;
          }
          // Returning false leaves the error unhandled, so MediaPlayer then calls the completion
          // listener.
          return false;
        }
      });
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          // Resets the resume position so the next play click starts over, and pins the bar at its
          // end.
          ivPlay.setTag(0);
          sbProgress.setProgress(sbProgress.getMax());
          ivPlay.setImageResource(R.drawable.play_audio);
        }
      });
    } catch (IOException e) {
      // An IOException from setDataSource skips the rest of this block, so preparation is never
      // posted and the button stays disabled; the seek bar and dismiss listeners below are still
      // registered.
      e.printStackTrace();
    }
    sbProgress.setOnSeekBarChangeListener(this);
    setOnDismissListener(this);
  }

  /**
   * Releasing frees the native player, and nulling the field makes any pending updateSeekBar
   * runnable stop at its null check.
   */
  @Override public void onDismiss(DialogInterface dialogInterface) {
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
    }
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Each call schedules a single check 500 ms later, and the check reschedules itself only while
   * playing and below the duration. Pausing, completion or dismissal therefore end the chain, and
   * onPrepared and resume restart it. E.g. at position 12000 of 60000 ms, the label and bar move
   * to 12000 and another check is queued.
   */
  private void updateSeekBar() {
    if (mediaPlayer == null) {
      return;
    }
    sbProgress.postDelayed(new Runnable() {
      @Override public void run() {
        if (mediaPlayer != null && sbProgress != null && mediaPlayer.isPlaying()) {
          if (sbProgress.getProgress() < mediaPlayer.getDuration()) {
            tvTime.setText(TimeUtils.getVideoDuration(mediaPlayer.getCurrentPosition()));
            sbProgress.setProgress(mediaPlayer.getCurrentPosition());
            updateSeekBar();
          } else {
            // Once progress reaches the duration, the chain stops with the bar held at the end.
            sbProgress.setProgress(mediaPlayer.getDuration());
          }
        }
      }
    }, 500);
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags seek. The setProgress calls from polling arrive with fromUser false and are
    // ignored.
    // Focusable in touch mode only becomes true in onPrepared, so drags during loading are ignored.
    if (fromUser && seekBar.isFocusableInTouchMode()) {
      // Seeks right away and stores the target as the resume position. When paused, performClick
      // goes through the click handler, which starts, seeks to the tag again, sets the pause icon
      // and restarts polling. E.g. dragging to 30000 while paused resumes playback at 30 seconds.
      mediaPlayer.seekTo(progress);
      ivPlay.setTag(progress);
      if (!mediaPlayer.isPlaying()) {
        ivPlay.performClick();
      }
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
