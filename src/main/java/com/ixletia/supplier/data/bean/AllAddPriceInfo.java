/*
 * Bundles three lists for one record set: PromotionInfo rows, BuyGiftZsdpInfo rows and
 * BuyGiftXzmdInfo rows. Each setter stores the list it is given, and each getter returns that same
 * reference, which stays null until set.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class AllAddPriceInfo {
    private List<PromotionInfo> data1;//商品信息
    private List<BuyGiftZsdpInfo> data2;//增送对应菜品
    private List<BuyGiftXzmdInfo> data3;

    public List<PromotionInfo> getData1() {
        return data1;
    }

    public void setData1(List<PromotionInfo> data1) {
        this.data1 = data1;
    }

    public List<BuyGiftZsdpInfo> getData2() {
        return data2;
    }

    public void setData2(List<BuyGiftZsdpInfo> data2) {
        this.data2 = data2;
    }

    public List<BuyGiftXzmdInfo> getData3() {
        return data3;
    }

    public void setData3(List<BuyGiftXzmdInfo> data3) {
        this.data3 = data3;
    }
}
