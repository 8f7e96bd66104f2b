/*
 * Holds one price period's header strings and five pending maps, each keyed by a string:
 * PriceDateProInfo lines to insert, delete or update, and PriceDateBmInfo entries to delete or
 * insert. equals and hashCode use only cxdh, djzjm, sswr and time_type, so edits to the maps or to
 * the other header fields never change either result.
 */
package com.ixletia.supplier.data.bean;

import java.util.HashMap;
import java.util.Objects;

public class PriceDateInfo {
    /**
     * Each map starts empty rather than null, so the getters can be filled straight away; a setter
     * may still swap in another map or null.
     */
    private HashMap<String, PriceDateProInfo> insertProList = new HashMap<>();
    private HashMap<String, PriceDateProInfo> deleteProList = new HashMap<>();
    private HashMap<String, PriceDateProInfo> updateProList = new HashMap<>();
    private HashMap<String, PriceDateBmInfo> deleteMdList = new HashMap<>();
    private HashMap<String, PriceDateBmInfo> insertMdList = new HashMap<>();
    private String cxdh;
    private String bmbh;
    private String bmmc;
    private String xgsj;
    private String djzjm;
    private String cjsj;
    private String jsr;
    /**
     * sswr and time_type are compared by plain string equality, with no numeric normalisation like
     * PayWayInfo's amount, so "1" and "1.0" count as different.
     */
    private String sswr;
    /**
     * The underscore stays in the accessor names, getTime_type and setTime_type; PriceDateProInfo
     * has a field of the same name.
     */
    private String time_type;

    public HashMap<String, PriceDateProInfo> getInsertProList() {
        return insertProList;
    }

    public void setInsertProList(HashMap<String, PriceDateProInfo> insertProList) {
        this.insertProList = insertProList;
    }

    public HashMap<String, PriceDateProInfo> getDeleteProList() {
        return deleteProList;
    }

    public void setDeleteProList(HashMap<String, PriceDateProInfo> deleteProList) {
        this.deleteProList = deleteProList;
    }

    public HashMap<String, PriceDateProInfo> getUpdateProList() {
        return updateProList;
    }

    public void setUpdateProList(HashMap<String, PriceDateProInfo> updateProList) {
        this.updateProList = updateProList;
    }

    public HashMap<String, PriceDateBmInfo> getDeleteMdList() {
        return deleteMdList;
    }

    public void setDeleteMdList(HashMap<String, PriceDateBmInfo> deleteMdList) {
        this.deleteMdList = deleteMdList;
    }

    public HashMap<String, PriceDateBmInfo> getInsertMdList() {
        return insertMdList;
    }

    public void setInsertMdList(HashMap<String, PriceDateBmInfo> insertMdList) {
        this.insertMdList = insertMdList;
    }

    public String getCxdh() {
        return cxdh;
    }

    public void setCxdh(String cxdh) {
        this.cxdh = cxdh;
    }

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getDjzjm() {
        return djzjm;
    }

    public void setDjzjm(String djzjm) {
        this.djzjm = djzjm;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public String getJsr() {
        return jsr;
    }

    public void setJsr(String jsr) {
        this.jsr = jsr;
    }

    public String getSswr() {
        return sswr;
    }

    public void setSswr(String sswr) {
        this.sswr = sswr;
    }

    public String getTime_type() {
        return time_type;
    }

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }

    /**
     * Same values in the fields the price-period edit form holds (PriceDateEditFragment compares the
     * loaded period with the form to find unsaved changes); bmbh and bmmc follow the store list and
     * the product lines, whose changes the caller checks in the pending maps; xgsj and jsr are the
     * time and user of the save, and cjsj is not on the form.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PriceDateInfo)) return false;
        PriceDateInfo that = (PriceDateInfo) o;
        // Example: two periods with equal cxdh, djzjm, sswr and time_type but different bmmc, jsr
        // and a filled insertProList are equal; a null field matches only null.
        return Objects.equals(cxdh, that.cxdh) && Objects.equals(djzjm, that.djzjm)
                && Objects.equals(sswr, that.sswr) && Objects.equals(time_type, that.time_type);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four compared fields, so equal periods hash alike; setting any of
        // them while the object is a key in a hash-based collection leaves it in the wrong bucket.
        return Objects.hash(cxdh, djzjm, sswr, time_type);
    }
}
