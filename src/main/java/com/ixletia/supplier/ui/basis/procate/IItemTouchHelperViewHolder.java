/*
 * Callbacks a list row holder gets on selection and on release.
 */
package com.ixletia.supplier.ui.basis.procate;

/**
 * 条目被选中和释放时的回调
 */
public interface IItemTouchHelperViewHolder {

    void onItemSelected();
    void onItemClear();
}
