/*
 * Static factory that returns a new PictureInPictureParams.Builder and holds no state.
 */
package com.zalriren.snaphomework.player;

import android.app.PictureInPictureParams;

public abstract class PictureInPictureHelper {
  public static PictureInPictureParams.Builder createBuilder() {
    return new PictureInPictureParams.Builder();
  }
}
