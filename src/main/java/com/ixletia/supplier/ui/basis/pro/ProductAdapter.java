/*
 * Shows product rows with a rounded cover image, the product name, a category line and a product
 * group line, and reports taps. Each bind loads the cover through Glide from a fixed prefix plus
 * getQnurl, rounds its corners by a radius of 3 dip converted with dip2px, and falls back to
 * empty_pic on failure. setItems replaces the contents of the list passed at construction,
 * getItems returns that same list, and a tap goes through DoubleClickHelper to the listener with
 * the bound ProductInfo.
 */
package com.ixletia.supplier.ui.basis.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.ProductInfo;
import com.ixletia.supplier.utils.DeviceUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.GlideRoundTransform;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.StringUtil;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private final List<ProductInfo> items;
    private final MenuItemClickListener listener;
    private static final String TAG = "ProductAdapter";

    public ProductAdapter(List<ProductInfo> items, final MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final ProductInfo info = items.get(i);

        //圆角
        int radius = DeviceUtils.dip2px(viewHolder.ivProductCover.getContext(), 3f);
        // The URL is the prefix followed directly by getQnurl with no separator added, so qnurl
        // must hold the path that follows that prefix.
        Glide.with(viewHolder.itemView.getContext())
                .load("http://img.example/" + info.getQnurl())
                .transform(new GlideRoundTransform(viewHolder.ivProductCover.getContext(), radius))
                .error(R.drawable.empty_pic)
                .into(viewHolder.ivProductCover);

        viewHolder.tvProductName.setText(info.getXmmc());
        // getLbmc is appended as it is, so a null category shows as the text null, while
        // getProgroup passes through StringUtil.returnNotNull first.
        viewHolder.tvCateName.setText(Helper.getStringRes(viewHolder.itemView.getContext(), R.string.cate_mao) + info.getLbmc());
        viewHolder.tvProGroup.setText(Helper.getStringRes(viewHolder.itemView.getContext(), R.string.pro_group_mao) + StringUtil.returnNotNull(info.getProgroup()));

        // Only the ProductInfo is reported, not its position.
        DoubleClickHelper.click(viewHolder.itemView, v -> listener.onItemClicked(info));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears and refills the instance the caller gave the constructor; if that same list is passed
     * in here, clear empties it before addAll and the adapter ends up empty.
     */
    public void setItems(List<ProductInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<ProductInfo> getItems() {
        return items;
    }

    public interface MenuItemClickListener {
        void onItemClicked(ProductInfo product);
    }

    //自定义ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvProductName;
        private final TextView tvCateName;
        private final TextView tvProGroup;

        private final ImageView ivProductCover;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvCateName = itemView.findViewById(R.id.tvCateName);
            tvProGroup = itemView.findViewById(R.id.tvProGroup);
            ivProductCover = itemView.findViewById(R.id.ivProductCover);
        }
    }
}
