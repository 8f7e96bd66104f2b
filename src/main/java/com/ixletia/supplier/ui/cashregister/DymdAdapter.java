/*
 * Shows a list of TasteDymdInfo entries as rows with a store name, a department number and a
 * delete button. A tap on delete passes the entry and its bound position to the listener. setItems
 * refills the list given to the constructor in place, and setIsEnable enables or disables every
 * delete button by rebinding all rows.
 */
package com.ixletia.supplier.ui.cashregister;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.TasteDymdInfo;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.StringUtil;

import java.util.List;

public class DymdAdapter extends RecyclerView.Adapter<DymdAdapter.ViewHolder> {
    private static final String TAG = "DymdAdapter";

    /**
     * The caller's list is used directly, so setItems also changes that list.
     */
    private final List<TasteDymdInfo> items;
    private final MenuItemClickListener listener;
    private boolean isEnable = true;

    public DymdAdapter(List<TasteDymdInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_way_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TasteDymdInfo info = items.get(position);
        holder.tvStoreName.setText(StringUtil.returnNotNull(info.getBmmc()));
        holder.tvDepartNoValue.setText(StringUtil.returnNotNull(info.getBmbh()));
        holder.ivDelete.setEnabled(isEnable);
        // The listener is called without a null check, so a non-null listener must be supplied
        // whenever delete can be tapped.
        DoubleClickHelper.click(holder.ivDelete, v -> listener.onItemDeleteClicked(info, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<TasteDymdInfo> itemList) {
        this.items.clear();
        // The rows are copied after clear, so passing the adapter's own list would leave it empty.
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    public List<TasteDymdInfo> getItems() {
        return items;
    }

    /**
     * The flag applies to all rows at once. notifyDataSetChanged makes bound rows pick it up.
     */
    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvStoreName;
        private final TextView tvDepartNoValue;
        private final ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            tvDepartNoValue = itemView.findViewById(R.id.tvDepartNoValue);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

    public interface MenuItemClickListener {
        void onItemDeleteClicked(TasteDymdInfo dymdInfo, int position);
    }
}
