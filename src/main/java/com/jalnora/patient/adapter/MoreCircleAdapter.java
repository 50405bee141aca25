/*
 * Backs a two-level expandable list in which each Goroup in listgroup is a group row headed by its
 * category name, and each entry of its getGroupin() list is a child row showing a circle's name,
 * picture and join state. Tapping a child's add icon shows a progress dialog and calls
 * circleGroupServer.joinForum with that child's id. A true result shows a toast and asks
 * FragmentTangFriends.myquanziInterface to reload, and both callback paths close the dialog. Group
 * and child ids are their positions, and every lookup indexes listgroup by position at the moment
 * it runs.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.fragment.FragmentTangFriends;
import com.jalnora.patient.model.tangyouquan.Goroup;
import com.jalnora.patient.model.tangyouquan.Gorouplittlt;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;

import org.xutils.x;

public class MoreCircleAdapter extends BaseExpandableListAdapter {
    /**
     * Only the caller's list reference is stored, so counts and row content follow later changes
     * to that list once the list view redraws.
     */
    private List<Goroup> listgroup;
    /**
     * One server instance is shared by the join clicks of every child row.
     */
    CircleGroupServer circleGroupServer = new CircleGroupServer();
    LayoutInflater inflater;
    private Context context;

    public MoreCircleAdapter(Context context, List<Goroup> listgroup) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listgroup = listgroup;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.morecircle_itemtitle, null);
        convertView = view;
        // Each header is inflated fresh, then given full width and a fixed height of 150 pixels,
        // so every group row is the same height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
        convertView.setLayoutParams(lp);
        TextView btn = (TextView) convertView.findViewById(R.id.itemtitle);
        // getGroup returns the category name string, so toString gives the header text directly.
        btn.setText(getGroup(groupPosition).toString());
        ImageView imageview = (ImageView) convertView.findViewById(R.id.buddy_listview_image);

        // The arrow icon is picked from isExpanded, which the list passes in when it redraws a
        // header after a group expands or collapses.
        if (!isExpanded) {
            imageview.setImageResource(R.mipmap.yjt);
        } else {
            imageview.setImageResource(R.mipmap.xjt);
        }

        return view;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return listgroup.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike getChild, this returns only the category name and not the Goroup object.
        return listgroup.get(groupPosition).getCatName();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.morecircle_itemcontent, null);
        convertView = view;
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView content = (TextView) convertView.findViewById(R.id.content);//圈子介绍
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ImageView addquanzi = (ImageView) convertView.findViewById(R.id.addquanzi);//加号
        TextView jiarutv = (TextView) convertView.findViewById(R.id.jiarutv);
        // A dialog is built for each child binding and captured by the listener, so the same
        // instance is shown on click and dismissed in the callback.
        final CustomProgressDialog dialog = new CustomProgressDialog(context, "请稍后");
        addquanzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // The child is resolved by its group and child positions when the tap happens, not
                // when the row was bound.
                circleGroupServer.joinForum(listgroup.get(groupPosition).getGroupin().get(childPosition).getId(), new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        // A false result shows no toast and triggers no reload; only the dialog is
                        // closed.
                        if (data) {
                            Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
                            // Asks the fragment's static interface to reload its data after a join
                            // succeeds.
                            FragmentTangFriends.myquanziInterface.onLoadData();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }, context);
            }
        });
        title.setText(listgroup.get(groupPosition).getGroupin().get(childPosition).getName());
        // When getIsin() passes Util.isNotEmpty, the joined label replaces the add icon; otherwise
        // the add icon is shown and the label is hidden.
        if (Util.isNotEmpty(listgroup.get(groupPosition).getGroupin().get(childPosition).getIsin())) {
            jiarutv.setVisibility(View.VISIBLE);
            addquanzi.setVisibility(View.GONE);
        } else {
            jiarutv.setVisibility(View.GONE);
            addquanzi.setVisibility(View.VISIBLE);
        }
        // The relative image path is appended to a fixed host prefix and loaded into the row
        // through xUtils.
        x.image().bind(image, "http://images.example" + listgroup.get(groupPosition).getGroupin().get(childPosition).getImg(), DBServer.imageHeadOptionssilin);
        return view;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listgroup.get(groupPosition).getGroupin().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole Gorouplittlt entry for that position.
        return listgroup.get(groupPosition).getGroupin().get(childPosition);
    }
}
