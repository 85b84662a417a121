/*
 * Feeds a two-level expandable list whose groups are marks and whose children are models. Group
 * and child counts come from mGroups, a list of lists, while group titles come from marks_groups
 * at the same index. The two lists must therefore line up, and marks_groups must be at least as
 * long as mGroups. Rows are recycled with the holder pattern: a newly inflated row stores its
 * holder in the view tag, and a reused row gets it back from there. Any exception thrown while
 * reading a title is shown as the row's text and logged, so it does not crash the list.
 */
package com.lorvoto.DriverHelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoto.DriverHelp.R;
import com.lorvoto.DriverHelp.helpers.Lo;
import com.lorvoto.DriverHelp.holders.ExpndListMarksHolder;
import com.lorvoto.DriverHelp.holders.ExpndListModelsHolder;

import java.util.ArrayList;

public class ExpListAdapter extends BaseExpandableListAdapter {
    private final Lo Lo = new Lo(this);
    private Context mContext;
    /**
     * mGroups.get(i) holds the models of group i. The outer size alone sets the group count.
     */
    private ArrayList<ArrayList<ExpndListModelsHolder>> mGroups;
    /**
     * Indexed by group position and read only for group titles.
     */
    private ArrayList<ExpndListMarksHolder> marks_groups ;

    public ExpListAdapter(Context context, ArrayList<ArrayList<ExpndListModelsHolder>> groups, ArrayList<ExpndListMarksHolder> marks_groups) {
        mContext = context;
        mGroups = groups;
        this.marks_groups = marks_groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).size();
    }

    @Override
    public ExpndListMarksHolder getGroup(int groupPosition) {
        return marks_groups.get(groupPosition);
    }

    @Override
    public ExpndListModelsHolder getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position, so it is unique only within its own group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MarksHolder marksHolder = null;
        if (convertView == null) {
            marksHolder = new MarksHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout_ attributes on the row's root element
            // are not applied.
            convertView = inflater.inflate(R.layout.item_expd_list_mark, null);
            marksHolder.mark_title = (TextView) convertView.findViewById(R.id.mark_title);
            convertView.setTag(marksHolder);
        } else {
            // The tag holds the MarksHolder set when this row was first inflated. The cast assumes
            // the recycled view came from this method.
            marksHolder = (MarksHolder) convertView.getTag();
        }
        // If marks_groups is shorter than mGroups, get throws. For example, with 3 groups and 2
        // marks, group 2 shows the exception message as its title.
        try {
            marksHolder.mark_title.setText(getGroup(groupPosition).
                    getTitle());
        } catch (Exception e) {
            marksHolder.mark_title.setText(e.getMessage());
            Lo.g("e.getMessage() "+ e.getMessage());
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ModelHolder modelHolder = null;
        if (convertView == null) {
            modelHolder = new ModelHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_expd_list_model, null);
            modelHolder.model_title = (TextView) convertView.findViewById(R.id.model_title);
            convertView.setTag(modelHolder);
        } else {
            // Gets back the ModelHolder stored in the tag when the row was first inflated, so
            // findViewById is not called again.
            modelHolder = (ModelHolder) convertView.getTag();
        }

        // An index that fits the counts from mGroups still fails here if an inner list changes
        // between the count and the bind. The message is then shown in place of the title.
        try {
            modelHolder.model_title.setText(getChild(groupPosition, childPosition).getModelTitle());
        } catch (Exception e) {
            modelHolder.model_title.setText(e.getMessage());
            Lo.g("e.getMessage() "+ e.getMessage());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so child click listeners on the list get called.
        return true;
    }



    /**
     * Holds the title view found when the row is inflated, so a reused row can be refilled without
     * looking up its views again.
     */
    public static class MarksHolder {
        Button details;
        ImageView icon_img;
        Integer id;
        TextView mark_title;
    }


    public static class ModelHolder {
        Button details;
        ImageView icon_img;
        Integer id;
        TextView model_title;
    }

}
