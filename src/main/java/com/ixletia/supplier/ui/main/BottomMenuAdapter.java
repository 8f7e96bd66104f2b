/*
 * Fills a RecyclerView with bottom menu rows, each showing a name and a left icon. Each bind
 * attaches a DoubleClickHelper click handler that reports the row's menu name to the
 * MenuItemClickListener given at construction.
 */
package com.ixletia.supplier.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.BottomMenuInfo;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.DoubleClickHelper;

import java.util.List;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.BottomMenuViewHolder> {
    private static final String TAG = "BottomMenuAdapter";
    /**
     * The caller's list is kept as passed; changes made to it later show only after the adapter is
     * notified.
     */
    private final List<BottomMenuInfo> items;
    private final MenuItemClickListener listener;


    public BottomMenuAdapter(List<BottomMenuInfo> items, MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BottomMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_menu, parent, false);

        return new BottomMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomMenuViewHolder holder, int position) {
        BottomMenuInfo info = items.get(position);
        holder.menuName.setText(info.getMenuName());
        // getLeftIcon must return a drawable resource id; the null argument loads it without a
        // theme.
        holder.leftIcon.setImageDrawable(holder.itemView.getContext()
                .getResources().getDrawable(info.getLeftIcon(), null));
        // The handler is set again on every bind and captures this row's info, so a recycled
        // holder reports the item it now shows rather than an earlier one.
        DoubleClickHelper.click(holder.itemView, view -> {
            AppLog.debug(TAG, info.getMenuName());
            // Only the name is passed on, so two rows with the same name cannot be told apart by
            // the listener.
            listener.onItemClicked(info.getMenuName());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's name and icon views so binding does not search the layout each time.
     */
    static class BottomMenuViewHolder extends RecyclerView.ViewHolder {
        private final TextView menuName;
        private final ImageView leftIcon;

        BottomMenuViewHolder(View itemView) {
            super(itemView);

            leftIcon = itemView.findViewById(R.id.leftIcon);
            menuName = itemView.findViewById(R.id.menuName);
        }
    }

    public interface MenuItemClickListener{
        void onItemClicked(String menuName);
    }
}
