/*
 * Holds three lists for a price-effective-date record: PriceDateInfo, PriceDateBmInfo and
 * PriceDateProInfo rows. They are stored and returned as given, and nothing here relates one
 * list's rows to another's.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class AllPriceDateInfo {
    private List<PriceDateInfo> data1;//价格生效日期表头
    private List<PriceDateBmInfo> data2;//门店
    private List<PriceDateProInfo> data3;//价格生效日期主表

    public List<PriceDateInfo> getData1() {
        return data1;
    }

    public void setData1(List<PriceDateInfo> data1) {
        this.data1 = data1;
    }

    public List<PriceDateBmInfo> getData2() {
        return data2;
    }

    public void setData2(List<PriceDateBmInfo> data2) {
        this.data2 = data2;
    }

    public List<PriceDateProInfo> getData3() {
        return data3;
    }

    public void setData3(List<PriceDateProInfo> data3) {
        this.data3 = data3;
    }
}
