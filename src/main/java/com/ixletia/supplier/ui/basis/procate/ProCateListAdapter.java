/*
 * Binds product categories to rows that show the lbmc text and an optional sort handle, and
 * forwards taps and long presses to a MenuItemClickListener. The adapter owns one list for its
 * whole life. setItems refills that list, and getItems hands out the same list so the caller can
 * reorder or edit it in place, after which the caller must notify the adapter itself.
 */
package com.ixletia.supplier.ui.basis.procate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;

import java.util.List;

public class ProCateListAdapter extends RecyclerView.Adapter<ProCateListAdapter.ViewHolder> {

    private static final String TAG = "ProCateListAdapter";

    private final List<ProCateInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Shared by every row; setSortIcon changes it and rebinds all rows.
     */
    private boolean isShowSortIcon = false;

    public ProCateListAdapter(List<ProCateInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ProCateListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_pro_cate, viewGroup, false);
        return new ProCateListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProCateListAdapter.ViewHolder holder, int position) {

        ProCateInfo info = items.get(position);
        holder.tvProCateName.setText(info.getLbmc());

        if (isShowSortIcon) {

            holder.ivSort.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the handle's space, so rows don't shift when the
            // toggle changes.
            holder.ivSort.setVisibility(View.INVISIBLE);
        }

        // The info captured here is the item at bind time; each notify rebinds the rows, which
        // refreshes it.
        DoubleClickHelper.click(holder.itemView, () -> {

            if (listener != null) {
                listener.onItemClicked(info);
            }
        });

        holder.itemView.setOnLongClickListener(v -> {

            if (listener != null) {
                listener.onItemLongClicked(info);
            }

            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ProCateInfo> list) {
        // Copies the given entries into the owned list instead of keeping the caller's list, then
        // rebinds all rows.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();

        for (ProCateInfo info : list) {

            AppLog.debug(TAG, info.getLbmc() + "   " + info.getFlbbm() + "  sort " + info.getXl());
        }
    }

    public List<ProCateInfo> getItems() {
        return items;
    }

    public void setSortIcon(boolean isShow) {
        isShowSortIcon = isShow;
        notifyDataSetChanged();
    }

    // Exchanges the sort values of the two items
    public void swap(int fromPosition, int toPosition) {
        // List entries are not moved here; the caller swaps them first, so the xl values end up
        // following the positions.
        int temp = items.get(fromPosition).getXl();
        items.get(fromPosition).setXl(items.get(toPosition).getXl());
        items.get(toPosition).setXl(temp);
    }

    public interface MenuItemClickListener {
        void onItemClicked(ProCateInfo info);

        void onItemLongClicked(ProCateInfo info);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvProCateName;
        private final ImageView ivSort;

        ViewHolder(View convertView) {
            super(convertView);
            tvProCateName = convertView.findViewById(R.id.tvProCateName);
            ivSort = convertView.findViewById(R.id.ivSort);
        }
    }
}
