/*
 * Renders the first-level category menu and tracks which single ProCateInfo entry is selected.
 * Each row shows getLbmc, styled on white with a visible tab marker when its entry is checked, and
 * on grey without the marker otherwise. Clicks go through DoubleClickHelper to the listener with
 * the entry and its position. Selection changes only when select is called, which moves the
 * checked flag and redraws every row.
 */
package com.ixletia.supplier.ui.basis.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.ProCateInfo;
import com.ixletia.supplier.utils.DoubleClickHelper;
import com.ixletia.supplier.utils.Helper;

import java.util.List;

public class FirstMenuAdapter extends RecyclerView.Adapter<FirstMenuAdapter.ViewHolder> {
    private final List<ProCateInfo> items;
    private final MenuItemClickListener listener;
    /**
     * Index of the entry that select last marked; -1 means nothing has been selected yet.
     */
    private int checkPosition = -1;
    private static final String TAG = "FirstMenuAdapter";

    public FirstMenuAdapter(List<ProCateInfo> items, final MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_first_menu, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FirstMenuAdapter.ViewHolder viewHolder, int i) {
        final ProCateInfo info = items.get(i);
        viewHolder.menuName.setText(info.getLbmc());

        // Both branches set the text style, the background and the tab visibility, so a recycled
        // view never keeps the look of the row it showed before.
        if (info.isChecked()) {
            viewHolder.menuName.setTextAppearance(viewHolder.menuName.getContext(), R.style.Pro_First_Menu_Check);
            viewHolder.menuName.setBackgroundColor(Helper.getColorRes(viewHolder.menuName.getContext(), R.color.white));
            viewHolder.tab.setVisibility(View.VISIBLE);
        } else {
            viewHolder.menuName.setTextAppearance(viewHolder.menuName.getContext(), R.style.Pro_First_Menu_Un_Check);
            viewHolder.menuName.setBackgroundColor(Helper.getColorRes(viewHolder.menuName.getContext(), R.color.gray_f2f5f5));
            viewHolder.tab.setVisibility(View.GONE);
        }

        // The position passed on is the one captured when this row was bound.
        DoubleClickHelper.click(viewHolder.itemView, v -> listener.onItemClicked(info, i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the contents of the list instance given to the constructor rather than swapping
     * references, so the caller's list changes too.
     */
    public void setItems(List<ProCateInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<ProCateInfo> getItems() {
        return items;
    }

    public void select(int position) {
        // Unchecks the previously selected index in the current list before checking the new one.
        // Both indexes must lie within the list, since setItems leaves checkPosition unchanged;
        // e.g. with checkPosition 5 and a new list of 3 entries, get throws.
        if (checkPosition >= 0) {
            items.get(checkPosition).setChecked(false);
        }
        items.get(position).setChecked(true);
        checkPosition = position;
        // A full refresh is used because two rows change: the old selection loses its style and
        // the new one gains it.
        notifyDataSetChanged();
    }

    public interface MenuItemClickListener {
        void onItemClicked(ProCateInfo cate, int position);
    }

    //自定义ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView menuName;
        private final View tab;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            menuName = itemView.findViewById(R.id.menuName);
            tab = itemView.findViewById(R.id.tab);
        }
    }
}
