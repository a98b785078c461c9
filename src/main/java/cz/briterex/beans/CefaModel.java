/*
 * A generic page wrapper whose type parameter is the item type, so one class serves every paged
 * list. Fields that an endpoint does not send stay 0, or null for the list.
 */
package cz.briterex.beans;

import java.util.List;

/**
 * 分页列表的外层：list 是当前页，total 是总数；is_auth、student_price 只有个别接口返回。
 */
public class CefaModel<T> {

    private List<T> list;
    private int total;
    //课件是否已授权
    private int is_auth;
    //学生培训单价
    private double student_price;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public double getStudent_price() {
        return student_price;
    }
}
