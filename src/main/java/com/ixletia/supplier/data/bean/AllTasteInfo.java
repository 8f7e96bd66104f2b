/*
 * Holds TasteInfo, TasteDydpInfo and TasteDymdInfo lists in data1 to data3. Each is kept by
 * reference and is null until set.
 */
package com.ixletia.supplier.data.bean;

import java.util.List;

public class AllTasteInfo {
    /**
     * Has no label in the source, unlike data2 and data3.
     */
    private List<TasteInfo> data1;
    private List<TasteDydpInfo> data2;//对应菜品
    private List<TasteDymdInfo> data3;//限制门店

    public List<TasteInfo> getData1() {
        return data1;
    }

    public void setData1(List<TasteInfo> data1) {
        this.data1 = data1;
    }

    public List<TasteDydpInfo> getData2() {
        return data2;
    }

    public void setData2(List<TasteDydpInfo> data2) {
        this.data2 = data2;
    }

    public List<TasteDymdInfo> getData3() {
        return data3;
    }

    public void setData3(List<TasteDymdInfo> data3) {
        this.data3 = data3;
    }
}
