/*
 * Stand-in for RecyclerTreeView's TreeViewAdapter (tellh), which no registry serves here.
 * Own code written from the app's callers: the given top-level nodes and the children of every
 * expanded node are flattened into rows, indented by depth. A tap goes to the listener first;
 * unless it returns true, a tap on a branch then expands or collapses it. onToggle is the app's
 * own hook, called from its onClick; the adapter does not call it.
 */
package tellh.com.recyclertreeview_lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TreeNode> displayNodes = new ArrayList<>();
    private final List<Integer> depths = new ArrayList<>();
    // The app hands in one binder; every row uses it.
    private final TreeViewBinder viewBinder;
    private OnTreeNodeListener onTreeNodeListener;
    private int basePaddingStart = -1;

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        viewBinder = viewBinders.get(0);
        refresh(nodes);
    }

    public void refresh(List<TreeNode> nodes) {
        displayNodes.clear();
        depths.clear();
        addVisible(nodes, 0, displayNodes, depths);
        notifyDataSetChanged();
    }

    public Iterator<TreeNode> getDisplayNodesIterator() {
        return displayNodes.iterator();
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        this.onTreeNodeListener = onTreeNodeListener;
    }

    private static void addVisible(List<TreeNode> nodes, int depth, List<TreeNode> rows, List<Integer> rowDepths) {
        for (TreeNode node : nodes) {
            rows.add(node);
            rowDepths.add(depth);
            if (node.isExpand() && !node.isLeaf()) {
                addVisible(node.getChildList(), depth + 1, rows, rowDepths);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewBinder.getLayoutId(), parent, false);
        if (basePaddingStart < 0) {
            basePaddingStart = itemView.getPaddingStart();
        }
        return viewBinder.provideViewHolder(itemView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        int indent = Math.round(depths.get(position) * 20 * itemView.getResources().getDisplayMetrics().density);
        itemView.setPaddingRelative(basePaddingStart + indent, itemView.getPaddingTop(),
                itemView.getPaddingEnd(), itemView.getPaddingBottom());
        itemView.setOnClickListener(v -> onRowClick(holder));
        viewBinder.bindView(holder, position, displayNodes.get(position));
    }

    private void onRowClick(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        TreeNode node = displayNodes.get(position);
        if (onTreeNodeListener != null && onTreeNodeListener.onClick(node, holder)) {
            return;
        }
        if (node.isLeaf()) {
            return;
        }
        int depth = depths.get(position);
        node.toggle();
        if (node.isExpand()) {
            List<TreeNode> rows = new ArrayList<>();
            List<Integer> rowDepths = new ArrayList<>();
            addVisible(node.getChildList(), depth + 1, rows, rowDepths);
            displayNodes.addAll(position + 1, rows);
            depths.addAll(position + 1, rowDepths);
            notifyItemRangeInserted(position + 1, rows.size());
        } else {
            int end = position + 1;
            while (end < depths.size() && depths.get(end) > depth) {
                end++;
            }
            displayNodes.subList(position + 1, end).clear();
            depths.subList(position + 1, end).clear();
            notifyItemRangeRemoved(position + 1, end - position - 1);
        }
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    public interface OnTreeNodeListener {
        /**
         * @return true when the tap is handled and the node must not expand or collapse
         */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }
}
