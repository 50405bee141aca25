/*
 * Binds BingLi records to binglishijian_item rows. Each row shows a month-day and year cut from
 * the time string, an item count, the note, a grid of images, and a details area that can be
 * expanded. Tapping a grid image opens PhotoViewMasterActivity with the record's img and the
 * tapped index as JSON. Tapping the blshijian header shows or hides the details.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.BingLi;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.gridview.NoScrollGridView;

import java.util.List;

import dorbetia.live.ui.PhotoViewMasterActivity;

public class BingliShijianAdapter extends BaseQuickAdapter<BingLi> {

    /**
     * These public fields are overwritten on each bind or click, so they hold the views of the
     * latest row touched.
     */
    public LinearLayout llxiangqing;
    public LinearLayout blshijian;
    NoScrollGridView noScrollGridView;
    private Context mContext;
    private boolean show = false;

    public BingliShijianAdapter(List<BingLi> list, Context context) {
        super(R.layout.binglishijian_item, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BingLi item) {
        noScrollGridView = (NoScrollGridView) helper.convertView.findViewById(R.id.bingligridview);
        // Assumes the time string begins as yyyy-MM-dd: characters 5–9 give MM-dd and 0–3 give
        // yyyy. A string shorter than ten characters throws StringIndexOutOfBoundsException.
        helper.setText(R.id.bl_yueri, item.getTime().substring(5, 10))
                .setText(R.id.bl_nian, item.getTime().substring(0, 4))
                .setText(R.id.bl_num, item.getListImgThumbnail().size() + "项")
                .setText(R.id.bl_beizhu, item.getNote())
        ;


        blshijian = (LinearLayout) helper.convertView.findViewById(R.id.blshijian);

        List<String> bltulist = item.getListImg();
        // One or two images use two columns; zero images or three and more use three.
        if (bltulist.size() > 0 && bltulist.size() < 3) {
            //一至两张图片时两列显示
            noScrollGridView.setNumColumns(2);
        } else {
            noScrollGridView.setNumColumns(3);
        }
        noScrollGridView.setAdapter(new MyGridAdapter(bltulist, mContext, 2));
        /*
         * 点击病例中图片
         */
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index goes in the title field as text, for example position 1 becomes
                // "1", next to the record's img.
                WebViewData webView = new WebViewData();
                webView.setImg(item.getImg());
                webView.setTitle(position + "");
                String JsonemojiResultsData = new StringToJson<WebViewData>().objToString(webView);//转化成JSON
                Util.toActivity(mContext, PhotoViewMasterActivity.class, JsonemojiResultsData, 1, false);
            }
        });

        blshijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up from the row's own view at click time; each tap flips the details
                // between shown and hidden.
                llxiangqing = (LinearLayout) helper.convertView.findViewById(R.id.blshijian_xiangqing);
                if (llxiangqing.getVisibility() == View.VISIBLE) {
                    llxiangqing.setVisibility(View.GONE);
                } else {
                    llxiangqing.setVisibility(View.VISIBLE);
                }
            }
        });

    }


}
