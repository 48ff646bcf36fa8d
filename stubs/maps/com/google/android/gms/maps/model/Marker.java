// Stand-in for the Maps SDK (the served play-services-maps needs Google Play services to make a map,
// and this machine has none): only the members the app calls. A marker on the map, made by
// GoogleMap.addMarker; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final Consumer<Marker> removal;

    public Marker(LatLng position, Consumer<Marker> removal) {
        this.position = position;
        this.removal = removal;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        removal.accept(this);
    }
}
