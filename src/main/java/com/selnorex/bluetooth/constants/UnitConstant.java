/*
 * Unit-system flags and multiplication factors for converting distance, height and weight between
 * metric and US units.
 */
package com.selnorex.bluetooth.constants;

public class UnitConstant {
    private static final String TAG = UnitConstant.class.getSimpleName();

    /**
     * Byte flags for the unit system: 0 means metric and 1 means US.
     */
    public static final byte UNIT_METRIC = 0;
    public static final byte UNIT_US = 1;

    /**
     * 长度转换
     */
    public static final double UNIT_US2METRIC_DIS = 1.609344;

    /**
     * Rounded inverse of the mile factor, so 10 km × 0.6214 gives 6.214 miles, and converting back
     * gives about 10.0005 km rather than exactly 10.
     */
    public static final double UNIT_METRIC2US_DIS = 0.6214;


    /**
     * 身高转换
     */
    public static final double UNIT_US2METRIC_HEIGHT = 2.54;

    public static final double UNIT_METRIC2US_HEIGHT = 0.3937;

    public static final int UNIT_FT_TO_IN_HEIGHT = 12;

    /**
     * Rounded value of 1/12, so 24 inches × 0.0833 gives 1.9992 feet rather than 2.
     */
    public static final double UNIT_IN_TO_FT_HEIGHT = 0.0833;

    /**
     * 体重转换
     */
    public static final double UNIT_US2METRIC_WIGHT = 0.4536;

    public static final double UNIT_METRIC2US_WIGHT = 2.2046;
}
