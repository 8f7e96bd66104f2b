/*
 * A tree node over DepartModel that adds a selection flag and a depth count.
 */
package com.ixletia.supplier.data.bean;

import tellh.com.recyclertreeview_lib.TreeNode;

public class DepartTreeNode extends TreeNode<DepartModel> {

    private boolean mSelected;

    public DepartTreeNode(DepartModel content) {
        super(content);
    }

    /**
     * Counts parent links up to the root, so a root gives 0 and its grandchild gives 2. Every
     * ancestor must be a DepartTreeNode, or the cast fails.
     */
    public int getLevel() {
        DepartTreeNode node = this;
        int level = 0;
        while (node.getParent() != null) {
            level++;
            node = (DepartTreeNode) node.getParent();
        }
        return level;
    }

    /**
     * Toggles only when collapsed, so calling it again leaves the node expanded.
     */
    public void setExpand() {
        if (!isExpand())
            toggle();
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return mSelected;
    }
}
