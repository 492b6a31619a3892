// Stand-in for the Google Maps Projection: Web Mercator (256-pixel tiles times 2^zoom) with the
// camera target at the centre of the map's view.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double worldSize, centreX, centreY, halfWidth, halfHeight;

    /**
     * Only target and zoom are read, so points map as if bearing and tilt were zero, unlike the
     * real projection.
     */
    Projection(CameraPosition camera, View view) {
        worldSize = 256 * Math.pow(2, camera.zoom);
        centreX = worldX(camera.target.longitude);
        centreY = worldY(camera.target.latitude);
        halfWidth = view.getWidth() / 2.0;
        halfHeight = view.getHeight() / 2.0;
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location.longitude) - centreX + halfWidth),
                (int) Math.round(worldY(location.latitude) - centreY + halfHeight));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - halfWidth + centreX;
        double y = point.y - halfHeight + centreY;
        double longitude = x / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
