/*
 * Feeds an expandable list from Goroup entries, where each group holds a list of Goroup children
 * and both levels are shown by name. getGroup and getChild return the names rather than the
 * objects, and the view methods put those names straight into text views. Group and child views
 * are inflated fresh on every call, so convertView is not reused. Ids are the plain positions.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.group.Goroup;

import java.util.List;

/**
 * 树形好友列表
 *
 */
public class BuddyAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    private Context context;
    private List<Goroup> listgroup;

    public BuddyAdapter(Context context, List<Goroup> goroup) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listgroup = goroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child's name, which getChildView checks and displays.
        return listgroup.get(groupPosition).getListGoroup().get(childPosition).getName();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new view is inflated on each call; convertView is ignored.
        View _view = inflater.inflate(R.layout.item_patients, null);

        TextView nickTextView = (TextView) _view.findViewById(R.id.patient_name);
        // For a null or empty name the text stays at the layout default.
        if (Util.isNotEmpty(getChild(groupPosition, childPosition)))
            nickTextView.setText(getChild(groupPosition, childPosition).toString());
        return _view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of children in the group, taken from its inner list.
        return listgroup.get(groupPosition).getListGoroup().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listgroup.get(groupPosition).getName();
    }

    @Override
    public int getGroupCount() {
        return listgroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View _view = inflater.inflate(R.layout.buddy_listview_group_item, null);
        // Each group row is fixed at 70 pixels high and full width.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70);
        _view.setLayoutParams(lp);
        TextView groupNameTextView = (TextView) _view.findViewById(R.id.buddy_listview_group_name);
        groupNameTextView.setText(getGroup(groupPosition).toString());
        return _view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
