/*
 * Shows discussion groups as an expandable list of categories and their circles, and flags the
 * circles that also appear in FragmentTangFriends.list. onInitView inflates the layout, requests
 * the forum list from CircleGroupServer and builds the adapter only when the answer arrives. A
 * failed request shows its message in a toast. Tapping a circle opens its detail page through
 * CircleMessageUtil, using the same goroupList the adapter was built from.
 */
package com.jalnora.patient.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.adapter.MoreCircleAdapter;
import com.jalnora.patient.model.tangyouquan.Goroup;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.util.circlemessage.CircleMessageUtil;
import com.jalnora.patient.viewutil.ViewInterface;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;

public class ViewMoreCircle implements ViewInterface {
    private View view;
    private FragmentActivity context;
    private CustomProgressDialog dialog;
    private ExpandableListView expandableListView;
    /**
     * Replaced by the server's list in the data callback. The child-click handler indexes into it,
     * so it has to be the same list the adapter shows.
     */
    private List<Goroup> goroupList = new ArrayList<>();
    CircleGroupServer circleGroupServer = new CircleGroupServer();

    public ViewMoreCircle(FragmentActivity context) {
        this.context = context;
        onInitView();
        onInitEvent();
    }

    @Override
    public void onInitView() {
        view = this.context.getLayoutInflater().inflate(R.layout.view_morequanzi, null);
        dialog = new CustomProgressDialog(context, "加载中...");
        expandableListView = view.findViewById(R.id.circle_expandablelistview);
        // The request is asynchronous: the list has no adapter and shows nothing until data
        // arrives.
        circleGroupServer.getForumList(new CallbackFunction.Get<Goroup>() {
            @Override
            public void data(List<Goroup> data) {
                goroupList = data;
                // Sets isin to "true" on each circle whose id equals the id of any entry in
                // FragmentTangFriends.list; circles with no match keep the value they came with.
                // The triple loop costs groups times circles times that list's size.
                for (int i = 0; i < goroupList.size(); i++) {
                    for (int j = 0; j < goroupList.get(i).getGroupin().size(); j++) {
                        for (int n = 0; n < FragmentTangFriends.list.size(); n++) {
                            String circleinId = goroupList.get(i).getGroupin().get(j).getId();
                            String myId = FragmentTangFriends.list.get(n).getId();
                            if (goroupList.get(i).getGroupin().get(j).getId().equals(FragmentTangFriends.list.get(n).getId())) {
                                goroupList.get(i).getGroupin().get(j).setIsin("true");
                            }
                        }
                    }
                }
                expandableListView.setGroupIndicator(null);  //去掉默认带的箭头
                // Created after the marking loop, so the adapter sees the isin flags already set.
                ExpandableListAdapter adapter = new MoreCircleAdapter(context, goroupList);
                expandableListView.setAdapter(adapter);
                //默认展开第一组
                expandableListView.expandGroup(0);
            }

            @Override
            public void error(String msg, Object obj) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, context);

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long arg4) {
                CircleMessageUtil circleMessageUtil = new CircleMessageUtil();
                // groupPosition and childPosition index goroupList directly, which lines up with
                // the rows because the adapter was built from the same list.
                circleMessageUtil.goCircleinfo(context, goroupList.get(groupPosition).getGroupin().get(childPosition).getId());
                // Returning false reports the click as not handled, so ExpandableListView's own
                // click handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onInitEvent() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onUnloadData() {

    }

    @Override
    public void onRequestData() {

    }

    @Override
    public void onInitVariable() {

    }

    @Override
    public View getView() {
        return view;
    }
}
