/*
 * Turns an ExoPlayer PlaybackException into a pair of code 0 and a localized message. The message
 * starts as the generic error string. It is replaced only when the exception's cause is a decoder
 * initialization failure, and then one of four resource strings is chosen by that failure's
 * message, cause and secure-decoder flag.
 */
package com.zalriren.snaphomework.player;

import android.content.Context;
import android.util.Pair;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.zalriren.snaphomework.R;

/**
 * Converts {@link PlaybackException}s to readable error messages for display in the player.
 */
public class PlayerErrorMessageProvider implements ErrorMessageProvider<PlaybackException> {

  /**
   * Creates an instance.
   *
   * @param context A context.
   */
  public PlayerErrorMessageProvider(Context context) {
    this.context = context;
  }

  /**
   * Used only to resolve string resources in getErrorMessage.
   */
  private Context context;

  @Override
  public Pair<Integer, String> getErrorMessage(PlaybackException e) {
    String errorString = context.getString(R.string.error_generic);
    Throwable cause = e.getCause();
    if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
      // Special case for decoder initialization failures.
      MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
          (MediaCodecRenderer.DecoderInitializationException) cause;
      // A null message means the decoder was not created for a known reason: a failed decoder
      // query, a missing secure decoder, or no decoder for the MIME type. The MIME type is
      // substituted into the last two strings.
      if (decoderInitializationException.getMessage() == null) {
        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
          errorString = context.getString(R.string.error_querying_decoders);
        } else if (decoderInitializationException.secureDecoderRequired) {
          errorString = context.getString(R.string.error_no_secure_decoder,
              decoderInitializationException.mimeType);
        } else {
          errorString = context.getString(R.string.error_no_decoder,
              decoderInitializationException.mimeType);
        }
      } else {
        // A non-null message is substituted into the string unchanged.
        errorString = context.getString(R.string.error_instantiating_decoder,
            decoderInitializationException.getMessage());
      }
    }
    // The integer half of the pair is 0 in every branch.
    return Pair.create(0, errorString);
  }
}
