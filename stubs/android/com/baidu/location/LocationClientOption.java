// Stand-in for the Baidu location SDK (not served here): request options, kept as set.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private LocationMode mode = LocationMode.Hight_Accuracy;
    private String coorType, addrType;
    private int scanSpan;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setAddrType(String addrType) { this.addrType = addrType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
}
