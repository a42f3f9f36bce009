// Stand-in for Google Maps' CameraUpdate (the maps need Play services, which this host lacks): a
// camera move to a new position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
