/*
 * Shows products as rows of a RecyclerView for picking: each row shows a Glide-loaded cover, the
 * name, code, category and group text, and a check box that mirrors the product's select flag. The
 * owner fills rows through setItems and turns check boxes on with setMore. It receives row taps
 * through MenuItemClickListener together with the row position.
 */
package com.ixletia.supplier.ui.common.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

/**
 * 商品选择列表
 */
public class ProSelectListAdapter extends RecyclerView.Adapter<ProSelectListAdapter.ViewHolder> {

    private static final String TAG = "ProSelectAdapter";
    /**
     * The adapter owns this list. setItems clears and refills this same list, so the list given to
     * the constructor is changed in place and getItems returns it live.
     */
    private final List<ProductInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Read on every bind. setMore does not notify, so it must be set before rows are bound, or be
     * followed by a refresh, to take effect.
     */
    private boolean isMore = false;

    public ProSelectListAdapter(List<ProductInfo> items, MenuItemClickListener listener){
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_meal,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductInfo productInfo = items.get(position);
        // The cover path is appended to a fixed host prefix. Corners are rounded by 3dp converted
        // to pixels, and empty_pic is shown when loading fails.
        Glide.with(holder.itemView.getContext())
                .load("http://img.example/" + StringUtil.returnNotNull(productInfo.getQnurl()))
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(),3.0F)))
                .error(R.drawable.empty_pic)
                .into(holder.ivProductCover);
        holder.tvProductName.setText(productInfo.getXmmc());
        holder.tvNo.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.no_mao) + productInfo.getTm());//编码
        holder.tvCateName.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.cate_mao) + productInfo.getLbmc());//类别

        holder.tvSupportBus.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.pro_group_mao) + StringUtil.returnNotNull(productInfo.getProgroup()));

        // The check box only reflects the flag. The select flag on ProductInfo is changed by the
        // listener's owner and shows up here after a rebind.
        holder.cbSelect.setVisibility(isMore?View.VISIBLE:View.GONE);
        holder.cbSelect.setChecked(productInfo.isSelect());

        // The position handed to the listener is the one captured at bind time; each rebind
        // installs a new handler with the current position.
        DoubleClickHelper.click(holder.itemView, view -> listener.onItemClicked(productInfo,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given elements into the adapter's own list and redraws every row. Later changes
     * to productInfoList don't touch the rows, but the ProductInfo objects themselves are shared.
     */
    public void setItems(List<ProductInfo> productInfoList) {
        items.clear();
        items.addAll(productInfoList);
        notifyDataSetChanged();
    }

    public List<ProductInfo> getItems() {
        return items;
    }

    public void setMore(boolean more) {
        this.isMore = more;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvProductName;
        private final TextView tvCateName;
        private final TextView tvSupportBus;
        private final ImageView ivProductCover;
        private final TextView tvNo;
        private final CheckBox cbSelect;

        ViewHolder(View view) {
            super(view);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvCateName = view.findViewById(R.id.tvCateName);
            tvSupportBus = view.findViewById(R.id.tvSupportBus);
            ivProductCover = view.findViewById(R.id.ivProductCover);
            tvNo = view.findViewById(R.id.tvNo);
            cbSelect = view.findViewById(R.id.cbSelect);
        }
    }

    /**
     * Called on a row tap. position is the position the row was bound at, so it can be passed to
     * notifyItemChanged.
     */
    public interface MenuItemClickListener {
        void onItemClicked(ProductInfo productInfo, int position);
    }
}
