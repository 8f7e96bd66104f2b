/*
 * Holds one taste's scalar fields (nr, dycp, lx, sfzx, sfdx, dejj, zdbz, pzbm and the int pxh)
 * together with four pending-change maps: inserts and deletes of TasteDydpInfo and of
 * TasteDymdInfo, each keyed by String. The maps start empty and the getters hand out the live
 * maps, so callers add or remove entries directly on this object. equals and hashCode cover the
 * scalar fields only, never the maps.
 */
package com.ixletia.supplier.data.bean;

import java.util.HashMap;
import java.util.Objects;

public class TasteInfo {
    /**
     * Created empty so the getters never return null unless a setter is given null. An entry with
     * an existing key replaces the old one, so one key holds at most one pending item.
     */
    private HashMap<String, TasteDydpInfo> insertDydpList = new HashMap<>();
    private HashMap<String, TasteDydpInfo> deleteDydpList = new HashMap<>();
    private HashMap<String, TasteDymdInfo> insertDymdList = new HashMap<>();
    private HashMap<String, TasteDymdInfo> deleteDymdList = new HashMap<>();
    private String nr;
    private String dycp;
    private String lx;
    private String sfzx;
    private String sfdx;
    private String dejj;
    private String zdbz;
    private String pzbm;
    private int pxh;

    public HashMap<String, TasteDydpInfo> getInsertDydpList() {
        return insertDydpList;
    }

    /**
     * Replaces the map reference outright; the previous map and anything added to it are no longer
     * reachable through this object.
     */
    public void setInsertDydpList(HashMap<String, TasteDydpInfo> insertDydpList) {
        this.insertDydpList = insertDydpList;
    }

    public HashMap<String, TasteDydpInfo> getDeleteDydpList() {
        return deleteDydpList;
    }

    public void setDeleteDydpList(HashMap<String, TasteDydpInfo> deleteDydpList) {
        this.deleteDydpList = deleteDydpList;
    }

    public HashMap<String, TasteDymdInfo> getInsertDymdList() {
        return insertDymdList;
    }

    public void setInsertDymdList(HashMap<String, TasteDymdInfo> insertDymdList) {
        this.insertDymdList = insertDymdList;
    }

    public HashMap<String, TasteDymdInfo> getDeleteDymdList() {
        return deleteDymdList;
    }

    public void setDeleteDymdList(HashMap<String, TasteDymdInfo> deleteDymdList) {
        this.deleteDymdList = deleteDymdList;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getDycp() {
        return dycp;
    }

    public void setDycp(String dycp) {
        this.dycp = dycp;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getSfzx() {
        return sfzx;
    }

    public void setSfzx(String sfzx) {
        this.sfzx = sfzx;
    }

    public String getSfdx() {
        return sfdx;
    }

    public void setSfdx(String sfdx) {
        this.sfdx = sfdx;
    }

    public String getDejj() {
        return dejj;
    }

    public void setDejj(String dejj) {
        this.dejj = dejj;
    }

    public String getZdbz() {
        return zdbz;
    }

    public void setZdbz(String zdbz) {
        this.zdbz = zdbz;
    }

    public String getPzbm() {
        return pzbm;
    }

    public void setPzbm(String pzbm) {
        this.pzbm = pzbm;
    }

    public int getPxh() {
        return pxh;
    }

    public void setPxh(int pxh) {
        this.pxh = pxh;
    }

    /**
     * Same values in the fields the taste edit form holds (TasteEditFragment compares the loaded
     * taste with the form to find unsaved changes); the pending maps are checked by the caller.
     */
    @Override
    public boolean equals(Object o) {
        // Example: two instances that differ only in their insertDydpList entries compare equal,
        // and two whose nr fields are both null are equal through Objects.equals; pxh defaults to
        // 0 on both.
        if (this == o) return true;
        // instanceof also admits subclass instances, and a null argument falls through to false.
        if (!(o instanceof TasteInfo)) return false;
        TasteInfo that = (TasteInfo) o;
        return pxh == that.pxh && Objects.equals(pzbm, that.pzbm) && Objects.equals(nr, that.nr)
                && Objects.equals(dycp, that.dycp) && Objects.equals(lx, that.lx)
                && Objects.equals(sfzx, that.sfzx) && Objects.equals(sfdx, that.sfdx)
                && Objects.equals(dejj, that.dejj) && Objects.equals(zdbz, that.zdbz);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal instances get equal hash codes.
        // Changing any of them after the object is put in a hash-based collection leaves it filed
        // under the old hash.
        return Objects.hash(pxh, pzbm, nr, dycp, lx, sfzx, sfdx, dejj, zdbz);
    }
}
