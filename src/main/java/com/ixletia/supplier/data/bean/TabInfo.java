/*
 * Carries an array of titles and a list of fragments; the setters keep the references they are
 * given, so later edits to that array or list show through the getters.
 */
package com.ixletia.supplier.data.bean;

import androidx.fragment.app.Fragment;
import java.util.List;

public class TabInfo {
    private String[] titles;
    private List<Fragment> fragments;

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
