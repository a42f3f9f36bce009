/*
 * Base render view for meetings that answers each renderer request from the parent view with a
 * DefaultMeetingVideoRenderer, passing the view, its owner, the renderer type and the quality
 * straight through. Its three constructors forward to the matching parent constructors for
 * creation in code and from layout attributes.
 */
package us.zoom.common.meeting.render.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.video.VideoRenderer;

import us.zoom.common.render.views.ZmAbsRenderView;
import us.zoom.common.render.views.RenderViewOwner;
import us.zoom.proguard.MeetingVideoRenderer;
import us.zoom.proguard.DefaultMeetingVideoRenderer;

public abstract class ZmAbsMeetingRenderView extends ZmAbsRenderView {

    private static final String TAG = "ZmAbsMeetingRenderView";

    public ZmAbsMeetingRenderView(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds a new renderer on every call; because the method is not final, subclasses can
     * override it to return another MeetingVideoRenderer.
     */
    @NonNull
    @Override
    public MeetingVideoRenderer createVideoRenderer(@NonNull ZmAbsRenderView videoView, @NonNull RenderViewOwner renderViewOwner, @NonNull VideoRenderer.Type type, int quality) {
        return new DefaultMeetingVideoRenderer(videoView, renderViewOwner, type, quality);
    }

    public ZmAbsMeetingRenderView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmAbsMeetingRenderView(@NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
}
