// Stands in for the Baidu location SDK's BDLocation: one position fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(int locType, double latitude, double longitude, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always 0 here, unlike the Baidu SDK, which gives the fix's accuracy radius.
     */
    public float getRadius() {
        return 0f;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return city + latitude + "," + longitude;
    }
}
