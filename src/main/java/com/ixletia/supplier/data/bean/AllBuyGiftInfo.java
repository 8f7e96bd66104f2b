/*
 * Holds four parallel lists for buy-and-gift data: PromotionInfo rows, BuyGiftHddpInfo rows,
 * BuyGiftZsdpInfo rows and BuyGiftXzmdInfo rows. Nothing here links rows across the lists, and
 * each field stays null until its setter runs.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class AllBuyGiftInfo {//菜品买赠表体

    private List<PromotionInfo> data1;//买赠商品信息
    private List<BuyGiftHddpInfo> data2;//买赠菜品对应菜品
    private List<BuyGiftZsdpInfo> data3;//买赠增送对应菜品
    private List<BuyGiftXzmdInfo> data4;//买赠限制门店

    public List<PromotionInfo> getData1() {
        return data1;
    }

    public void setData1(List<PromotionInfo> data1) {
        this.data1 = data1;
    }

    public List<BuyGiftHddpInfo> getData2() {
        return data2;
    }

    public void setData2(List<BuyGiftHddpInfo> data2) {
        this.data2 = data2;
    }

    public List<BuyGiftZsdpInfo> getData3() {
        return data3;
    }

    public void setData3(List<BuyGiftZsdpInfo> data3) {
        this.data3 = data3;
    }

    public List<BuyGiftXzmdInfo> getData4() {
        return data4;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show through
     * getData4.
     */
    public void setData4(List<BuyGiftXzmdInfo> data4) {
        this.data4 = data4;
    }
}
