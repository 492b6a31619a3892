/*
 * Plain holder for a measure's name, its units and its unit type. Each is a string set in the
 * constructor and exposed through getters and setters. It is the element type of the list field
 * kept by DroidSavedMeasureListActivity.
 */
package com.dortaro.maparea.activity;

public class modelclass {
    String Measurename;
    String units;
    String unitstype;

    public  modelclass(String measurename,String units,String unitstype){
        this.Measurename=measurename;
        this.units=units;
        this.unitstype=unitstype;
    }

    public String getMeasurename() {
        return Measurename;
    }

    public void setMeasurename(String measurename) {
        Measurename = measurename;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnitstype() {
        return unitstype;
    }

    public void setUnitstype(String unitstype) {
        this.unitstype = unitstype;
    }
}
