/*
 * Links the measures database to the map. dataCursor reads every measure row and its point rows
 * into Utils.commonList. checkTouchPolygonExist later scans that list to find what a touch hit and
 * stores the match in Utils.selectedData. Hit tests run in world pixel coordinates at the current
 * zoom, so the line tolerance stays a fixed distance on screen at any zoom.
 */
package com.dortaro.maparea.map;

import android.content.Context;
import android.database.Cursor;

import com.dortaro.maparea.dbhelper.DroidAssetsDataBaseHelper;
import com.dortaro.maparea.utils.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the saved measures for the map and finds the one under a touch.
 */
public class DroidDataInstance {
    /**
     * How near, in screen pixels, a touch must come to a saved line to select it.
     */
    private static final double LINE_TOUCH_PIXELS = 20;

    /**
     * Refills Utils.commonList with every saved measure and its corner points, in stored order.
     */
    public static void dataCursor(Context context) {
        ArrayList<DroidMeasureData> list = new ArrayList<>();
        try {
            DroidAssetsDataBaseHelper dataBaseHelper = new DroidAssetsDataBaseHelper(context);
            // Measure rows are read by column position: 0 id, 1 name, 2 map type, 3 measure type,
            // 4 zoom, 5 units, 6 unit type, 7 perimeter, so a change in column order would shift
            // these fields.
            Cursor cursor = dataBaseHelper.getMeasureAllData();
            while (cursor.moveToNext()) {
                DroidMeasureData data = new DroidMeasureData();
                data.measureid = cursor.getInt(0);
                data.setMeasurename(cursor.getString(1));
                data.setMaptype(cursor.getInt(2));
                data.setMeasuretype(cursor.getInt(3));
                data.setZoomlevel(cursor.getString(4));
                data.setUnits(cursor.getString(5));
                data.setUnittype(cursor.getString(6));
                data.setPerimeter(cursor.getString(7));
                data.points = new ArrayList<>();
                Cursor points = dataBaseHelper.getPolygonlData(data.measureid);
                while (points.moveToNext()) {
                    // Point rows hold latitude and longitude as text in columns 1 and 2; rows
                    // whose column 3 is "1" are left out, leaving the corner points.
                    if (!"1".equals(points.getString(3))) {
                        data.points.add(new LatLng(Double.parseDouble(points.getString(1)), Double.parseDouble(points.getString(2))));
                    }
                }
                points.close();
                list.add(data);
            }
            cursor.close();
            dataBaseHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new list is assigned rather than the old one cleared, so a caller still holding the
        // old list keeps it unchanged.
        Utils.commonList = list;
    }

    /**
     * The id of the saved measure under the touch (inside an area, or within a few pixels of a
     * line at this zoom), which becomes Utils.selectedData; -1 when there is none.
     */
    public static int checkTouchPolygonExist(LatLng touch, float zoom) {
        // The touch is converted once, and every point is converted at the same zoom, so all
        // comparisons happen in one pixel space.
        double[] t = worldPixels(touch, zoom);
        for (DroidMeasureData data : Utils.commonList) {
            List<LatLng> points = data.points;
            boolean hit = false;
            // j trails i and starts at the last point, so each step sees edge (j, i), and the
            // first step sees the closing edge from last to first.
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                double[] a = worldPixels(points.get(i), zoom), b = worldPixels(points.get(j), zoom);
                if (data.measuretype == 1) {
                    // Ray casting: a touch inside the ring crosses its edges an odd number of times.
                    if ((a[1] > t[1]) != (b[1] > t[1]) && t[0] < (b[0] - a[0]) * (t[1] - a[1]) / (b[1] - a[1]) + a[0]) {
                        hit = !hit;
                    }
                } else if (i > 0 && segmentDistance(t, a, b) <= LINE_TOUCH_PIXELS) {
                    hit = true;
                }
            }
            // The first measure in list order that is hit wins, even when a later one overlaps it.
            if (hit) {
                Utils.selectedData = data;
                return data.measureid;
            }
        }
        // On a miss Utils.selectedData is left as it was.
        return -1;
    }

    /**
     * Web Mercator pixel coordinates of the whole world at this zoom, as the map draws it.
     */
    private static double[] worldPixels(LatLng point, float zoom) {
        // At zoom 0 the world is 256 pixels wide, and each zoom level doubles it; zoom 2 gives
        // 1024.
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(point.latitude));
        // x maps longitude -180..180 linearly onto 0..size; y puts the equator at size/2 and grows
        // southward. Example: latitude 0 and longitude 0 at zoom 0 give (128, 128).
        return new double[]{(point.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    /**
     * Distance from p to the nearest point of segment ab. f projects p onto ab and is clamped to
     * [0, 1], so points beyond either end measure to that endpoint; a zero-length segment measures
     * to a. Example: a=(0,0), b=(10,0), p=(15,3) gives f=1.5, clamped to 1, so the distance is
     * hypot(5,3), about 5.83.
     */
    private static double segmentDistance(double[] p, double[] a, double[] b) {
        double dx = b[0] - a[0], dy = b[1] - a[1];
        double length2 = dx * dx + dy * dy;
        double f = length2 == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / length2));
        return Math.hypot(p[0] - (a[0] + f * dx), p[1] - (a[1] + f * dy));
    }
}
