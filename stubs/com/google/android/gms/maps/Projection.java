// Stand-in for Google Maps' Projection (the maps need Play services, which this host lacks): where
// a point of the earth falls on the map view, in the Web Mercator projection of the camera's
// position (a world of 256 dp at zoom 0, doubling with each zoom level).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double world;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.world = 256 * density * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location) - x(camera.target);
        dx -= world * Math.floor(dx / world + 0.5); // the shorter way round the earth
        return new Point((int) Math.round(width / 2.0 + dx),
                (int) Math.round(height / 2.0 + y(location) - y(camera.target)));
    }

    private double x(LatLng p) {
        return (p.longitude + 180) / 360 * world;
    }

    private double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
