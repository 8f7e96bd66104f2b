/*
 * Pairs data1, a list of ProductInfo, with data2, a list of ProStoreInfo; both have getters only
 * and read null until filled.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class ProDetailInfo {
    private List<ProductInfo> data1;
    private List<ProStoreInfo> data2;

    public List<ProductInfo> getData1() {
        return data1;
    }

    public List<ProStoreInfo> getData2() {
        return data2;
    }
}
