/*
 * Callback interface that receives upload progress packed into an Intent.
 */
package com.zalriren.snaphomework.create_activtiy;

import android.content.Intent;

public interface UploadingListener {
    public void onProgressUpdate(Intent intent);
}
