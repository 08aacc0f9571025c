/*
 * Holds the reduced set of address fields (id, name, province, district, first address line and
 * numberProvince) for list screens that group addresses. Each field is a String read and written
 * through plain accessors with no conversion.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAddress;

/**
 * Address row grouped for the browse-by-province and browse-by-district lists.
 */
public class ByAddress {

    private String id;
    private String name;
    private String province;
    private String addrLine1;
    /**
     * Kept as a String, so comparing values orders them as text rather than as numbers. For
     * example, "10" sorts before "9" because '1' comes before '9'.
     */
    private String numberProvince;
    private String district;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddrLine1() {
        return addrLine1;
    }

    public void setAddrLine1(String addrLine1) {
        this.addrLine1 = addrLine1;
    }

    public String getNumberProvince() {
        return numberProvince;
    }

    public void setNumberProvince(String numberProvince) {
        this.numberProvince = numberProvince;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
