// Stand-in for Google Maps' GoogleMap (the maps need Play services, which this host lacks): keeps
// the markers and the camera position the app sets. Its view (a SupportMapFragment's) draws no
// map tiles: it shows each marker's image, described by its title, where the projection of the
// camera puts the marker. Camera moves end at once.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private MapLayout view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::redraw);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        redraw();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return view == null ? new Projection(camera, 0, 0, 1)
                : new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    /** The map's view, for its fragment; null again once the fragment's view is gone. */
    FrameLayout newView(Context context) {
        view = new MapLayout(context);
        redraw();
        return view;
    }

    void dropView() {
        view = null;
    }

    private void redraw() {
        if (view == null) {
            return;
        }
        while (view.getChildCount() < markers.size()) {
            view.addView(new ImageView(view.getContext()), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        for (int i = 0; i < markers.size(); i++) {
            ImageView image = (ImageView) view.getChildAt(i);
            image.setImageBitmap(markers.get(i).getIconBitmap());
            image.setContentDescription(markers.get(i).getTitle());
        }
        view.requestLayout();
    }

    /** Each marker's image with its bottom centre on the marker's point. */
    private final class MapLayout extends FrameLayout {
        MapLayout(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            Projection projection = getProjection();
            for (int i = 0; i < getChildCount(); i++) {
                View image = getChildAt(i);
                Point at = projection.toScreenLocation(markers.get(i).getPosition());
                int w = image.getMeasuredWidth();
                image.layout(at.x - w / 2, at.y - image.getMeasuredHeight(), at.x - w / 2 + w, at.y);
            }
        }
    }
}
