/*
 * Lists the child items of a set meal, one row per SetMealChildItemInfo, with quantity, unit, unit
 * price, a computed subtotal and an on/off icon. Row taps and delete taps are forwarded with the
 * item and its adapter position. A single isEnable flag, changed through setIsEnable, is applied
 * to the delete button of every row on the next bind. Like setItems, it calls notifyDataSetChanged
 * so that all rows are rebound.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.SetMealChildItemInfo;
import com.ixletia.supplier.utils.BigDecimalUtils;
import com.ixletia.supplier.utils.DeviceUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.GlideRoundTransform;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.MoneyUtils;
import com.ixletia.supplier.utils.StringUtil;

import java.util.List;

public class SetMealChildItemAdapter extends RecyclerView.Adapter<SetMealChildItemAdapter.ViewHolder> {

    private static final String TAG = "SetMealChildItemAdapter";

    /**
     * Follows the same shared-list rule as setItems below: the constructor's list is kept and
     * refilled in place.
     */
    private final List<SetMealChildItemInfo> items;

    /**
     * Starts true and is read only in onBindViewHolder, so a change takes effect after setIsEnable
     * rebinds the rows.
     */
    private boolean isEnable = true;

    private final MenuItemClickListener listener;

    public SetMealChildItemAdapter(List<SetMealChildItemInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_meal_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SetMealChildItemInfo info = items.get(position);
        Glide.with(holder.ivProductCover.getContext())
                .load("http://img.example/" + info.getQnurl())
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3.0F)))
                .error(R.drawable.ic_default_image)
                .into(holder.ivProductCover);
        holder.tvProductName.setText(info.getXmmc1());
        holder.tvTotalStorageValue.setText(StringUtil.returnNotNull(info.getSl()));
        holder.tvTotalStorageUnit.setText(StringUtil.returnNotNull(info.getDw1()));
        holder.tvPriceValue.setText(StringUtil.returnNotNull(info.getDj()));
        // The unit label joins the fixed currency text with the item's dw1 unit; a null dw1 leaves
        // only the currency text and the slash.
        holder.tvPriceUnit.setText("元/" + StringUtil.returnNotNull(info.getDw1()));
        // The subtotal is computed here, not read from the item. sl and dj go through fmtString,
        // are multiplied by safeMultiply, and the product goes through removeAmtLastZero. For
        // example, quantity 2 and price 3.5 give 7.
        holder.tvSubtotalValue.setText(MoneyUtils.removeAmtLastZero(
                BigDecimalUtils.safeMultiply(BigDecimalUtils.fmtString(info.getSl()), BigDecimalUtils.fmtString(info.getDj()))
        ));
        // Only bz equal to "1" shows toggle_on; null, empty or any other value shows toggle_off.
        if (info.getBz() != null && info.getBz().equals("1")) {
            holder.ivTczxValue.setImageDrawable(Helper.getDrawable(holder.ivTczxValue.getContext(), R.drawable.toggle_on));
        } else {
            holder.ivTczxValue.setImageDrawable(Helper.getDrawable(holder.ivTczxValue.getContext(), R.drawable.toggle_off));
        }
        holder.ivDelete.setEnabled(isEnable);
        // Both lambdas capture the position at bind time. setItems and setIsEnable rebind all
        // rows, so the captured position matches the list after those calls.
        DoubleClickHelper.click(holder.itemView, view -> listener.onItemClicked(info, position));
        DoubleClickHelper.click(holder.ivDelete, view -> listener.onItemDeleteClicked(info, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<SetMealChildItemInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<SetMealChildItemInfo> getItems() {
        return items;
    }

    /**
     * Changes the delete button state for every row; notifyDataSetChanged is what makes existing
     * rows pick up the new value.
     */
    public void setIsEnable(boolean enable) {
        isEnable = enable;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvProductName;
        private final TextView tvTotalStorageValue;
        private final TextView tvTotalStorageUnit;
        private final TextView tvPriceValue;
        private final TextView tvPriceUnit;
        private final ImageView ivProductCover;
        private final ImageView ivDelete;
        private final TextView tvSubtotalValue;
        private final ImageView ivTczxValue;

        ViewHolder(View view) {
            super(view);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvTotalStorageValue = view.findViewById(R.id.tvTotalStorageValue);
            tvTotalStorageUnit = view.findViewById(R.id.tvTotalStorageUnit);
            tvPriceValue = view.findViewById(R.id.tvPriceValue);
            tvPriceUnit = view.findViewById(R.id.tvPriceUnit);
            ivProductCover = view.findViewById(R.id.ivProductCover);
            ivDelete = view.findViewById(R.id.ivDelete);
            tvSubtotalValue = view.findViewById(R.id.tvSubtotalValue);
            ivTczxValue = view.findViewById(R.id.ivTczxValue);
        }
    }

    public interface MenuItemClickListener {

        void onItemClicked(SetMealChildItemInfo info, int position);

        void onItemDeleteClicked(SetMealChildItemInfo info, int position);
    }

}
