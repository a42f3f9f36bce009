/*
 * Callback that receives the View clicked in a header.
 */
package com.zalriren.snaphomework.utils;

import android.view.View;

public interface HeaderClick {
    void onClick(View view);
}
