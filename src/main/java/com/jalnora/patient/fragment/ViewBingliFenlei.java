/*
 * Shows four category entries and opens BingliActivity for whichever one is tapped. The
 * constructor inflates the layout and registers this object as the click listener of each entry.
 * onClick maps the tapped entry's id to a display title and a fixed type key, and passes both as
 * the intent extras "title" and "type". The type keys are test, imaging, advice and others.
 */
package com.jalnora.patient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.bingli.BingliActivity;
import com.jalnora.patient.viewutil.ViewInterface;

import dorbetia.live.ui.BaseActivity;

public class ViewBingliFenlei implements ViewInterface, View.OnClickListener {
    private View view;
    private LinearLayout bl_huayandan;
    private LinearLayout bl_yixueyingxiang;
    private LinearLayout bl_yizhudan;
    private LinearLayout bl_qita;
    private TextView huayandan_tv;
    private TextView yixueyingxiang_tv;
    private TextView yizhudan_tv;
    private TextView qita_tv;
    private BaseActivity context;

    /**
     * Unlike the list views, only onInitView is called from the constructor; onInitEvent is not.
     */
    public ViewBingliFenlei(BaseActivity context) {
        this.context = context;
        onInitView();
    }

    @Override
    public void onInitView() {
        // Inflated with a null parent, so the caller gets it through getView.
        view = context.getLayoutInflater().inflate(R.layout.viewbinglifenlei, null);
        bl_huayandan = (LinearLayout) view.findViewById(R.id.bl_huayandan);
        bl_yixueyingxiang = (LinearLayout) view.findViewById(R.id.bl_yixueyingxiang);
        bl_yizhudan = (LinearLayout) view.findViewById(R.id.bl_yizhudan);
        bl_qita = (LinearLayout) view.findViewById(R.id.bl_qita);
        huayandan_tv = (TextView) view.findViewById(R.id.huayandan_tv);
        yixueyingxiang_tv = (TextView) view.findViewById(R.id.yixueyingxiang_tv);
        yizhudan_tv = (TextView) view.findViewById(R.id.yizhudan_tv);
        qita_tv = (TextView) view.findViewById(R.id.qita_tv);
        // All four entries share this one listener, so onClick tells them apart by view id.
        bl_qita.setOnClickListener(this);
        bl_huayandan.setOnClickListener(this);
        bl_yixueyingxiang.setOnClickListener(this);
        bl_yizhudan.setOnClickListener(this);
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


    @Override
    public void onClick(View view) {
        // Each branch builds a fresh intent. Ids other than the four entries match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.bl_huayandan:
                // The title extra carries display text and the type extra carries a fixed key,
                // here test. The other three branches differ only in these two values.
                Intent intent = new Intent(context, BingliActivity.class);
                String type = "test";

                intent.putExtra("title", "化验单");
                intent.putExtra("type", type);
                context.startActivity(intent);
                break;
            case R.id.bl_yixueyingxiang:
                Intent intent1 = new Intent(context, BingliActivity.class);
                String type1 = "imaging";
                intent1.putExtra("title", "医学影像");
                intent1.putExtra("type", type1);
                context.startActivity(intent1);
                break;
            case R.id.bl_yizhudan:
                Intent intent2 = new Intent(context, BingliActivity.class);
                String type2 = "advice";
                intent2.putExtra("title", "医嘱单");
                intent2.putExtra("type", type2);
                context.startActivity(intent2);
                break;
            case R.id.bl_qita:
                Intent intent3 = new Intent(context, BingliActivity.class);
                String type3 = "others";
                intent3.putExtra("title", "其他病例");
                intent3.putExtra("type", type3);
                context.startActivity(intent3);
                break;
        }
    }
}
