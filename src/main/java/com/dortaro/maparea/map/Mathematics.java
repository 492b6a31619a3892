/*
 * Static converters that divide a value in square meters or meters by the size of the target unit
 * in the same base unit.
 */
package com.dortaro.maparea.map;

/**
 * Unit conversions for display: areas from square meters, distances from meters.
 */
public class Mathematics {
    /**
     * Foot, yard and mile in meters; the square units are these values squared.
     */
    private static final double FOOT = 0.3048;
    private static final double YARD = 0.9144;
    private static final double MILE = 1609.344;
    private static final double HECTARE = 10000;
    /**
     * An acre in square meters, as HECTARE is 10000 square meters.
     */
    private static final double ACRE = 4046.8564224;

    public static double getMeter2toKiloMeter2(double sqmeter) {
        return sqmeter / 1000000;
    }

    public static double getMeter2toFeet2(double sqmeter) {
        // Example: 1 square meter over 0.09290304 is about 10.764 square feet.
        return sqmeter / (FOOT * FOOT);
    }

    public static double getMeter2toYard2(double sqmeter) {
        return sqmeter / (YARD * YARD);
    }

    public static double getMeter2toMile2(double sqmeter) {
        return sqmeter / (MILE * MILE);
    }

    public static double getMeter2toHacter(double sqmeter) {
        return sqmeter / HECTARE;
    }

    public static double getMeter2toAcer(double sqmeter) {
        // Example: 10000 square meters, one hectare, is about 2.471 acres.
        return sqmeter / ACRE;
    }

    public static double getMetertoKm(double meter) {
        return meter / 1000;
    }

    public static double getMetertoFeet(double meter) {
        return meter / FOOT;
    }

    public static double getMetertoYard(double meter) {
        return meter / YARD;
    }

    public static double getMetertoMile(double meter) {
        // Example: 1609.344 m gives exactly 1 mile.
        return meter / MILE;
    }
}
