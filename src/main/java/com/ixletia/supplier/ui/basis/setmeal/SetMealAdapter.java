/*
 * Shows a list of SetMealInfo rows in a RecyclerView and reports a tap on a row to a
 * MenuItemClickListener. The adapter keeps the list it was given and refills that same object in
 * setItems, so the caller's list and the displayed rows are one object. onBindViewHolder fills
 * each recycled ViewHolder from the item at its position.
 */
package com.ixletia.supplier.ui.basis.setmeal;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.SetMealInfo;
import com.ixletia.supplier.utils.DeviceUtils;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.GlideRoundTransform;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.StringUtil;

import java.util.List;

public class SetMealAdapter extends RecyclerView.Adapter<SetMealAdapter.ViewHolder> {

    private static final String TAG = "SetMealAdapter";

    /**
     * Backing list shared with the constructor's caller; setItems clears and refills this object
     * instead of replacing it.
     */
    private final List<SetMealInfo> items;

    private final MenuItemClickListener listener;

    public SetMealAdapter(List<SetMealInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_meal, parent, false);
        return new ViewHolder(view);
    }

    /**
     * SetTextI18n is suppressed because each label is built by joining a string resource with a
     * raw field value.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SetMealInfo info = items.get(position);
        // The cover is loaded from a fixed image prefix plus qnurl, with null turned into an empty
        // string by returnNotNull. Corners are rounded by 3dp, converted to pixels for the device,
        // and a failed load shows empty_pic.
        Glide.with(holder.itemView.getContext())
                .load("http://img.example/" + StringUtil.returnNotNull(info.getQnurl()))
                .transform(new GlideRoundTransform(holder.ivProductCover.getContext(), DeviceUtils.dip2px(holder.ivProductCover.getContext(), 3.0F)))
                .error(R.drawable.empty_pic)
                .into(holder.ivProductCover);
        holder.tvProductName.setText(info.getXmmc());
        holder.tvNo.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.no_mao) + info.getTm());
        holder.tvCateName.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.cate_mao) + info.getLbmc());
        holder.tvSupportBus.setText(Helper.getStringRes(holder.itemView.getContext(), R.string.support_business_mao) + Helper.getSupportText(StringUtil.returnNotNull(info.getBy4())));
        // The lambda captures this row's info, so a tap reports the item that was bound to the
        // row; the tap goes through DoubleClickHelper rather than a plain click listener.
        DoubleClickHelper.click(holder.itemView, view -> listener.onItemClicked(info));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears before adding, so passing the list returned by getItems empties it, because addAll
     * then copies from a list that is already cleared. notifyDataSetChanged rebinds every row.
     */
    public void setItems(List<SetMealInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; changes made through it are not shown until a notify call.
     */
    public List<SetMealInfo> getItems() {
        return items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvProductName;
        private final TextView tvNo;
        private final TextView tvCateName;
        private final TextView tvSupportBus;
        private final ImageView ivProductCover;

        ViewHolder(View view) {

            super(view);

            tvProductName = view.findViewById(R.id.tvProductName);
            tvCateName = view.findViewById(R.id.tvCateName);
            tvSupportBus = view.findViewById(R.id.tvSupportBus);
            ivProductCover = view.findViewById(R.id.ivProductCover);
            tvNo = view.findViewById(R.id.tvNo);

        }
    }

    public interface MenuItemClickListener {

        void onItemClicked(SetMealInfo info);
    }

}
