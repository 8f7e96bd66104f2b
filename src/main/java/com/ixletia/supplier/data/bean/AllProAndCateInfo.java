/*
 * Pairs a ProCateInfo list with a ProductInfo list. The two lists are set separately, and nothing
 * here matches products to categories.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class AllProAndCateInfo {
    private List<ProCateInfo> data1;//菜单类别
    private List<ProductInfo> data2;//菜品信息

    public List<ProCateInfo> getData1() {
        return data1;
    }

    public void setData1(List<ProCateInfo> data1) {
        this.data1 = data1;
    }

    public List<ProductInfo> getData2() {
        return data2;
    }

    public void setData2(List<ProductInfo> data2) {
        this.data2 = data2;
    }
}
