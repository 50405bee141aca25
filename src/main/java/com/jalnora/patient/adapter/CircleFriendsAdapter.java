/*
 * Binds each circle-friend model to one circlefriends_item row. The row shows the name and the
 * post, sign-in, featured-post, recommended-post and point counts, each after a Chinese label, and
 * the xUtils image loader fills in the head portrait.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.tangyouquan.CirclefriendsModel;
import com.jalnora.patient.util.DBServer;

import java.util.List;

import org.xutils.x;

public class CircleFriendsAdapter extends BaseQuickAdapter<CirclefriendsModel> {


    public CircleFriendsAdapter( List<CirclefriendsModel> data) {
        super(R.layout.circlefriends_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CirclefriendsModel item) {
        helper.setText(R.id.cf_name,item.getName())
                    .setText(R.id.cf_huati,"话题："+item.getPostCount())
                    .setText(R.id.cf_qiandao,"签到："+item.getSignCount())
                    .setText(R.id.cf_jinghua,"精华："+item.getStickyPostCount())
                    .setText(R.id.cf_tuijian,"推荐："+item.getRecommendedPostCount())
                    .setText(R.id.cf_jifen,"积分："+item.getPoint());

        ImageView daibanphoto = helper.getConvertView().findViewById(R.id.cf_img);
        // The head-portrait value is a path appended to a fixed host prefix, and DBServer's
        // head-image options control how the loader displays it.
        x.image().bind(daibanphoto, "http://app.example" + item.getHeadPortrait(), DBServer.imageHeadOptions);

    }
}
