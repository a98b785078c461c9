/*
 * Pairs a province id with its name; both are set only by the constructor and never change.
 */
package cz.briterex.beans;

public class ProvinceBean {

    private String id;
    private String province;

    public ProvinceBean(String id, String province) {
        this.id = id;
        this.province = province;
    }

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }
}
