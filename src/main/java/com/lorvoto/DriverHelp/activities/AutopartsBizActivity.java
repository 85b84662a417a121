/*
 * Lists the businesses held by the BizListParser singleton, showing each title in upper case and
 * each price with a currency suffix. The rows are built in list order, so a clicked row's position
 * is also its index in the same list. That index goes to BizInfoActivity, which reads the entry
 * back from the singleton. The two screens therefore rely on the list not changing between them.
 */
package com.lorvoto.DriverHelp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.holders.BizListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutopartsBizActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent key shared with BizInfoActivity, which reads it with a default of 0.
     */
    public static final String BIZ_POSITION = "biz_position";
    private ListView list_view;

    private final Lo Lo = new Lo(this);
    private List<BizListParser> biz_list;


    @Override
    public int getContentLayout() {
        return R.layout.activity_autoparts_biz;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lo.g("# onCreate #");

        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(this);

        // The title is the resource string, a space, and the parser's article.
        setActionBar(getResources().getString(R.string.act_bar_title_autoparts_biz_list)
                + " " + BizListParser.getInstance().getArticle());
        setBizList();
    }




    private void setBizList() {
        Lo.g("# setBizList : ");
        List<Map<String,String>> biz_list_hm = new ArrayList<>();
        Map<String, String> hm;

        // One map per entry, in list order, which keeps row positions equal to list indexes.
        for (BizListParser.BizListHolder item : BizListParser.getInstance().getBiz_list()) {
            Lo.g("# item : ");

            hm = new HashMap<>();

            hm.put("title", item.getTitle().toUpperCase());
            // For example, a price of 250 is shown as "250 грн.".
            hm.put("price", item.getPrice() + " грн.");

            biz_list_hm.add(hm);
        }

        // The keys "title" and "price" bind to the R.id.title and R.id.price views in
        // row_biz_catalog, paired by array position.
        SimpleAdapter adapter = new SimpleAdapter(this,
                biz_list_hm ,
                R.layout.row_biz_catalog ,
                new String[]{"title", "price"},
                new int[]{R.id.title, R.id.price});

        list_view.setAdapter(adapter);
        // No show animation is running at this point, so the hide animation starts at once.
        hideProgressBar();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Lo.g("# onItemClick : ");
        Intent i = new Intent(this, BizInfoActivity.class);
        // Only the position is passed; the receiving screen looks the entry up again in the
        // singleton list.
        i.putExtra(BIZ_POSITION, position);
        startActivity(i);
    }
}// class : end
