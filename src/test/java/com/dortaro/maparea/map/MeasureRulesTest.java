/*
 * Checks DroidMapShape's sphere area and distance against closed forms, the Mathematics
 * conversions against exact unit factors, the tap hit test of
 * DroidDataInstance.checkTouchPolygonExist, and the read-back of a measure written by seed. The
 * last two share static state: the hit test assigns Utils.commonList and reads Utils.selectedData,
 * while dataCursor is expected to refill commonList from the database.
 */
package com.dortaro.maparea.map;

import com.dortaro.maparea.utils.Utils;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.dortaro.maparea.MapScreen.seed;
import static org.junit.Assert.assertEquals;

/**
 * The rules the measuring jobs rest on: sizes on the sphere, unit conversions, the hit test of a
 * saved shape and the stored form of a measure.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureRulesTest {
    /**
     * Sphere radius in metres behind every expected value; it must equal the radius DroidMapShape
     * uses, because the octant check allows only 1 m² of error.
     */
    private static final double R = 6371009;

    @Test
    public void sphereAreaAndLengthOfKnownShapes() {
        // An octant of the sphere is an eighth of its surface, whichever way round.
        assertEquals(Math.PI * R * R / 2, DroidMapShape.area(Arrays.asList(new LatLng(0, 0), new LatLng(0, 90), new LatLng(90, 0))), 1);
        assertEquals(Math.PI * R * R / 2, DroidMapShape.area(Arrays.asList(new LatLng(90, 0), new LatLng(0, 90), new LatLng(0, 0))), 1);
        // A square across the antimeridian is as large as the same square at Greenwich.
        double square = DroidMapShape.area(Arrays.asList(new LatLng(0, -0.5), new LatLng(0, 0.5), new LatLng(1, 0.5), new LatLng(1, -0.5)));
        // The edge from 179.5 to -179.5 must count as one degree eastward; read as a 359-degree
        // step, the area would be far larger than the Greenwich square's.
        assertEquals(square, DroidMapShape.area(Arrays.asList(new LatLng(0, 179.5), new LatLng(0, -179.5), new LatLng(1, -179.5), new LatLng(1, 179.5))), 1e-3);
        // One degree is about 111,195 m here, so the flat square is about 1.24e10 m²; the sphere's
        // cell is near sin 1° / rad(1°) ≈ 0.99995 of that, inside the 1e-4 relative tolerance.
        assertEquals(Math.pow(Math.toRadians(1) * R, 2), square, square * 1e-4);
        // A quarter meridian, and the same in both directions.
        assertEquals(Math.PI * R / 2, DroidMapShape.distance(new LatLng(0, 0), new LatLng(90, 0)), 1e-6);
        assertEquals(Math.PI * R, DroidMapShape.distance(new LatLng(0, -90), new LatLng(0, 90)), 1e-6);
    }

    @Test
    public void unitConversionsUseTheExactFactors() {
        // Each call gets exactly one unit's worth, so 1 within 1e-12 needs these exact factors; a
        // rounded acre of 4046.86 m² would miss by about 9e-7.
        assertEquals(1, Mathematics.getMeter2toHacter(10000), 1e-12);
        assertEquals(1, Mathematics.getMeter2toAcer(4046.8564224), 1e-12);
        assertEquals(1, Mathematics.getMeter2toKiloMeter2(1e6), 1e-12);
        assertEquals(1, Mathematics.getMeter2toFeet2(0.3048 * 0.3048), 1e-12);
        assertEquals(1, Mathematics.getMeter2toYard2(0.9144 * 0.9144), 1e-12);
        assertEquals(1, Mathematics.getMeter2toMile2(1609.344 * 1609.344), 1e-12);
        assertEquals(1, Mathematics.getMetertoKm(1000), 1e-12);
        assertEquals(1, Mathematics.getMetertoFeet(0.3048), 1e-12);
        assertEquals(1, Mathematics.getMetertoYard(0.9144), 1e-12);
        assertEquals(1, Mathematics.getMetertoMile(1609.344), 1e-12);
    }

    @Test
    public void hitTestFindsTheAreaUnderATouchAndALineWithinAFewPixelsAtThatZoom() {
        // Measure 1 is a closed square 0.01° (about 1.1 km) on a side at the origin; measure 2, of
        // type 2, is three points hit as a line.
        Utils.commonList = new ArrayList<>(Arrays.asList(
                measure(1, 1, new LatLng(0, 0), new LatLng(0, 0.01), new LatLng(0.01, 0.01), new LatLng(0.01, 0)),
                measure(2, 2, new LatLng(0.02, 0), new LatLng(0.02, 0.01), new LatLng(0.03, 0.01))));
        assertEquals(1, DroidDataInstance.checkTouchPolygonExist(new LatLng(0.005, 0.005), 17));
        assertEquals(1, Utils.selectedData.measureid);
        assertEquals(-1, DroidDataInstance.checkTouchPolygonExist(new LatLng(0.005, 0.015), 17));
        assertEquals(-1, DroidDataInstance.checkTouchPolygonExist(new LatLng(0.015, 0.005), 17)); // no closing edge
        // 0.0001 degrees (11 m) off the line is 9 pixels at zoom 17; 0.001 degrees is 93 there, 3 at zoom 12.
        assertEquals(2, DroidDataInstance.checkTouchPolygonExist(new LatLng(0.0201, 0.005), 17));
        // 0.001° is 0.001 / 360 × 256 × 2^17 ≈ 93 pixels, too far; at zoom 12 it is ×2^12 ≈ 3
        // pixels, so the allowed distance lies from 9 up to below 93 pixels.
        assertEquals(-1, DroidDataInstance.checkTouchPolygonExist(new LatLng(0.021, 0.005), 17));
        assertEquals(2, DroidDataInstance.checkTouchPolygonExist(new LatLng(0.021, 0.005), 12));
    }

    @Test
    public void aSavedMeasureIsReadBackWithItsCornersInOrder() throws Exception {
        int id = seed("Garden", 1, 42.5, new LatLng(1, 2), new LatLng(1, 3), new LatLng(2, 3));
        DroidDataInstance.dataCursor(RuntimeEnvironment.getApplication());
        assertEquals(1, Utils.commonList.size());
        DroidMeasureData data = Utils.commonList.get(0);
        assertEquals(id, data.measureid);
        assertEquals("Garden", data.measurename);
        assertEquals(1, data.measuretype);
        // Units and zoom are read back as text; "17.0" is expected even though seed is given no
        // zoom.
        assertEquals("42.5", data.units);
        assertEquals("17.0", data.zoomlevel);
        assertEquals(Arrays.asList(new LatLng(1, 2), new LatLng(1, 3), new LatLng(2, 3)), data.points);
    }

    private static DroidMeasureData measure(int id, int type, LatLng... points) {
        DroidMeasureData data = new DroidMeasureData();
        data.measureid = id;
        data.measuretype = type;
        // Copied into an ArrayList so the list can grow, which the fixed-size Arrays.asList view
        // cannot; the other fields keep their defaults.
        data.points = new ArrayList<>(Arrays.asList(points));
        return data;
    }
}
