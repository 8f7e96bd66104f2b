/*
 * Shows a list of TasteDydpInfo items as rows with a rounded cover image, a name, a category, a
 * unit and a delete button. A tap on delete passes the item and its bound position to the
 * listener. The adapter works on the list handed to its constructor. setItems replaces that list's
 * contents in place, and setIsEnable turns every row's delete button on or off by rebinding all
 * rows.
 */
package com.ixletia.supplier.ui.cashregister;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.TasteDydpInfo;
import com.ixletia.supplier.utils.DeviceUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.GlideRoundTransform;
import com.ixletia.supplier.utils.StringUtil;

import java.util.List;

public class DydpAdapter extends RecyclerView.Adapter<DydpAdapter.ViewHolder> {
    private static final String TAG = "DydpAdapter";

    /**
     * The constructor's list is kept as is, so setItems and outside changes to it affect each
     * other.
     */
    private final List<TasteDydpInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Delete buttons start enabled.
     */
    private boolean isEnable = true;

    public DydpAdapter(List<TasteDydpInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taste_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TasteDydpInfo info = items.get(position);

        // The image URL is a fixed host prefix followed by getQnurl. Corners are rounded by 3dp
        // converted to pixels, and a failed load shows the default image.
        Glide.with(holder.ivProductCover.getContext())
                .load("http://img.cdn.example/" + info.getQnurl())
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3.0f)))
                .error(R.drawable.ic_default_image)
                .into(holder.ivProductCover);

        holder.tvProductName.setText(info.getXmmc());
        holder.tvCateValue.setText(StringUtil.returnNotNull(info.getLbmc()));
        holder.tvUnitValue.setText(StringUtil.returnNotNull(info.getDw()));
        holder.ivDelete.setEnabled(isEnable);
        // The position is the one captured at bind time. Every change made through this adapter
        // calls notifyDataSetChanged, so rows rebind and the position stays current.
        DoubleClickHelper.click(holder.ivDelete, v -> {
            if (listener != null) {
                listener.onItemDeleteClicked(info, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<TasteDydpInfo> itemList) {
        this.items.clear();
        // itemList must not be the adapter's own list, because clear runs first and would leave
        // nothing to copy.
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    public List<TasteDydpInfo> getItems() {
        return items;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvProductName;
        private final TextView tvCateValue;
        private final TextView tvUnitValue;
        private final ImageView ivProductCover;
        private final ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvCateValue = itemView.findViewById(R.id.tvCateValue);
            tvUnitValue = itemView.findViewById(R.id.tvUnitValue);
            ivProductCover = itemView.findViewById(R.id.ivProductCover);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

    public interface MenuItemClickListener {
        void onItemDeleteClicked(TasteDydpInfo dydpInfo, int position);
    }
}
