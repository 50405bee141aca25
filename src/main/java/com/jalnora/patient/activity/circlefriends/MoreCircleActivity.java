/*
 * Builds a screen listing every circle the server returns, with one inflated row per circle item
 * stacked into the addview container. onCreate injects the views and calls initAdapter, which asks
 * CircleGroupServer for the forum list and does all its work in the callback. It first marks the
 * items whose id also appears in FragmentTangFriends.list, and then builds the rows. Each row
 * shows either a joined label or an add button. Tapping the add button sends a join request, and
 * tapping the row opens that circle's detail screen.
 */
package com.jalnora.patient.activity.circlefriends;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.fragment.FragmentTangFriends;
import com.jalnora.patient.model.tangyouquan.Goroup;
import com.jalnora.patient.model.tangyouquan.Gorouplittlt;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.circlemessage.CircleMessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MoreCircleActivity extends BaseActivity {

    @ViewInject(R.id.addview)
    private LinearLayout addview;

    /**
     * Holds the item list of the group being laid out in the second loop of initAdapter; it is
     * reassigned for each group, so outside that loop it only reflects the last group.
     */
    List<Gorouplittlt> groupinList = new ArrayList<>();
    List<Goroup> goroups = new ArrayList<>();

    /**
     * n is a running row index that is incremented before use, so starting at -1 makes the first
     * row get index 0. Because it is a field, it keeps counting across calls. Fields j and i are
     * the counters of the row-building loops in initAdapter.
     */
    int n = -1;
    int j = 0;
    int i = 0;
    CircleGroupServer circleGroupServer = new CircleGroupServer();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoreCircleActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreCircleActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morecircle);
        setActionBarTitle("更多圈子");
        x.view().inject(this);
        initAdapter();
    }

    /**
     * Clears any earlier rows and then fetches the forum list asynchronously, so the container
     * stays empty until the callback runs. The error callback does nothing, which leaves the
     * screen blank on failure.
     */
    private void initAdapter() {
        addview.removeAllViews();
        new CircleGroupServer().getForumList(new CallbackFunction.Get<Goroup>() {
            @Override
            public void data(List<Goroup> obj) {
                List<Gorouplittlt> groupinLists = new ArrayList<Gorouplittlt>();
                // The first pass sets isin to "true" on every item whose id equals the id of any
                // entry in FragmentTangFriends.list. The loop variables here are locals that
                // shadow the i, j and n fields, so this pass leaves n untouched.
                for (int i = 0; i < obj.size(); i++) {
                    for (int j = 0; j < obj.get(i).getGroupin().size(); j++) {
                        for (int n = 0; n < FragmentTangFriends.list.size(); n++) {
                            if (obj.get(i).getGroupin().get(j).getId().equals(FragmentTangFriends.list.get(n).getId())) {
                                obj.get(i).getGroupin().get(j).setIsin("true");
                            }
                        }
                    }
                }
                // The second pass flattens all groups' items into groupinLists in display order,
                // so the running index n always points at the row just added. For example, groups
                // with 2 and 3 items give m values 0 to 4.
                for (j = 0; j < obj.size(); j++) {
                    groupinList = obj.get(j).getGroupin();
                    for (i = 0; i < groupinList.size(); i++) {
                        n++;
                        // A final copy of n is needed because the click listeners and the image
                        // binding below read it later, after n has moved on.
                        final int m = n;
                        groupinLists.add(groupinList.get(i));

                        LinearLayout l = addview;
                        View view = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.morecircle_itemcontent, null);
                        TextView tvtitle = (TextView) view.findViewById(R.id.title);
                        TextView tvcontent = (TextView) view.findViewById(R.id.content);
                        ImageView img = (ImageView) view.findViewById(R.id.image);
                        TextView jiarutv = (TextView) view.findViewById(R.id.jiarutv);
                        ImageView imadd = (ImageView) view.findViewById(R.id.addquanzi);
                        // A non-empty isin means the item was matched in the first pass. The row
                        // then shows the joined label in place of the add button.
                        if (Util.isNotEmpty(groupinLists.get(m).getIsin())) {
                            jiarutv.setVisibility(View.VISIBLE);
                            imadd.setVisibility(View.GONE);
                        } else {
                            jiarutv.setVisibility(View.GONE);
                            imadd.setVisibility(View.VISIBLE);
                        }
                        imadd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On a true result the user sees a success toast and
                                // FragmentTangFriends is told to reload its data; this row's own
                                // button is not changed here. On error, the server message is
                                // shown as a toast.
                                circleGroupServer.joinForum(groupinLists.get(m).getId(), new CallbackFunction.GetObj<Boolean>() {
                                    @Override
                                    public void data(Boolean obj) {
                                        if (obj) {
                                            Toast.makeText(MoreCircleActivity.this, "加入成功", Toast.LENGTH_SHORT).show();
                                            FragmentTangFriends.myquanziInterface.onLoadData();
                                        } else {
                                            Toast.makeText(MoreCircleActivity.this, "加入失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void error(String obj, Object obj1) {
                                        Toast.makeText(MoreCircleActivity.this, obj, Toast.LENGTH_SHORT).show();
                                    }
                                }, MoreCircleActivity.this);
                            }
                        });
                        // The image path from the item is appended directly to the fixed host
                        // prefix, with no separator added.
                        x.image().bind(img, "http://images.example" + groupinLists.get(m).getImg(), DBServer.imageHeadOptionssilin);
                        tvtitle.setText(groupinLists.get(m).getName());
                        tvcontent.setText(groupinLists.get(m).getiAbstract());
                        // A tap anywhere on the row opens the circle detail screen for this item's
                        // id.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new CircleMessageUtil().goCircleinfo(MoreCircleActivity.this, groupinLists.get(m).getId());
                            }
                        });
                        addview.addView(view);
                    }
                }
            }

            @Override
            public void error(String obj, Object obj1) {

            }
        }, MoreCircleActivity.this);
    }

}
