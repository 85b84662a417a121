/*
 * Shows purchase items as radio-button rows in a RecyclerView and keeps only one row checked by
 * unchecking the previous one itself. Each time a row is checked, that item's id is written into
 * the static DonateFragment.ITEM_SKU, which is where the fragment reads the current choice. The
 * first time position 3 is bound, that row is checked and its id is stored, giving a default
 * choice.
 */
package com.lorvoto.DriverHelp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.fragments.DonateFragment;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.holders.DonateHolder;
import com.lorvoto.DriverHelp.holders.PurchaseItemsParser;
import com.google.gson.Gson;

import java.util.List;

public class DonateAdapter extends RecyclerView.Adapter<DonateHolder> {
    private final Lo Lo = new Lo(this);
    private List<PurchaseItemsParser.ItemsHolder> items ;
    /**
     * The button that is checked now. The listener compares against it to find which button must
     * be unchecked.
     */
    private CompoundButton checked_item;
    /**
     * Makes the default choice at position 3 happen only once, so binding that row again after
     * scrolling does not check it a second time.
     */
    private boolean first_start = true;

    public DonateAdapter(List<PurchaseItemsParser.ItemsHolder> items) {
        Lo.g("# setContent  "+new Gson().toJson(items));
        this.items = items;
    }

    @Override
    public DonateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_donate, parent, false);
        return new DonateHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DonateHolder holder, final int position) {
        // With fewer than four items this branch never runs, so no row starts checked and ITEM_SKU
        // keeps its earlier value.
        if(first_start && position==3) {
            first_start=false;
            holder.radioButton.setChecked(true);
            checked_item = holder.radioButton;
            DonateFragment.ITEM_SKU = items.get(position).getItemId();
        }
        holder.radioButton.setText(items.get(position).getPrice());

        // Each bind sets a new listener that replaces the old one and captures this bind's
        // position. A recycled holder therefore reports its current item.
        holder.radioButton.
                setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecking the old button fires its own listener, which briefly sets ITEM_SKU to
                // the old item. The assignment below runs afterwards, so the new item wins.
                if(checked_item == null) {
                    // First check since the adapter was built: there is no earlier button to
                    // clear, so this one is only recorded.
                    checked_item = buttonView;
                } else if(!checked_item.equals(buttonView)) {
                    checked_item.setChecked(false);
                    checked_item = buttonView;
                }
                DonateFragment.ITEM_SKU = items.get(position).getItemId();
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
