/*
 * Adds nothing to LinearLayoutManager: it passes the orientation and reverse-layout flag straight
 * to the parent constructor.
 */
package com.lorvoto.DriverHelp.custom_views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The app's LinearLayoutManager for the donate list.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
