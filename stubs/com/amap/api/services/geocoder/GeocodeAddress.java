// Stand-in for AMap search SDK's GeocodeAddress (AMap's web services can't be reached here): one geocoding match.
// The public constructor is the stand-in's own, for the places added to PlaceRegistry.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String adcode;
    private final String level;
    private final LatLonPoint latLonPoint;

    /**
     * @param formatAddress full address, e.g. province + city + district + street
     * @param level         match level as AMap names it: "省", "市", "区县", or e.g. "兴趣点"
     */
    public GeocodeAddress(String formatAddress, String province, String city, String cityCode, String district,
                          String adcode, String level, LatLonPoint latLonPoint) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.adcode = adcode;
        this.level = level;
        this.latLonPoint = latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getLevel() {
        return level;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
