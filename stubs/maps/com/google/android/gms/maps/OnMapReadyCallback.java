// Stand-in for the Maps SDK (the served play-services-maps needs Google Play services to make a map,
// and this machine has none): only the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
