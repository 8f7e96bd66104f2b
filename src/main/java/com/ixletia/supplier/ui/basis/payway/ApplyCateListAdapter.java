/*
 * Shows PayWaySyfwInfo entries by their getNr text, each with a delete icon whose taps go to
 * MenuItemClickListener with the item and its bound position. The adapter works on the caller's
 * own list object: setItems refills it in place and getItems returns that same object. setIsEnable
 * switches every delete icon on or off by rebinding all rows.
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
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.utils.DoubleClickHelper;

import java.util.List;

public class ApplyCateListAdapter extends RecyclerView.Adapter<ApplyCateListAdapter.ViewHolder> {

    private static final String TAG = "ApplyCateListAdapter";

    private boolean isEnable = true;
    /**
     * Kept as passed in, not copied. setItems clears it, so it must be mutable, and it must not be
     * the same object given to setItems, or clear() would also empty the source before addAll.
     */
    private final List<PayWaySyfwInfo> items;

    private final MenuItemClickListener listener;


    public ApplyCateListAdapter(List<PayWaySyfwInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_cate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PayWaySyfwInfo info = items.get(position);

        holder.tvProCateName.setText(info.getNr());

        holder.ivDelete.setEnabled(isEnable);

        // position is the one from the last bind; setItems and setIsEnable both trigger a full
        // rebind, which refreshes it. A null listener makes taps do nothing.
        DoubleClickHelper.click(holder.ivDelete, v -> {
            if (listener != null) {
                listener.onItemDelete(info, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<PayWaySyfwInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<PayWaySyfwInfo> getItems() {
        return items;
    }


    /**
     * Looks up the name and delete views once per row view so that rebinding does not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvProCateName;
        private final ImageView ivDelete;


        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvProCateName = itemView.findViewById(R.id.tvProCateName);
            ivDelete = itemView.findViewById(R.id.ivDelete);

        }
    }

    /**
     * Rebinds every row so that each delete icon picks up the new enabled state.
     */
    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
        notifyDataSetChanged();
    }


    public interface MenuItemClickListener {
        /**
         * 删除
         */
        void onItemDelete(PayWaySyfwInfo info, int position);
    }
}
