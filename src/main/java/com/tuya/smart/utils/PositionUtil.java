/*
 * Turns a GCJ-02 point back to WGS-84 by working out the forward WGS-84 to GCJ-02 shift at the
 * given point and taking it off once. The forward shift comes from two polynomial-and-sine
 * formulas in the point's offset from (105, 35). Radii built from A and EE then scale that shift
 * from metres to degrees.
 */
package com.tuya.smart.utils;

/**
 * Map datum conversion: the GCJ-02 coordinates that maps in China use, back to WGS-84 (GPS).
 * Outside China both are the same.
 */
public class PositionUtil {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static class Gps {
        private final double wgLat;
        private final double wgLon;

        public Gps(double wgLat, double wgLon) {
            this.wgLat = wgLat;
            this.wgLon = wgLon;
        }

        public double getWgLat() {
            return wgLat;
        }

        public double getWgLon() {
            return wgLon;
        }
    }

    /** The WGS-84 point whose GCJ-02 shift lands near the given point (one step back). */
    public static Gps gcj_To_Gps84(double lat, double lon) {
        Gps shifted = gps84_To_Gcj02(lat, lon);
        // Treats the shift as equal at both points: a GCJ latitude of 30.000 shifted to 30.002
        // gives 2 × 30.000 − 30.002 = 29.998. The shift is measured at the GCJ point, not at the
        // true one, so a small error remains.
        return new Gps(lat * 2 - shifted.getWgLat(), lon * 2 - shifted.getWgLon());
    }

    private static Gps gps84_To_Gcj02(double lat, double lon) {
        // Outside this box no shift is applied, so gcj_To_Gps84 returns the point unchanged (2 ×
        // lat − lat = lat).
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new Gps(lat, lon);
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides the offset by metres per degree of latitude (meridian radius of curvature × π /
        // 180); the next line does the same for longitude with the parallel's radius.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new Gps(lat + dLat, lon + dLon);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
