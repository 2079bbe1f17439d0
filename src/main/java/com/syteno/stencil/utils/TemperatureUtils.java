package com.syteno.stencil.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The temperature unit the phone's region uses.
 */
public class TemperatureUtils {

    /** Regions that measure temperature in Fahrenheit. */
    private static final List<String> FAHRENHEIT_REGIONS = Arrays.asList("US", "LR", "MM", "BS", "BZ", "KY", "PW");

    public static boolean isFahrenheit() {
        return FAHRENHEIT_REGIONS.contains(Locale.getDefault().getCountry());
    }
}
