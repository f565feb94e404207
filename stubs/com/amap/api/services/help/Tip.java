// Stand-in for AMap search SDK's Tip (AMap's web services can't be reached here): one input tip. District is
// province + city + district; district + address gives the place's full address back.
package com.amap.api.services.help;

public class Tip {
    private final String name;
    private final String district;
    private final String address;

    public Tip(String name, String district, String address) {
        this.name = name;
        this.district = district;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
