/*
 * Shows CbszInfo entries as check boxes labelled by getCbmc and keeps each entry's checked flag in
 * step with its box. The list passed to the constructor is the adapter's own storage: setItems
 * clears and refills it, then checks every new entry whose getCbmc matches one in the old
 * selection. getItems returns that same list so the caller can read the flags back.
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
import com.ixletia.supplier.data.bean.CbszInfo;

import java.util.List;

public class CbszAdapter extends RecyclerView.Adapter<CbszAdapter.ViewHolder> {
    private final List<CbszInfo> items;
    private static final String TAG = "CbszAdapter";

    public CbszAdapter(List<CbszInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public CbszAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pro_attr, viewGroup, false);
        return new CbszAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CbszAdapter.ViewHolder viewHolder, int i) {
        CbszInfo info = items.get(i);

        viewHolder.cbProAttr.setText(info.getCbmc());
        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not fire the previous entry's listener and overwrite that entry's flag.
        viewHolder.cbProAttr.setOnCheckedChangeListener(null);
        viewHolder.cbProAttr.setChecked(info.isChecked());
        viewHolder.cbProAttr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight into the bound entry, so the flags in the list always reflect
                // what the user ticked.
                info.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<CbszInfo> newItems, List<CbszInfo> oldItems) {
        items.clear();
        items.addAll(newItems);

        // Matching only ever sets checked to true; a new entry with no match keeps whatever flag
        // it already had. The cost is new times old comparisons, e.g. 10 by 4 gives 40 equals
        // calls.
        for (CbszInfo newInfo : newItems) {
            for (CbszInfo oldInfo : oldItems) {
                if (newInfo.getCbmc().equals(oldInfo.getCbmc())) {
                    newInfo.setChecked(true);
                }
            }
        }

        notifyDataSetChanged();
    }

    public List<CbszInfo> getItems() {
        return items;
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
