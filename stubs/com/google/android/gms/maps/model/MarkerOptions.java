// Stand-in for Google Maps' MarkerOptions (Google Play services).
package com.google.android.gms.maps.model;

/**
 * Keeps what a marker needs here; the stand-in draws nothing, so the anchor is not kept.
 */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
