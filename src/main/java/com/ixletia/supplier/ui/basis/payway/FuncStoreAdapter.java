/*
 * Lists PayWayStoreInfo entries, showing getBmmc and getBmbh each passed through
 * StringUtil.returnNotNull, with a delete icon per row whose taps go to MenuItemClickListener. The
 * adapter keeps the caller's list object rather than a copy: setItems clears and refills it, and
 * getItems returns it. setIsEnable rebinds every row so that each delete icon takes the current
 * enabled state.
 */
package com.ixletia.supplier.ui.basis.payway;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.PayWayStoreInfo;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.StringUtil;

import java.util.List;

public class FuncStoreAdapter extends RecyclerView.Adapter<FuncStoreAdapter.ViewHolder> {

    private static final String TAG = "FuncStoreAdapter";

    private boolean isEnable = true;
    /**
     * Must be mutable because setItems clears it. Passing this same list to setItems would empty
     * it, since clear() runs before addAll.
     */
    private final List<PayWayStoreInfo> items;

    private final MenuItemClickListener listener;

    public FuncStoreAdapter(List<PayWayStoreInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_way_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PayWayStoreInfo info = items.get(position);

        holder.tvStoreName.setText(StringUtil.returnNotNull(info.getBmmc()));
        holder.tvDepartNoValue.setText(StringUtil.returnNotNull(info.getBmbh()));

        holder.ivDelete.setEnabled(isEnable);

        // The listener must be non-null, because every delete tap calls it directly. The position
        // it receives is the one captured at the last bind.
        DoubleClickHelper.click(holder.ivDelete, v -> listener.onItemDeleteClicked(info, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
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

    /**
     * notifyDataSetChanged rebinds every row, so each delete callback gets a fresh position.
     */
    public void setItems(List<PayWayStoreInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Returns the live backing list; a change made through it shows on screen only after a notify.
     */
    public List<PayWayStoreInfo> getItems() {
        return items;

    }

    /**
     * All rows are redrawn because each bound icon keeps its own enabled state until it is
     * rebound.
     */
    public void setIsEnable(boolean isEnable) {

        this.isEnable = isEnable;
        notifyDataSetChanged();
    }


    public interface MenuItemClickListener {
        /**
         * 删除
         */
        void onItemDeleteClicked(PayWayStoreInfo item, int pos);
    }
}
