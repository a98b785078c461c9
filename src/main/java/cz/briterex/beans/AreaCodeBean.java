/*
 * A read-only pair of a region's display name and its dialing code, with getters only.
 */
package cz.briterex.beans;

/**
 * 手机号国家/地区区号（本地数据）。
 */
public class AreaCodeBean {

    private String area_name;
    //区号，不带 +
    private String area_code;

    public String getArea_name() {
        return area_name;
    }

    public String getArea_code() {
        return area_code;
    }
}
