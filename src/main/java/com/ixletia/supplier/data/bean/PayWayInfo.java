/*
 * Holds one pay way's form fields together with four pending maps, each keyed by a string: store
 * entries to insert or delete, and PayWaySyfwInfo entries to insert or delete. equals and hashCode
 * look only at the form fields, with dyqmz normalised as a number through amount. Two instances
 * built from differing text for one amount still compare equal, and changes in the maps leave the
 * result untouched.
 */
package com.ixletia.supplier.data.bean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Objects;

public class PayWayInfo {
    /**
     * Created empty, so the getters return a map the caller can fill without a null check; a
     * setter can still replace it with null.
     */
    private HashMap<String, PayWayStoreInfo> insertStoreList = new HashMap<>();
    private HashMap<String, PayWayStoreInfo> deleteStoreList = new HashMap<>();
    private HashMap<String, PayWaySyfwInfo> insertSyfwList = new HashMap<>();
    private HashMap<String, PayWaySyfwInfo> deleteSyfwList = new HashMap<>();
    private String nr;
    private String fklb;
    private String fkfs;
    private String dyqmz;
    private String by4;
    private String by5;
    private String by2;
    private String by7;
    private String dyjejf;
    private String by9;
    private String xgsj;
    private String bm;
    /**
     * An int, so it is 0 until set and compares with ==.
     */
    private int xl;
    /**
     * Read-only here: bz has a getter and no setter.
     */
    private String bz;

    public HashMap<String, PayWayStoreInfo> getInsertStoreList() {
        return insertStoreList;
    }

    public void setInsertStoreList(HashMap<String, PayWayStoreInfo> insertStoreList) {
        this.insertStoreList = insertStoreList;
    }

    public HashMap<String, PayWayStoreInfo> getDeleteStoreList() {
        return deleteStoreList;
    }

    public void setDeleteStoreList(HashMap<String, PayWayStoreInfo> deleteStoreList) {
        this.deleteStoreList = deleteStoreList;
    }

    public HashMap<String, PayWaySyfwInfo> getInsertSyfwList() {
        return insertSyfwList;
    }

    public void setInsertSyfwList(HashMap<String, PayWaySyfwInfo> insertSyfwList) {
        this.insertSyfwList = insertSyfwList;
    }

    public HashMap<String, PayWaySyfwInfo> getDeleteSyfwList() {
        return deleteSyfwList;
    }

    public void setDeleteSyfwList(HashMap<String, PayWaySyfwInfo> deleteSyfwList) {
        this.deleteSyfwList = deleteSyfwList;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getFklb() {
        return fklb;
    }

    public void setFklb(String fklb) {
        this.fklb = fklb;
    }

    public String getFkfs() {
        return fkfs;
    }

    public void setFkfs(String fkfs) {
        this.fkfs = fkfs;
    }

    public String getDyqmz() {
        return dyqmz;
    }

    public void setDyqmz(String dyqmz) {
        this.dyqmz = dyqmz;
    }

    public String getBy4() {
        return by4;
    }

    public void setBy4(String by4) {
        this.by4 = by4;
    }

    public String getBy5() {
        return by5;
    }

    public void setBy5(String by5) {
        this.by5 = by5;
    }

    public String getBy2() {
        return by2;
    }

    public void setBy2(String by2) {
        this.by2 = by2;
    }

    public String getBy7() {
        return by7;
    }

    public void setBy7(String by7) {
        this.by7 = by7;
    }

    public String getDyjejf() {
        return dyjejf;
    }

    public void setDyjejf(String dyjejf) {
        this.dyjejf = dyjejf;
    }

    public String getBy9() {
        return by9;
    }

    public void setBy9(String by9) {
        this.by9 = by9;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public int getXl() {
        return xl;
    }

    public void setXl(int xl) {
        this.xl = xl;
    }

    public String getBz() {
        return bz;
    }

    /**
     * Same values in the fields the pay-way edit form holds (PayWayEditFragment compares the loaded
     * pay way with the form to find unsaved changes); dyqmz compares as an amount (the server's
     * "50.0000" stands on the form as "50.00"), xgsj is stamped at each build of the form, bz is not
     * on it, and the pending maps are checked by the caller.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PayWayInfo)) return false;
        PayWayInfo that = (PayWayInfo) o;
        // Example: xl 3 and equal strings everywhere, dyqmz "50.0000" against "50.00"; both
        // amounts strip to 5E+1, so the result is true even though the strings differ.
        return xl == that.xl && Objects.equals(bm, that.bm) && Objects.equals(nr, that.nr)
                && Objects.equals(fklb, that.fklb) && Objects.equals(fkfs, that.fkfs)
                && Objects.equals(amount(dyqmz), amount(that.dyqmz)) && Objects.equals(by4, that.by4)
                && Objects.equals(by5, that.by5) && Objects.equals(by2, that.by2)
                && Objects.equals(by7, that.by7) && Objects.equals(dyjejf, that.dyjejf)
                && Objects.equals(by9, that.by9);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the values equals compares, with dyqmz passed through amount too, so
        // equal instances always hash alike; editing any of these fields while the instance sits
        // in a hash-based set or serves as a map key strands it there.
        return Objects.hash(xl, bm, nr, fklb, fkfs, amount(dyqmz), by4, by5, by2, by7, dyjejf, by9);
    }

    private static Object amount(String value) {
        try {
            // stripTrailingZeros removes scale differences, so "50", "50.0" and "50.0000" all
            // become 5E+1 and compare equal under BigDecimal.equals, which otherwise counts scale.
            return new BigDecimal(value).stripTrailingZeros();
        } catch (RuntimeException e) {
            // Covers both null, where the BigDecimal constructor throws NullPointerException, and
            // non-numeric text, which throws NumberFormatException. The raw value is then compared
            // as is, so two nulls match and a non-number never equals a parsed amount.
            return value;
        }
    }
}
