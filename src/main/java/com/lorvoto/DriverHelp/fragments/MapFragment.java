/*
 * Reports its fragment tag to BizInfoActivity, then shows a plain list of the shop's points. It
 * reads the shop's object_id from the "biz_info" JSON argument and queries the Addresses rows that
 * point at that Biz. Each row that has a location adds a "lat, lon" line to the adapter and its
 * point to a parallel list. Tapping a line opens a geo: intent for the point at the same position.
 */
package com.lorvoto.DriverHelp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.activities.BizInfoActivity;
import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.helpers.Utils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Map tab of a shop: its points, the Addresses rows that point at the shop's Biz object. A map
 * view needs Google Play services, so each point is listed by its location and opens the phone's
 * map app there when tapped.
 */
public class MapFragment extends Fragment implements AdapterView.OnItemClickListener {

    private final Lo Lo = new Lo(this);
    /**
     * Kept in the same order as the adapter's lines, so a list position indexes both.
     */
    private final List<ParseGeoPoint> points = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BizInfoActivity) getActivity()).setTagMapFragment(getTag());
        ListView list = (ListView) inflater.inflate(R.layout.fragment_map, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        try {
            // getString throws when object_id is missing, so no query runs and the list stays
            // empty.
            loadPoints(new JSONObject(getArguments().getString("biz_info")).getString("object_id"));
        } catch (JSONException e) {
            Lo.ge("# biz_info: " + e.getMessage());
        }
        return list;
    }

    private void loadPoints(String idBiz) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.CLASS_ADDRESSES);
        // createWithoutData makes a reference to the Biz by id without fetching it, so the filter
        // compares pointers only.
        query.whereEqualTo(Constants.FIELD_BIZ_ID, ParseObject.createWithoutData(Constants.CLASS_BIZ, idBiz));
        // At most QUERY_LIMIT addresses are returned, and any beyond that are not shown.
        query.setLimit(Constants.QUERY_LIMIT);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> addresses, ParseException e) {
                if (e == null) {
                    for (ParseObject address : addresses) {
                        ParseGeoPoint point = address.getParseGeoPoint(Constants.FIELD_LOCATION);
                        // Rows without a location go into neither list, which keeps points and
                        // adapter aligned.
                        if (point != null) {
                            points.add(point);
                            adapter.add(point.getLatitude() + ", " + point.getLongitude());
                        }
                    }
                } else {
                    // On failure the list stays empty; the error goes to the dev toast and the
                    // log.
                    Utils.showDevToast(e.getMessage());
                    Lo.ge(" error: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ParseGeoPoint point = points.get(position);
        // The URI uses "," with no space, unlike the displayed line. For example, 10.5 and 20.25
        // give "geo:10.5,20.25?q=10.5,20.25", where q asks the map app to mark that spot.
        String at = point.getLatitude() + "," + point.getLongitude();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + at + "?q=" + at)));
    }
}
