/*
 * Pairs a list of StockOrderInfo (data1) with a list of GoodsInfo (data2); both are read-only here
 * and null until the object is filled.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class StockOrderDetailInfo {
    private List<StockOrderInfo> data1;
    private List<GoodsInfo> data2;

    public List<StockOrderInfo> getData1() {
        return data1;
    }

    public List<GoodsInfo> getData2() {
        return data2;
    }
}
