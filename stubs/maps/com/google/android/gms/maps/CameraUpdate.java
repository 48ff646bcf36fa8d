// Stand-in for the Maps SDK (the served play-services-maps needs Google Play services to make a map,
// and this machine has none): only the members the app calls. A camera move: the point to centre on and
// the zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
