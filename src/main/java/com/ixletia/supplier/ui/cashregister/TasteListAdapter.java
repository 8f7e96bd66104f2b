/*
 * Shows taste entries as rows of item_taste, with the nr text, the lx value and an optional dycp
 * line, plus a sort handle that is hidden or shown for every row at once. Taps and long presses go
 * to a MenuItemClickListener along with the row's TasteInfo. The adapter holds the caller's list
 * and changes it in place. swap exchanges pxh values between two entries without moving them, and
 * TasteViewModel.saveTasteData writes those pxh values back.
 */
package com.ixletia.supplier.ui.cashregister;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.TasteInfo;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.StringUtil;

import java.util.List;

/**
 * Describtion: 味型列表adapter
 */
public class TasteListAdapter extends RecyclerView.Adapter<TasteListAdapter.ViewHolder> {
    private static final String TAG = "TasteListAdapter";
    /**
     * This is the constructor's list itself, not a copy. It must be mutable because setItems calls
     * clear and addAll on it.
     */
    private final List<TasteInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Only setSortIcon changes this flag, and it then rebinds every row.
     */
    private boolean isShowSortIcon = false;

    public TasteListAdapter(List<TasteInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TasteListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taste, parent, false);
        return new TasteListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TasteInfo info = items.get(position);
        holder.tvName.setText(info.getNr());
        // Only lx passes through StringUtil.returnNotNull before display; nr is set as is.
        holder.tvCateValue.setText(StringUtil.returnNotNull(info.getLx()));
        // Rows are recycled, so both branches must set the visibility. INVISIBLE keeps the line's
        // space in the layout, where GONE would collapse it.
        if (StringUtil.isNull(info.getDycp())) {
            holder.tvDycp.setVisibility(View.INVISIBLE);
        } else {
            holder.tvDycp.setVisibility(View.VISIBLE);
            holder.tvDycp.setText("对应产品：" + info.getDycp());
        }

        if (isShowSortIcon) {
            holder.ivSort.setVisibility(View.VISIBLE);
        } else {
            holder.ivSort.setVisibility(View.INVISIBLE);
        }
        // Each bind replaces the listeners with ones that capture this position's info, so a
        // recycled row never reports its previous item.
        DoubleClickHelper.click(holder.itemView, view -> {
            if (listener != null) {
                listener.onItemClicked(info);
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onItemLongClicked(info);
            }
            // Returning true marks the long press as consumed.
            return true;
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The new contents are copied into the held list. Passing getItems() here would empty the list
     * before addAll copies from it.
     */
    public void setItems(List<TasteInfo> list) {
        this.items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. Changes made through it appear only after the caller notifies the
     * adapter.
     */
    public List<TasteInfo> getItems() {

        return items;
    }

    public void setSortIcon(boolean isShow) {
        this.isShowSortIcon = isShow;
        notifyDataSetChanged();
    }

    /**
     * Only the pxh values are exchanged. The entries keep their positions and no notify is sent.
     * Example: pxh 3 at first and 5 at second become 5 and 3.
     */
    public void swap(int first, int second) {
        int pxh = items.get(first).getPxh();
        items.get(first).setPxh(items.get(second).getPxh());
        items.get(second).setPxh(pxh);
    }


    public interface MenuItemClickListener {
        void onItemClicked(TasteInfo info);

        void onItemLongClicked(TasteInfo info);
    }

    /**
     * Looks up the four child views once per inflated row so that binding does not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvCateValue;
        private final TextView tvDycp;
        private final ImageView ivSort;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvCateValue = view.findViewById(R.id.tvCateValue);
            tvDycp = view.findViewById(R.id.tvDycp);
            ivSort = view.findViewById(R.id.ivSort);
        }
    }
}
