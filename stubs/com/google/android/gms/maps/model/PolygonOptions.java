// Stand-in for Google Maps' PolygonOptions (Google Play services).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the points; the stand-in draws nothing, so the styling is not kept.
 */
public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();

    public PolygonOptions addAll(Iterable points) {
        for (Object point : points) {
            this.points.add((LatLng) point);
        }
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }
}
