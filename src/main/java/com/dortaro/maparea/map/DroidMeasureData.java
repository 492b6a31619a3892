/*
 * Plain carrier for one saved measure, filled by DroidDataInstance.dataCursor from a database row
 * and read when a touch is hit-tested. Fields are public and also have getters and setters;
 * measureid and points are set directly, with no accessor.
 */
package com.dortaro.maparea.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * One saved measure: a row of the measurement table, with its corner points for the map.
 */
public class DroidMeasureData {
    public int measureid;
    public String measurename;
    /**
     * Kept as the integer read from the row; this class gives it no meaning.
     */
    public int maptype;
    /**
     * 1 area, 2 distance.
     */
    public int measuretype;
    /**
     * Kept as the text read from the row.
     */
    public String zoomlevel;
    /**
     * The value in base units (m² or m), as text.
     */
    public String units;
    public String unittype;
    public String perimeter;
    /**
     * Corner points only, in stored order; checkTouchPolygonExist treats them as a ring for areas
     * and as a path for distances.
     */
    public ArrayList<LatLng> points;

    public String getMeasurename() {
        return measurename;
    }

    public void setMeasurename(String measurename) {
        this.measurename = measurename;
    }

    public int getMaptype() {
        return maptype;
    }

    public void setMaptype(int maptype) {
        this.maptype = maptype;
    }

    public int getMeasuretype() {
        return measuretype;
    }

    public void setMeasuretype(int measuretype) {
        this.measuretype = measuretype;
    }

    public String getZoomlevel() {
        return zoomlevel;
    }

    public void setZoomlevel(String zoomlevel) {
        this.zoomlevel = zoomlevel;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(String perimeter) {
        this.perimeter = perimeter;
    }
}
