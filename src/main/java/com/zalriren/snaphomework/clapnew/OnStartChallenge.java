/*
 * Callback that receives the clicked view and the entered text; EditBioDialogFragment passes its
 * trimmed bio through it.
 */
package com.zalriren.snaphomework.clapnew;

import android.view.View;

public interface OnStartChallenge {
    public void onStart(View v, String text);
}
