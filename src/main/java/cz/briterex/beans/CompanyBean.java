/*
 * A host unit's details, including name, logo, contacts and location, all read-only through
 * getters. num and number are public and have no accessors, so callers use the fields directly.
 * number is a String, while num is an int.
 */
package cz.briterex.beans;

/**
 * 承办单位。num（星级）和 number 由调用方直接读取。
 */
public class CompanyBean {

    private String id;
    private String name;
    private String logo;
    /**
     * The address is separate from country, province and city, and each is kept as its own string.
     */
    private String address;
    private String linkman;
    private String linkphone;
    private String email;
    private String country;
    private String province;
    private String city;
    public int num;
    public String number;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
