/*
 * Provides two ViewPager pages: index 0 is BizInfoFragment, and every other index is MapFragment.
 * Each page receives the business holder as JSON under the "biz_info" argument, so every fragment
 * rebuilds its own copy instead of sharing the object.
 */
package com.lorvoto.DriverHelp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvoto.DriverHelp.fragments.BizInfoFragment;
import com.lorvoto.DriverHelp.fragments.MapFragment;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.holders.BizListParser;
import com.google.gson.Gson;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    private final Lo Lo = new Lo(this);
    private BizListParser.BizListHolder biz_holder ;

    public TabsPagerAdapter(FragmentManager fm, BizListParser.BizListHolder biz_holder) {
        super(fm);
        this.biz_holder = biz_holder;
    }

    @Override
    public Fragment getItem(int index) {
        Lo.g("# getItem #"+ index);
        Bundle bundle = new Bundle();
        // The JSON is built when the fragment is created, and FragmentPagerAdapter calls getItem
        // only for fragments not yet in the manager. A change to biz_holder after that only
        // reaches pages created later.
        bundle.putString("biz_info", new Gson().toJson(biz_holder));
        Fragment fragment = index == 0 ? new BizInfoFragment() : new MapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay 2 to match the two branches in getItem.
        return 2;
    }

}
