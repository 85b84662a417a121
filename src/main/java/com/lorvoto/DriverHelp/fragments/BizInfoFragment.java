/*
 * Reports its fragment tag to the hosting BizInfoActivity, so the host must be that activity or
 * the cast fails. It then inflates fragment_biz_info and fills five text views from the JSON
 * string passed in the arguments under "biz_info".
 */
package com.lorvoto.DriverHelp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.activities.BizInfoActivity;
import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info tab of a shop: its title, description, price, site and additional info, read from the
 * "biz_info" JSON that TabsPagerAdapter hands over.
 */
public class BizInfoFragment extends Fragment {

    private final Lo Lo = new Lo(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BizInfoActivity) getActivity()).setTagBizInfoFragment(getTag());
        // With attachToRoot false the container is used only for layout params; the fragment
        // manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_biz_info, container, false);
        try {
            // optString gives "" for a missing key, so absent fields show empty text. The price
            // still gets PRICE_FORMAT appended even when it is empty.
            JSONObject biz = new JSONObject(getArguments().getString("biz_info"));
            ((TextView) view.findViewById(R.id.title)).setText(biz.optString(Constants.TITLE));
            ((TextView) view.findViewById(R.id.description)).setText(biz.optString(Constants.DESCRIPTION));
            ((TextView) view.findViewById(R.id.price)).setText(biz.optString(Constants.PRICE) + Constants.PRICE_FORMAT);
            ((TextView) view.findViewById(R.id.site)).setText(biz.optString(Constants.SITE));
            ((TextView) view.findViewById(R.id.add_info)).setText(biz.optString("add_info"));
        } catch (JSONException e) {
            // Unparseable JSON is only logged; the view is still returned, with its text views
            // left as inflated.
            Lo.ge("# biz_info: " + e.getMessage());
        }
        return view;
    }
}
