/*
 * Lists LimitSaleInfo entries as check boxes labelled with a name and a start-end time range, and
 * mirrors each box into its entry's checked flag. setItems refills the adapter's list with the new
 * entries and checks every one whose getBm equals a getBm in the old list, so a prior selection
 * carries over to a fresh load. getItems hands back that list for reading the flags.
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
import com.ixletia.supplier.data.bean.LimitSaleInfo;
import com.ixletia.supplier.utils.DateUtils;

import java.util.List;

public class LimitSaleAdapter extends RecyclerView.Adapter<LimitSaleAdapter.ViewHolder> {
    private final List<LimitSaleInfo> items;
    private static final String TAG = "LimitSaleAdapter";

    public LimitSaleAdapter(List<LimitSaleInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public LimitSaleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pro_attr, viewGroup, false);
        return new LimitSaleAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LimitSaleAdapter.ViewHolder viewHolder, int i) {
        LimitSaleInfo info = items.get(i);

        // The label is getNr followed by kssj and jssj, each formatted by utcToString with HHMM,
        // in parentheses joined by a dash; e.g. Lunch(11:00-13:30) when the times format to those
        // values.
        viewHolder.cbProAttr.setText(info.getNr() + "(" + DateUtils.utcToString(info.getKssj(), DateUtils.HHMM) + "-" + DateUtils.utcToString(info.getJssj(), DateUtils.HHMM) + ")");
        // Cleared first so that setChecked on a recycled holder cannot trigger the listener bound
        // for an earlier entry.
        viewHolder.cbProAttr.setOnCheckedChangeListener(null);
        viewHolder.cbProAttr.setChecked(info.isChecked());
        viewHolder.cbProAttr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the entry itself, so getItems reflects the user's choices without any
                // extra bookkeeping.
                info.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<LimitSaleInfo> newItems, List<LimitSaleInfo> oldItems) {
        items.clear();
        items.addAll(newItems);

        for (LimitSaleInfo newInfo : newItems) {
            for (LimitSaleInfo oldInfo : oldItems) {
                // equals is called on the new entry's bm, so every new entry needs a non-null bm.
                // A match only sets true and never clears a flag.
                if (newInfo.getBm().equals(oldInfo.getBm())) {
                    newInfo.setChecked(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<LimitSaleInfo> getItems() {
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
