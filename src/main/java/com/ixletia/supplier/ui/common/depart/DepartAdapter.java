/*
 * Binds the DepartTreeNode items of a recycler tree view to layout_depart_node in one of two
 * modes. In single mode the row shows an ivSelect indicator on parent nodes. In multi mode it
 * shows a checkbox. Checking a box flips that node's selection, applies the same state to every
 * descendant, then calls CheckListener. Selection lives on the nodes, which DepartViewModel
 * builds.
 */
package com.ixletia.supplier.ui.common.depart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.DepartTreeNode;

import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

/**
 * Describe: 部门列表adapter
 */
public class DepartAdapter extends TreeViewBinder<DepartAdapter.ViewHolder> {
    /**
     * Chooses the mode for all rows and is fixed at construction.
     */
    private boolean isMore;
    private CheckListener mCheckListener;

    public DepartAdapter(boolean isMore, CheckListener listener) {
        this.isMore = isMore;
        this.mCheckListener = listener;
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        DepartTreeNode departTreeNode = (DepartTreeNode) node;
        holder.tvName.setText(departTreeNode.getContent().getBmmc());
        // Multi mode removes the indicator. Otherwise leaves get INVISIBLE, which keeps the space
        // so names stay aligned, and parents get VISIBLE.
        holder.ivSelect.setVisibility(isMore ? View.GONE : (departTreeNode.isLeaf() ? View.INVISIBLE : View.VISIBLE));
        holder.cbSelect.setVisibility(isMore ? View.VISIBLE : View.GONE);
        //回显
        holder.cbSelect.setChecked(departTreeNode.isSelected());
        // The listener is replaced on each bind and captures this row's node.
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the node's stored state rather than reading the checkbox. Only descendants
                // follow; ancestors are not recomputed here.
                departTreeNode.setSelected(!departTreeNode.isSelected());
                allSelect(departTreeNode, departTreeNode.isSelected());

                if (mCheckListener != null) {
                    mCheckListener.onCheck();
                }
            }
        });

        // Leaves get a gray background and parent nodes a white one.
        holder.itemView.setBackgroundResource(departTreeNode.isLeaf() ? R.color.gray_f2f2f2 : R.color.white);
    }

    //所有的子节点设为同一选中状态
    private void allSelect(DepartTreeNode node, boolean isSelect) {
        // Depth-first: toggling A with child B and grandchild C sets B and then C. The for-each
        // needs a non-null child list, which DepartViewModel gives every node.
        List<TreeNode> children = node.getChildList();
        for (TreeNode child : children) {
            DepartTreeNode departTreeNode = (DepartTreeNode) child;
            departTreeNode.setSelected(isSelect);
            allSelect(departTreeNode, isSelect);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_depart_node;
    }

    /**
     * Caches the name, indicator and checkbox views once per inflated row.
     */
    public class ViewHolder extends TreeViewBinder.ViewHolder {
        public final TextView tvName;
        public final ImageView ivSelect;
        public final CheckBox cbSelect;

        public ViewHolder(View holderView) {
            super(holderView);
            tvName = holderView.findViewById(R.id.tvName);
            ivSelect = holderView.findViewById(R.id.ivSelect);
            cbSelect = holderView.findViewById(R.id.cbSelect);
        }
    }

    public interface CheckListener {
        void onCheck();
    }
}
