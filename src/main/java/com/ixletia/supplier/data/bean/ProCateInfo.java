/*
 * Carries one product category: an int xl, several Strings such as lbbm, lbmc, qnurl and flbbm,
 * and a checked flag. equals and hashCode work over the same nine fields and skip checked and
 * flbmc, so two instances that differ only in those are equal and hash alike. flbmc has a getter
 * but no setter, so nothing in this class assigns it.
 */
package com.ixletia.supplier.data.bean;

import java.util.Objects;

public class ProCateInfo {
    /**
     * An int, so it reads 0 on an instance made with the no-argument constructor, where the String
     * fields read null.
     */
    private int xl;
    private String lbmc;
    private String lbbm;
    private boolean checked;
    private String qnurl;
    private String flbbm;
    private String sfxs;
    private String sfty;
    private String ppmc;
    private String lblx;
    private String flbmc;

    public ProCateInfo() {
    }

    /**
     * Fills only lbbm, lbmc and xl; every other String stays null and checked stays false.
     */
    public ProCateInfo(String lbbm, String lbmc, int xl) {
        this.lbbm = lbbm;
        this.lbmc = lbmc;
        this.xl = xl;
    }

    public int getXl() {
        return xl;
    }

    public void setXl(int xl) {
        this.xl = xl;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getLbbm() {
        return lbbm;
    }

    public void setLbbm(String lbbm) {
        this.lbbm = lbbm;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }

    public String getFlbbm() {
        return flbbm;
    }

    public void setFlbbm(String flbbm) {
        this.flbbm = flbbm;
    }

    public String getSfxs() {
        return sfxs;
    }

    public void setSfxs(String sfxs) {
        this.sfxs = sfxs;
    }

    public String getSfty() {
        return sfty;
    }

    public void setSfty(String sfty) {
        this.sfty = sfty;
    }

    public String getPpmc() {
        return ppmc;
    }

    public void setPpmc(String ppmc) {
        this.ppmc = ppmc;
    }

    public String getLblx() {
        return lblx;
    }

    public void setLblx(String lblx) {
        this.lblx = lblx;
    }

    public String getFlbmc() {
        return flbmc;
    }

    /**
     * Same values in the fields the category edit form holds (ProCateEditFragment compares the
     * loaded category with the form to find unsaved changes); flbmc and checked are display state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check also rejects null and accepts subclasses of ProCateInfo.
        if (!(o instanceof ProCateInfo)) return false;
        ProCateInfo that = (ProCateInfo) o;
        return xl == that.xl && Objects.equals(lbmc, that.lbmc) && Objects.equals(lbbm, that.lbbm)
                && Objects.equals(qnurl, that.qnurl) && Objects.equals(flbbm, that.flbbm)
                && Objects.equals(sfxs, that.sfxs) && Objects.equals(sfty, that.sfty)
                && Objects.equals(ppmc, that.ppmc) && Objects.equals(lblx, that.lblx);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps equal objects hashing alike; a
        // field added to one of the two methods must be added to the other.
        return Objects.hash(xl, lbmc, lbbm, qnurl, flbbm, sfxs, sfty, ppmc, lblx);
    }
}
