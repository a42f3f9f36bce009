/*
 * Turns a View click into a call on the shared Listener, tagged with the sourceId fixed at
 * construction, so one listener can tell which bound view fired.
 */
package com.zalriren.snaphomework.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId)  {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        this.mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    // callback contract
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
