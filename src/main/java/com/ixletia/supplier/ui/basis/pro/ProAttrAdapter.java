/*
 * Displays ProAttrInfo entries as check boxes labelled by getNr and keeps each entry's checked
 * flag tied to its box. setItems replaces the contents of the constructor's list with the new
 * entries and pre-checks those whose getBm appears among the old ones. getItems returns that list
 * so callers can collect the checked entries.
 */
package com.ixletia.supplier.ui.basis.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.supplier.R;
import com.ixletia.supplier.data.bean.ProAttrInfo;

import java.util.List;

public class ProAttrAdapter extends RecyclerView.Adapter<ProAttrAdapter.ViewHolder> {
    private final List<ProAttrInfo> items;
    /**
     * Stored from the constructor; binding wires only the check box, so nothing here calls it.
     */
    private final MenuItemClickListener listener;
    private static final String TAG = "ProAttrAdapter";

    public ProAttrAdapter(List<ProAttrInfo> items, final MenuItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pro_attr, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ProAttrInfo info = items.get(i);

        viewHolder.cbProAttr.setText(info.getNr());
        // Detaching the listener before setChecked keeps the restored state of a recycled row from
        // writing into the entry bound to it previously.
        viewHolder.cbProAttr.setOnCheckedChangeListener(null);
        viewHolder.cbProAttr.setChecked(info.isChecked());
        viewHolder.cbProAttr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                info.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ProAttrInfo> newItems, List<ProAttrInfo> oldItems) {
        items.clear();
        items.addAll(newItems);

        // The nested scan makes new times old comparisons, e.g. 20 new and 5 old entries give 100
        // equals calls. A matched entry is set checked, and others keep their existing flag.
        for (ProAttrInfo newInfo : newItems) {
            for (ProAttrInfo oldInfo : oldItems) {
                if (newInfo.getBm().equals(oldInfo.getBm())) {
                    newInfo.setChecked(true);
                }
            }
        }
        // Calls notifyDataSetChanged after the flags are set, so the first bind already shows the
        // carried-over selection.
        notifyDataSetChanged();
    }

    public List<ProAttrInfo> getItems() {
        return items;
    }

    /**
     * Callback taking a ProAttrInfo and its position.
     */
    public interface MenuItemClickListener {
        void onItemClicked(ProAttrInfo cate, int position);
    }

    //自定义ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cbProAttr;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cbProAttr = itemView.findViewById(R.id.cbProAttr);
        }
    }
}
