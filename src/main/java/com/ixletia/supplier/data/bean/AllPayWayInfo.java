/*
 * Holds three lists of pay-way data, PayWayInfo, PayWaySyfwInfo and PayWayStoreInfo, in data1 to
 * data3. The setters keep the caller's references, and the getters hand back the same lists.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class AllPayWayInfo {
    private List<PayWayInfo> data1;//表体1
    private List<PayWaySyfwInfo> data2;//表体2
    private List<PayWayStoreInfo> data3;//表体3

    public List<PayWayInfo> getData1() {
        return data1;
    }

    public void setData1(List<PayWayInfo> data1) {
        this.data1 = data1;
    }

    public List<PayWaySyfwInfo> getData2() {
        return data2;
    }

    public void setData2(List<PayWaySyfwInfo> data2) {
        this.data2 = data2;
    }

    public List<PayWayStoreInfo> getData3() {
        return data3;
    }

    public void setData3(List<PayWayStoreInfo> data3) {
        this.data3 = data3;
    }
}
