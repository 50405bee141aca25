/*
 * Lets the user pick one circle and hands the choice back to the calling screen. The forum list is
 * requested once in onCreate; its data callback flattens every group's inner circles into one
 * list, copies each circle's name and id into an Options entry, and inflates one clickable row per
 * entry into addcirclename. Clicking a row sets result code 12 with the circle's name under
 * "result" and its id under "id", then finishes with a slide animation.
 */
package com.jalnora.patient.activity.circlefriends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.model.tangyouquan.Goroup;
import com.jalnora.patient.model.tangyouquan.Gorouplittlt;
import com.jalnora.patient.server.CircleGroupServer;
import com.solberio.popwindow.Options;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述：选择圈子，并把选择结果返回
 */
public class ChooseCircleActivity extends BaseActivity {
    String id;
    @ViewInject(R.id.addcirclename)
    private LinearLayout addcirclename;
    /**
     * j and i are the outer and inner loop counters of the flattening step in data(); as fields
     * they keep their last values after the callback returns.
     */
    int j=0;
    /**
     * n starts at -1 and is bumped once per circle, so two groups holding 3 and 2 circles leave it
     * at 4.
     */
    int  n=-1;
    int i=0;
    /**
     * Reassigned on each outer pass, so after data() it holds the last group's circles.
     */
    List<Gorouplittlt> groupinList=new ArrayList<>();//圈子列表
    /**
     * Row click handlers look up their circle here by position, so row order and list order must
     * match.
     */
    List<Options> optionsList =new ArrayList<>();//转换后的圈子列表

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChooseCircleActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChooseCircleActivity");// 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecircle);

        setActionBarTitle("选择糖友圈");

        // Injection must run before the callback touches addcirclename.
        x.view().inject(this);

        CircleGroupServer circleGroupServer = new CircleGroupServer();

        circleGroupServer.getForumList(new CallbackFunction.Get<Goroup>() {
            @Override
            public void data(List<Goroup> list) {
                List<Gorouplittlt> list_en =new ArrayList<Gorouplittlt>();
                // Groups [A, B] and [C] give list_en A, B, C, the order the rows later appear in.
                for (j =0;j<list.size(); j ++){
                    groupinList=list.get(j).getGroupin();
                    for (i=0;i<groupinList.size();i++){
                        n++;
                        list_en.add(groupinList.get(i));
                    }
                }
                for (int m=0;m<list_en.size();m++){
                    Options m1 = new Options();
                    m1.setName(list_en.get(m).getName());
                    m1.setId(list_en.get(m).getId());
                    optionsList.add(m1);
                }
                // Clears any earlier rows before the new ones are added.
                addcirclename.removeAllViews();
                for (int m=0;m< optionsList.size();m++){
                    // The listener needs a final copy of the loop index to find its own row's
                    // entry.
                    final int m1=m;
                    View view=LinearLayout.inflate(MyApplication.getContextObject(), R.layout.item_circlename, null);
                    TextView circlename= (TextView) view.findViewById(R.id.circlename);


                    circlename.setText(optionsList.get(m).getName());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击之后跳转回去，传递选择的圈子
                            Intent resultIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("result",optionsList.get(m1).getName());
                            bundle.putString("id",optionsList.get(m1).getId());
                            resultIntent.putExtras(bundle);
                            setResult(12,resultIntent);
                            finish();
                            // Called after finish() so the exit uses these slide animations.
                            ChooseCircleActivity.this.overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
                        }
                    });

                    addcirclename.addView(view);

                }
            }

            // On failure no rows are added and no message is shown.
            @Override
            public void error(String msg, Object err) {

            }
        },ChooseCircleActivity.this);
    }
}
