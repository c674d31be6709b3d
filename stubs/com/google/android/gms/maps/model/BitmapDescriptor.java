// Stand-in for Google Maps' BitmapDescriptor (Google Play services): the image a marker shows.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** The image, or null when it is a resource not yet decoded. */
    public final Bitmap bitmap;
    /** The drawable resource id, or 0 for a bitmap. */
    public final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
