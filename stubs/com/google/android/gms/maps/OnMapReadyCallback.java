// Stand-in for Google Maps' OnMapReadyCallback (the maps need Play services, which this host
// lacks): told the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
