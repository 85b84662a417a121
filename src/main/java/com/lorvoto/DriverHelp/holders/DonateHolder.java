/*
 * Row view holder that finds its single radio button once, so an adapter can set its text and
 * checked state without searching again.
 */
package com.lorvoto.DriverHelp.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.lorvoto.DriverHelp.R;

public class DonateHolder extends RecyclerView.ViewHolder {
    public final RadioButton radioButton;

    public DonateHolder(View itemView) {
        super(itemView);
        radioButton = (RadioButton)itemView.findViewById(R.id.radioButton);
    }
}
