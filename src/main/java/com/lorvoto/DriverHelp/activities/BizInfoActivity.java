/*
 * Shows one business from the BizListParser list, chosen by the position passed from
 * AutopartsBizActivity. Its pages sit in a ViewPager fed by TabsPagerAdapter, with two action-bar
 * tabs, info and map, kept in step with the pages both ways. Selecting a tab moves the pager, and
 * swiping the pager selects the tab at the same index. The chosen holder and two fragment tags are
 * stored here with accessors, so other code can read the business and find fragments by tag.
 */
package com.lorvoto.DriverHelp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.adapter.TabsPagerAdapter;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.holders.BizListParser;
import com.google.gson.Gson;

public class BizInfoActivity extends BaseActivity implements
        ActionBar.TabListener, ViewPager.OnPageChangeListener  {

    private final Lo Lo = new Lo(this);
    private ViewPager viewPager;
    private TabsPagerAdapter mAdapter;
    private BizListParser.BizListHolder biz_holder;
    private String tagMapFragment,tagBizInfoFragment;

    @Override
    public int getContentLayout() {
        return R.layout.activity_biz_info;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lo.g("# onCreate #");

        Intent i = getIntent();
        if (i == null) finish();
        // A missing extra defaults to 0; the index must still be valid in the same singleton list
        // the previous screen displayed.
        biz_holder = BizListParser.getInstance().getBiz_list().get(i.getIntExtra(AutopartsBizActivity.BIZ_POSITION, 0));
        setTitle(biz_holder.getTitle().toUpperCase());



        viewPager = (ViewPager) findViewById(R.id.pager);

        // The adapter gets the selected holder, so the pages can show this business.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(),biz_holder);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);


        // The tabs are added in order info, then map, and their positions 0 and 1 are used
        // directly as pager indexes.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        getSupportActionBar().addTab(getSupportActionBar().newTab().setText(getResources()
                .getString(R.string.bizinfo_tab_info)).setTabListener(this));
        getSupportActionBar().addTab(getSupportActionBar().newTab().setText(getResources()
                .getString(R.string.bizinfo_tab_map)).setTabListener(this));

        Lo.g("# Utils.getHeightActionBar() " + getSupportActionBar().getHeight());
    }

    /**
     * Exposes the holder chosen in onCreate.
     */
    public BizListParser.BizListHolder getBiz_holder() {
        return biz_holder;
    }

    /**
     * Stores a tag set by outside code for later lookup of the map fragment.
     */
    public void setTagMapFragment(String tag){
        tagMapFragment = tag;
    }
    public String getTagMapFragment(){
        return tagMapFragment;
    }



    /**
     * Stores a tag set by outside code for later lookup of the info fragment.
     */
    public void setTagBizInfoFragment(String tag){
        tagBizInfoFragment = tag;
    }
    public String getTagBizInfoFragment(){
        return tagBizInfoFragment;
    }


    private void setContent(BizListParser holder) {
        Lo.g("# setContent  " + new Gson().toJson(holder));


    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        Lo.g("# onTabSelected #");
        // Moves to the page with the tab's index, with a smooth scroll.
        viewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        Lo.g("# onTabUnselected #");
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        Lo.g("# onTabReselected #");
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        Lo.g("# onPageSelected " + i);
        // Keeps the tab bar in step after a swipe. If this selects a new tab, onTabSelected then
        // asks the pager for the page it is already on.
        getSupportActionBar().setSelectedNavigationItem(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}// class : end
