/*
 * Shows the category menu as a single-selection list. Each item carries its own checked flag, and
 * checkPosition tracks which index holds it. select moves the flag and rebinds. A checked row is
 * drawn with the checked style, a white background and a visible tab marker, and any other row
 * with the unchecked style, a grey background and no tab. Row taps go to the listener, and getLbmc
 * reads the label of the current selection.
 */
package com.ixletia.supplier.ui.cashregister;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.CashierCateInfo;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;

import java.util.List;

public class FirstMenuAdapter extends RecyclerView.Adapter<FirstMenuAdapter.ViewHolder> {
    private static final String TAG = "FirstMenuAdapter";

    private final List<CashierCateInfo> items;
    private final MenuItemClickListener listener;
    /**
     * -1 means no item is selected.
     */
    private int checkPosition = -1;

    public FirstMenuAdapter(List<CashierCateInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CashierCateInfo info = items.get(position);
        holder.menuName.setText(info.getLbmc());
        if (info.isChecked()) {
            holder.menuName.setTextAppearance(holder.menuName.getContext(), R.style.Pro_First_Menu_Check);
            holder.menuName.setBackgroundColor(Helper.getColorRes(holder.menuName.getContext(), R.color.white));
            holder.tab.setVisibility(View.VISIBLE);
        } else {
            holder.menuName.setTextAppearance(holder.menuName.getContext(), R.style.Pro_First_Menu_Un_Check);
            holder.menuName.setBackgroundColor(Helper.getColorRes(holder.menuName.getContext(), R.color.gray_f2f5f5));
            holder.tab.setVisibility(View.GONE);
        }
        // The listener is called without a null check, so it must not be null.
        DoubleClickHelper.click(holder.itemView, v -> listener.onItemClicked(info, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<CashierCateInfo> itemList) {
        // The selection belongs to the list being replaced.
        if (checkPosition >= 0) {
            items.get(checkPosition).setChecked(false);
            // Resetting to -1 keeps select and getLbmc from using an old index against the new
            // contents.
            checkPosition = -1;
        }
        this.items.clear();
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    public List<CashierCateInfo> getItems() {
        return items;
    }

    /**
     * Moves the single selection. For example, select(0) then select(2) leaves item 0 unchecked,
     * item 2 checked and checkPosition at 2. The position must be within the list.
     */
    public void select(int position) {
        if (checkPosition >= 0) {
            items.get(checkPosition).setChecked(false);
        }
        items.get(position).setChecked(true);
        checkPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Valid only after select. With checkPosition at -1, get(-1) throws IndexOutOfBoundsException.
     */
    public String getLbmc() {
        return items.get(checkPosition).getLbmc();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView menuName;
        private final View tab;

        ViewHolder(View itemView) {
            super(itemView);
            menuName = itemView.findViewById(R.id.menuName);
            tab = itemView.findViewById(R.id.tab);
        }
    }

    public interface MenuItemClickListener {
        void onItemClicked(CashierCateInfo cateInfo, int position);
    }
}
