/*
 * Feeds a grid with at most six goods. The constructor copies the first six entries of the given
 * list into its own list, and getView binds each one into storegridview_item through a view holder
 * kept in the cell's tag. The cart icon on each cell passes the goods id to a callback set with
 * setCartClick. That callback is read only at click time, so it may be set after the grid is
 * shown. A nested image-loading listener fades in an image the first time its URI completes,
 * tracking shown URIs in a static list.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnora.patient.R;
import com.jalnora.patient.model.mall.indexGoods;
import com.jalnora.patient.util.DBServer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;

import org.xutils.x;

public class StoreGridAdapter extends BaseAdapter {
    private List<indexGoods> storegridModels;
    private ImageLoadingListenerImpl mImageLoadingListenerImpl;

    private LayoutInflater mLayoutInflater;

    private CallbackFunction.GetObj<String> fun;

    /**
     * A null list becomes an empty one, so getCount reports zero. The loop keeps indices 0 through
     * 5, so ten goods yield six cells and four goods yield four. Because the entries are copied
     * into a new list, later additions or removals in the caller's list do not reach the grid.
     */
    public StoreGridAdapter(List<indexGoods> storegridModels, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        if (storegridModels == null) {
            storegridModels = new ArrayList<>();
        }
        List<indexGoods> uri = new ArrayList<>();
        for(int i = 0 ; i < storegridModels.size() ; i++){
            if(i <=5 ){
                uri.add(storegridModels.get(i));
            }
        }
        this.storegridModels = uri;
    }


    public int getCount() {
        return storegridModels == null ? 0 : storegridModels.size();
    }

    public Object getItem(int position) {
        return storegridModels.get(position);
    }
    public void setCartClick(CallbackFunction.GetObj<String> fun){
        this.fun = fun;
    }
    public long getItemId(int position) {
        return position;
    }

    /**
     * A cell is inflated and its holder filled only when no recycled view is given; otherwise the
     * holder is read back from the tag. Data and the click listener are rebound every time, so a
     * recycled cell never shows or reports the earlier position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            /** 加载布局 **/
            convertView = mLayoutInflater.inflate(R.layout.storegridview_item, parent, false);
            /** 得到控件 **/
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.red_gouwuche);
            viewHolder.llimg = (ImageView) convertView.findViewById(R.id.image_ll);
            viewHolder.tvtitle = (TextView) convertView.findViewById(R.id.storegrid_title);
            viewHolder.tvxianjia = (TextView) convertView.findViewById(R.id.text_xianjia);
            viewHolder.tvyuanjia = (TextView) convertView.findViewById(R.id.text_yuanjia);
            /**绑定标签**/
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        /**绑定数据**/
        String url = storegridModels.get(position).getImg();
        x.image().bind(viewHolder.llimg,"http://app.example"+url,DBServer.imageOptions);
        viewHolder.tvtitle.setText(storegridModels.get(position).getName());
        viewHolder.tvxianjia.setText("￥" + storegridModels.get(position).getPriceCurrent());
        viewHolder.tvyuanjia.setText("￥" + storegridModels.get(position).getPriceOrigin());


        /**图片的点击事件**/
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback is optional; without setCartClick a tap does nothing.
                if(fun!= null ){
                    fun.data(storegridModels.get(position).getId());
                }
            }
        });
        return convertView;
    }

    /**
     * displayedImages is static and synchronized, so the fade runs once per URI for the life of
     * the process, across every instance and every thread that reports completion.
     */
    public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener {

        public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if(firstDisplay){
                    FadeInBitmapDisplayer.animate(imageView,500);
                    displayedImages.add(imageUri);
                    System.out.println("===> loading "+imageUri);
                }
            }
        }
    }

    private static class MyGridViewHolder {
        ImageView imageView;
        ImageView llimg;
        TextView tvtitle;
        TextView tvxianjia;
        TextView tvyuanjia;
    }

}
