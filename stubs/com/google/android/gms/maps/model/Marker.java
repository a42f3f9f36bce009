// Stand-in for Google Maps' Marker (the maps need Play services, which this host lacks): a marker
// on the map; moving it redraws the map.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final Runnable onMove;

    /** Made by GoogleMap.addMarker, which redraws its map when the marker moves. */
    public Marker(MarkerOptions options, Runnable onMove) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position set for the marker");
        }
        position = options.position;
        title = options.title;
        icon = options.icon;
        this.onMove = onMove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null");
        }
        position = latLng;
        onMove.run();
    }

    public String getTitle() {
        return title;
    }

    /** The marker's image (null: the map's default pin). */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }
}
