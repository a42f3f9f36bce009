package com.zalriren.snaphomework.customviews.imageTransition;

import android.app.SharedElementCallback;
import android.view.View;

import java.util.List;

/** Shared-element settings for opening a picture from its thumbnail. */
public class ImageTransitionUtil {

    /** Shows the shared picture once the transition has placed it. */
    public static final SharedElementCallback DEFAULT_SHARED_ELEMENT_CALLBACK = new SharedElementCallback() {
        @Override
        public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
            for (View view : sharedElements) view.setVisibility(View.VISIBLE);
        }
    };
}
