/*
 * Holds two strings, no and goods, each with a getter and a setter and no checks, so unset values
 * read as null.
 */
package com.ixletia.supplier.data.bean;

public class OrderSearchInfo {
    private String no;
    private String goods;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }
}
