/*
 * Shows each PayWayInfo's NR text as a RecyclerView row and passes taps and long presses on to a
 * MenuItemClickListener. The adapter keeps the list it was given and changes that same list in
 * setItems, so the caller's list mirrors what is shown. Sort mode toggles a sort icon on every
 * row, and swap exchanges the XL order values of two items without moving them in the list.
 */
package com.ixletia.supplier.ui.basis.payway;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.PayWayInfo;
import com.ixletia.supplier.utils.DoubleClickHelper;

import java.util.List;

/**
 * @Description: 付款方式列表
 */
public class PayWayListAdapter extends
        RecyclerView.Adapter<PayWayListAdapter.ViewHolder> {
    private static final String TAG = "PayWayListAdapter";
    /**
     * Shared with the caller, not copied. Because setItems clears before adding, passing this same
     * list back to setItems leaves it empty.
     */
    private final List<PayWayInfo> items;
    private final MenuItemClickListener listener;

    private boolean isShowSortIcon = false;

    public PayWayListAdapter(
            List<PayWayInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pro_cate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayWayInfo info = items.get(position);
        holder.tvProCateName.setText(info.getNr());

        if (isShowSortIcon) {
            holder.ivSort.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the name does not shift when sort mode is
            // switched.
            holder.ivSort.setVisibility(View.INVISIBLE);
        }

        DoubleClickHelper.click(holder.itemView, v -> {
            if (listener != null) {
                listener.onItemClicked(info);
            }
        });

        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClicked(info);
            }
            // Returning true consumes the long press, so it is not also handled as an ordinary
            // click.
            return true;
        });


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<PayWayInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<PayWayInfo> getItems() {
        return items;
    }


    public void setSortIcon(boolean showSortIcon) {
        isShowSortIcon = showSortIcon;
        notifyDataSetChanged();
    }

    /**
     * Swaps only the XL values, leaving list positions unchanged and sending no notify. For
     * example, XL 1 at 0 and XL 4 at 2 become XL 4 at 0 and XL 1 at 2 after swap(0, 2).
     */
    public void swap(int holderPosition, int targetPosition) {
        int xl = items.get(holderPosition).getXl();
        items.get(holderPosition).setXl(items.get(targetPosition).getXl());
        items.get(targetPosition).setXl(xl);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvProCateName;
        private final ImageView ivSort;

        ViewHolder(View itemView) {
            super(itemView);
            tvProCateName = itemView.findViewById(R.id.tvProCateName);
            ivSort = itemView.findViewById(R.id.ivSort);
        }
    }

    public interface MenuItemClickListener {
        void onItemClicked(PayWayInfo info);

        void onItemLongClicked(PayWayInfo info);
    }
}
