/*
 * Backs a list of comment rows with a mutable CommentData list that callers replace with setData
 * or extend at the head with add or at the tail with addEnd. getView inflates the comment row
 * layout only when no recycled view is supplied, and keeps its child views in a ViewHolder stored
 * as the view's tag. getItem reads straight from that list, so positions follow its current order.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;

import java.util.ArrayList;
import java.util.List;

/**
 * web文章评论适配器
 */
public class WeChatAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so add and addEnd work before setData has ever been called.
     */
    private List<CommentData> mList = new ArrayList<>();
    private List<ReplyData> replyDatas = new ArrayList<>();

    public WeChatAdapter(Context _context) {
        mContext = _context;
    }

    /**
     * Keeps the caller's list itself, so later add or addEnd calls change that list too; nothing
     * here refreshes the view, so notifyDataSetChanged has to follow.
     */
    public void setData(List<CommentData> _list) {
        this.mList = _list;
    }

    @Override
    public int getCount() {
        return 4;
    }

    public void add(CommentData mInfo) {
        // Inserting at index 0 puts this comment first and shifts every existing position up by
        // one.
        mList.add(0, mInfo);
    }


    public void addEnd(CommentData mInfo) {
        mList.add(mInfo);
    }

    @Override
    public CommentData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views of one inflated row so that recycled rows need no repeated
     * findViewById calls.
     */
    public class ViewHolder {
        TextView tv_comment_content;//内容
        TextView tv_comment_name;//发起者
        LinearLayout zhuhuifu;//回复view父容器


        TextView reply_user, reply_content;//评论者//评论内容
        View linearLayout;

        TextView zhutime;
        TextView zhuname;
        TextView zhuneirong;
        TextView zhujubao;
        TextView zhudizhi;
        TextView zhulookmore;
        LinearLayout lin_addview;
        TextView comment_user, cases_time, content, zhudianzanshu;
        RelativeLayout relativeLayout_antel;
        RelativeLayout iv_share_relativeLayout;
        TextView user_location;
        TextView symbol_antell;
        TextView antell;
        ImageView zhutouxiang;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final WeChatAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new WeChatAdapter.ViewHolder();
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the parent while leaving attachment to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.webarticlepinglun_item, parent, false);
            holder.zhutouxiang = (ImageView) convertView.findViewById(R.id.zhu_touxiang);
            holder.zhuname = (TextView) convertView.findViewById(R.id.zhu_name);
            holder.zhudianzanshu = (TextView) convertView.findViewById(R.id.zhu_dianzanshu);
            holder.zhudizhi = (TextView) convertView.findViewById(R.id.zhu_dizhi);
            holder.zhutime = (TextView) convertView.findViewById(R.id.zhu_time);
            holder.zhuneirong = (TextView) convertView.findViewById(R.id.zhu_neirong);
            holder.zhujubao = (TextView) convertView.findViewById(R.id.zhu_jubao);
            holder.zhulookmore = (TextView) convertView.findViewById(R.id.zhu_lookmore);
            holder.lin_addview = (LinearLayout) convertView.findViewById(R.id.lin_addview);

            // The tag carries the holder, so a recycled convertView reuses the lookups in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (WeChatAdapter.ViewHolder) convertView.getTag();
        }

        return convertView;
    }


}
