/*
 * Shows PayWaySyfwInfo items as rows with a cover image, the getNr text, the getLbmc text, the
 * getDw text and a delete icon. Each cover is loaded with Glide from a fixed base address plus
 * getQnurl, with corners rounded by a 3dp radius converted to pixels. Delete taps go to
 * MenuItemClickListener with the item and its bound position. The adapter keeps the caller's list
 * object: setItems refills it in place and getItems returns it. setIsEnable rebinds every row so
 * that each delete icon takes the current enabled state.
 */
package com.ixletia.supplier.ui.basis.payway;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.PayWaySyfwInfo;
import com.ixletia.supplier.utils.DeviceUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.GlideRoundTransform;

import java.util.List;

public class IncludeDishesListAdapter extends RecyclerView.Adapter<IncludeDishesListAdapter.ViewHolder> {

    private static final String TAG = "IncludeDishesListAdapter";

    private boolean isEnable = true;
    /**
     * Must be mutable because setItems clears it, and it must not be passed to setItems itself, or
     * clear() would empty the source before addAll.
     */
    private final List<PayWaySyfwInfo> items;

    private final MenuItemClickListener listener;


    public IncludeDishesListAdapter(List<PayWaySyfwInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_include_dishes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PayWaySyfwInfo info = items.get(position);

        // Glide ties the request to the image view, so a recycled row drops its earlier load
        // before this one starts. The 3f dp radius is turned into pixels by DeviceUtils.dip2px
        // using this view's context.
        Glide.with(holder.ivProductCover.getContext())
                .load("http://img.example/" + info.getQnurl())
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3f)))
                .into(holder.ivProductCover);

        holder.tvProductName.setText(info.getNr());
        holder.tvCateNameValue.setText(info.getLbmc());
        holder.tvUnitValue.setText(info.getDw());

        // Every bind reapplies isEnable, so each recycled row matches the adapter's current state.
        holder.ivDelete.setEnabled(isEnable);

        // A null listener makes taps do nothing; the position passed is the one from the last
        // bind.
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

    /**
     * The contents are replaced in place and then every row is rebound, so each position captured
     * by a delete callback is refreshed.
     */
    public void setItems(List<PayWaySyfwInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<PayWaySyfwInfo> getItems() {
        return items;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvProductName;
        private final TextView tvCateNameValue;
        private final TextView tvUnitValue;
        private final ImageView ivProductCover;
        private final ImageView ivDelete;


        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvCateNameValue = itemView.findViewById(R.id.tvCateNameValue);
            tvUnitValue = itemView.findViewById(R.id.tvUnitValue);
            ivProductCover = itemView.findViewById(R.id.ivProductCover);
            ivDelete = itemView.findViewById(R.id.ivDelete);

        }
    }

    /**
     * Changing the flag alone would leave rows that are already bound with their old state, so
     * every row is rebound.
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
