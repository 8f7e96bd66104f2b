/*
 * Carries CateDiscountInfo header rows, CateDiscountLbInfo rows and BuyGiftXzmdInfo rows. These
 * are the same element types that CateDiscountInfo keeps in its String-keyed maps, but nothing
 * here fills those maps from the lists.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class AllCateDiscountInfo {
    private List<CateDiscountInfo> data1;
    private List<CateDiscountLbInfo> data2;
    private List<BuyGiftXzmdInfo> data3;

    public List<CateDiscountInfo> getData1() {
        return data1;
    }

    public void setData1(List<CateDiscountInfo> data1) {
        this.data1 = data1;
    }

    public List<CateDiscountLbInfo> getData2() {
        return data2;
    }

    public void setData2(List<CateDiscountLbInfo> data2) {
        this.data2 = data2;
    }

    public List<BuyGiftXzmdInfo> getData3() {
        return data3;
    }

    public void setData3(List<BuyGiftXzmdInfo> data3) {
        this.data3 = data3;
    }
}
