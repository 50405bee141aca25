/*
 * Static helpers that each inflate one reply row, fill it from a reply object, append it to the
 * given LinearLayout and wire taps back to a callback. The plain variants take ReplyData with
 * CommentBackFunction, and the live variants take LivedaanData with CommentBackFunctions. Rows
 * from pinglun_zhuren show a name and content; rows from pinglun_taren show the replier, sometimes
 * a target, and content. Each tap passes on the reply, its container, the comment and both
 * positions unchanged, so the callback can add a new reply to the same layout.
 */
package dorbetia.live.pptliaotian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnora.patient.model.livetiwen.LivedaanData;
import com.jalnora.patient.model.livetiwen.LivewentiData;

import dorbetia.live.R;

/**
 * 评论回复视图
 */
public class CommentReply {
    /**
     * Inflates with a null parent and attachToRoot false, so the row gets its layout params only
     * when addView appends it as the last child of lin_addview.
     */
    public static void replyView(final ReplyData rs, final LinearLayout lin_addview, final CommentBackFunction fun,
                                 final CommentData cd, final int rePosition,
                                 final int position, Context context){

        View linearLayout= LayoutInflater.from(context).inflate(R.layout.pinglun_zhuren,null,false);
        TextView tv_comment_name = (TextView)linearLayout. findViewById(R.id.tv_comment_name);
        tv_comment_name.setText(rs.getName()+":");
        TextView tv_comment_content = (TextView)linearLayout.findViewById(R.id.tv_comment_content);
        tv_comment_content.setText(rs.getContent());
        tv_comment_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the row display-only; a tap on the name or the content
                // reports the replier's own name and user id.
                if (fun!=null)
                    fun.commentsCallback(rs,lin_addview,cd,rs.getName(),rs.getUser_id(),rePosition,position);
            }
        });

        tv_comment_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fun!=null)
                    fun.commentsCallback(rs,lin_addview,cd,rs.getName(),rs.getUser_id(),rePosition,position);
            }
        });
        lin_addview.addView(linearLayout);
    }
    /**
     * Builds the reply-to row: the replier's name, the target user's name and the content,
     * appended before its listeners are set, which works because taps come later.
     */
    public static void replyViewChild(final ReplyData rs,final LinearLayout lin_addview,final CommentBackFunction fun,
                                      final CommentData cd, final int rePosition,final int position,Context context){

        View linearLayoutReply= LayoutInflater.from(context).inflate(R.layout.pinglun_taren,null,false);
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
                if (fun!=null)
                    fun.commentsCallback(rs,lin_addview,cd,rs.getName(),rs.getUser_id(),rePosition,position);
            }
        });
        reply_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun.commentsCallback(rs,lin_addview,cd,rs.getName(),rs.getUser_id(),rePosition,position);
            }
        });
        // A view keeps only its last OnClickListener, so this one replaces the listener set just
        // above. A tap on comment_user reports the target user's name and id, while reply_user
        // reports the replier.
        comment_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun.commentsCallback(rs,lin_addview,cd,rs.getTargetUserName(),rs.getTargetUserId(),rePosition,position);
            }
        });

    }

    /**
     * Same as replyView, but rs.getId() is what goes in the user_id argument.
     */
    public static void replyViewlive(final LivedaanData rs, final LinearLayout lin_addview, final CommentBackFunctions fun,
                                 final LivewentiData cd, final int rePosition,
                                 final int position, Context context){

        View linearLayout= LayoutInflater.from(context).inflate(R.layout.pinglun_zhuren,null,false);
        TextView tv_comment_name = (TextView)linearLayout. findViewById(R.id.tv_comment_name);
        tv_comment_name.setText(rs.getName()+":");
        TextView tv_comment_content = (TextView)linearLayout.findViewById(R.id.tv_comment_content);
        tv_comment_content.setText(rs.getContent());
        tv_comment_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fun!=null)
                    fun.commentsCallbacks(rs,lin_addview,cd,rs.getName(),rs.getId(),rePosition,position);
            }
        });

        tv_comment_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fun!=null)
                    fun.commentsCallbacks(rs,lin_addview,cd,rs.getName(),rs.getId(),rePosition,position);
            }
        });
        lin_addview.addView(linearLayout);
    }
    /**
     * Live counterpart of replyViewChild with no target-user view: only the replier name is
     * tappable, and it passes rs.getId().
     */
    public static void replyViewChildlive(final LivedaanData rs, final LinearLayout lin_addview, final CommentBackFunctions fun,
                                      final LivewentiData cd, final int rePosition, final int position, Context context){

        View linearLayoutReply= LayoutInflater.from(context).inflate(R.layout.pinglun_taren,null,false);
        TextView reply_user = (TextView) linearLayoutReply.findViewById(R.id.reply_user);
        reply_user.setText(rs.getName());
        TextView reply_content = (TextView) linearLayoutReply.findViewById(R.id.reply_content);
        reply_content.setText(rs.getContent());
        lin_addview.addView(linearLayoutReply);

        reply_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun.commentsCallbacks(rs,lin_addview,cd,rs.getName(),rs.getId(),rePosition,position);
            }
        });

    }
}
