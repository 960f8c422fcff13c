// Stands in for the Baidu location SDK's LocationClientOption. The stand-in keeps the options and
// uses none of them.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private String addrType = "";

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int millis) {
    }

    public void setIsNeedAddress(boolean need) {
        addrType = need ? "all" : "";
    }

    public String getAddrType() {
        return addrType;
    }

    public void setLocationMode(LocationMode mode) {
    }
}
