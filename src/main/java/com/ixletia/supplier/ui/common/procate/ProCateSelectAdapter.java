/*
 * Lists categories by name. In multi-select mode each row shows a checkbox whose state lives on
 * the ProCateInfo's checked flag; in single mode a row tap goes to the listener instead.
 */
package com.ixletia.supplier.ui.common.procate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.utils.DoubleClickHelper;

import java.util.List;

/**
 * Describe: 类别选择列表adapter，多选时点击行切换勾选
 */
public class ProCateSelectAdapter extends RecyclerView.Adapter<ProCateSelectAdapter.ViewHolder> {
    /**
     * The list given to the constructor is kept for good; setItems() refills it rather than
     * replacing it.
     */
    private final List<ProCateInfo> items;
    private final boolean isMore;
    private final MenuItemClickListener listener;

    public ProCateSelectAdapter(List<ProCateInfo> items, boolean isMore, MenuItemClickListener listener) {
        this.items = items;
        this.isMore = isMore;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pro_cate_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProCateInfo info = items.get(position);
        holder.tvName.setText(info.getLbmc());
        holder.cbSelect.setVisibility(isMore ? View.VISIBLE : View.GONE);
        // The checked state is set on every bind because row views are recycled and may still show
        // the previous row's tick.
        holder.cbSelect.setChecked(info.isChecked());
        DoubleClickHelper.click(holder.itemView, () -> {
            if (isMore) {
                // The flag is flipped on the data object first and the checkbox follows it, so a
                // rebind, or any other code holding the same object, sees the tick.
                info.setChecked(!info.isChecked());
                holder.cbSelect.setChecked(info.isChecked());
            } else if (listener != null) {
                listener.onItemClicked(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ProCateInfo> list) {
        // Copies the given entries into the owned list; the caller's list is not kept.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public interface MenuItemClickListener {
        void onItemClicked(ProCateInfo info);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cbSelect;
        private final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            cbSelect = itemView.findViewById(R.id.cbSelect);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
