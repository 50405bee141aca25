/*
 * Builds one row per reply and appends it to the caller's LinearLayout. A row is either a
 * top-level one (pinglun_zhuren, name plus content) or a reply-to one (pinglun_taren). The
 * listeners on each row's labels pass the reply, the container, the parent item, a chosen name and
 * id, and both positions unchanged to the caller's callback, which decides what to do. The first
 * pair of methods serves ReplyData with CommentBackFunction, and the second pair serves
 * LivedaanData with CommentBackFunctions.
 */
package com.jalnora.patient.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.model.CommentData;
import com.jalnora.patient.model.ReplyData;
import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;

public class CommentReply {
    public static void replyView(final ReplyData rs, final LinearLayout lin_addview, final CommentBackFunction fun,
                                 final CommentData cd, final int rePosition, final int position) {
        // Inflating with a null root drops the layout_ attributes of the row's root, so addView
        // gives the row the container's default params. The application context supplies the
        // theme.
        View linearLayout = LayoutInflater.from(MyApplication.getContextObject()).inflate(R.layout.pinglun_zhuren, null, false);
        TextView tv_comment_name = (TextView) linearLayout.findViewById(R.id.tv_comment_name);
        // The trailing ":" makes the name read as a prefix to the content.
        tv_comment_name.setText(rs.getName() + ":");
        TextView tv_comment_content = (TextView) linearLayout.findViewById(R.id.tv_comment_content);
        tv_comment_content.setText(rs.getContent());
        tv_comment_content.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A null fun is tolerated, so taps then do nothing.
                if (fun != null) {
                    fun.commentsCallback(rs,lin_addview,cd,rs.getName(),rs.getUser_id(),rePosition,position);
                }
            }
        });
        tv_comment_name.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (fun != null) {
                    fun.commentsCallback(rs,lin_addview,cd,rs.getName(),rs.getUser_id(),rePosition,position);
                }
            }
        });

        // Rows go after existing children, so repeated calls list replies in call order.
        lin_addview.addView(linearLayout);
    }


    public static void replyViewChild(final ReplyData rs, final LinearLayout lin_addview, final CommentBackFunction fun,
                                      final CommentData cd, final int rePosition, final int position) {
        View linearLayoutReply = LayoutInflater.from(MyApplication.getContextObject()).inflate(R.layout.pinglun_taren, null, false);


        TextView reply_user = (TextView) linearLayoutReply.findViewById(R.id.reply_user);

        reply_user.setText(rs.getName());

        TextView comment_user = (TextView) linearLayoutReply.findViewById(R.id.comment_user);
        comment_user.setText(rs.getTargetUserName());

        TextView reply_content = (TextView) linearLayoutReply.findViewById(R.id.reply_content);
        reply_content.setText(rs.getContent());
        lin_addview.addView(linearLayoutReply);
        comment_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fun != null) {
                    fun.commentsCallback(rs, lin_addview, cd, rs.getName(), rs.getUser_id(),rePosition,position);
                }
            }
        });
        reply_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun.commentsCallback(rs, lin_addview, cd, rs.getName(), rs.getUser_id(),rePosition,position);
            }
        });
        // setOnClickListener keeps only the last listener. A tap on comment_user therefore reports
        // getTargetUserName and getTargetUserId, while reply_user reports the replier's own name
        // and user id.
        comment_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun.commentsCallback(rs, lin_addview, cd, rs.getTargetUserName(), rs.getTargetUserId(),rePosition,position);
            }
        });
    }

    public static void replyViewlive(final LivedaanData rs, final LinearLayout lin_addview, final CommentBackFunctions fun,
                                     final LivewentiData cd, final int rePosition, final int position) {
        View linearLayout = LayoutInflater.from(MyApplication.getContextObject()).inflate(R.layout.pinglun_zhuren, null, false);
        TextView tv_comment_name = (TextView) linearLayout.findViewById(R.id.tv_comment_name);
        tv_comment_name.setText(rs.getName() + ":");
        TextView tv_comment_content = (TextView) linearLayout.findViewById(R.id.tv_comment_content);
        tv_comment_content.setText(rs.getContent());
        tv_comment_content.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (fun != null) {
                    // Unlike the ReplyData version, the id passed here is rs.getId() rather than a
                    // user id getter.
                    fun.commentsCallbacks(rs,lin_addview,cd,rs.getName(),rs.getId(),rePosition,position);
                }
            }
        });
        tv_comment_name.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (fun != null) {
                    fun.commentsCallbacks(rs,lin_addview,cd,rs.getName(),rs.getId(),rePosition,position);
                }
            }
        });

        lin_addview.addView(linearLayout);
    }


    public static void replyViewChildlive(final LivedaanData rs, final LinearLayout lin_addview, final CommentBackFunctions fun,
                                          final LivewentiData cd, final int rePosition, final int position) {
        View linearLayoutReply = LayoutInflater.from(MyApplication.getContextObject()).inflate(R.layout.pinglun_taren, null, false);


        TextView reply_user = (TextView) linearLayoutReply.findViewById(R.id.reply_user);

        // Only the name and content are filled. comment_user keeps what the layout gives it, and
        // only reply_user gets a listener.
        reply_user.setText(rs.getName());

        TextView reply_content = (TextView) linearLayoutReply.findViewById(R.id.reply_content);
        reply_content.setText(rs.getContent());
        lin_addview.addView(linearLayoutReply);
        reply_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun.commentsCallbacks(rs, lin_addview, cd, rs.getName(), rs.getId(),rePosition,position);
            }
        });
    }


}
