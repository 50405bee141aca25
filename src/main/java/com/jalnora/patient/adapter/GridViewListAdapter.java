/*
 * Renders each IndexBanner as one row holding a non-scrolling grid of banner images, with one
 * column per image. Each banner packs its images, target addresses and target types into
 * semicolon-separated strings, which getView splits and matches by index, so the cell a user taps
 * selects the address and type at the same position. A "url" type opens WebActivity with a
 * JSON-encoded WebViewData. Any other type is parsed as JSON naming an activity class, which is
 * started directly or after a network fetch behind a shared progress dialog.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.model.IndexBanner;
import com.jalnora.patient.model.PustMobileActivityEntity;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.gridview.NoScrollGridView;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.WebActivity;

/**
 * 顶部活动的图片
 */
public class GridViewListAdapter extends BaseAdapter {
    /**
     * Replaced with a new MyGridAdapter on every getView call, so it only refers to the adapter of
     * the last row bound.
     */
    MyGridAdapter myGridAdapter;
    private LayoutInflater inflater;
    private List<IndexBanner> datas;
    private Context context;
    /**
     * Created once in the constructor and shared by every tap that waits on a fetch; each fetch
     * callback hides it again.
     */
    private CustomProgressDialog dialog = null;

    public GridViewListAdapter(Context context, List<IndexBanner> datas) {
        this.context = context;
        // A null list is swapped for an empty one so getCount returns 0 instead of throwing.
        this.datas = datas == null ? new ArrayList<IndexBanner>() : datas;
        inflater = LayoutInflater.from(context);
        this.dialog = new CustomProgressDialog(context,"加载中");
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewListAdapter.Holder holder;
        // Holder reuse: only a fresh row is inflated and tagged, and a recycled row gets its grid
        // back from the tag.
        if (convertView == null) {
            holder = new GridViewListAdapter.Holder();
            convertView = inflater.inflate(R.layout.gridviewlist_item, null);
            holder.noscrollgridview = (NoScrollGridView) convertView.findViewById(R.id.noscrollgridview);
            convertView.setTag(holder);
        } else {
            holder = (GridViewListAdapter.Holder) convertView.getTag();
        }
        holder.noscrollgridview.setFocusable(false);
        IndexBanner indexBanner = datas.get(position);
        List<String> listImg = new ArrayList<>();

        // The three strings are parallel, so entry i of each belongs to image i. String.split
        // drops trailing empty entries, so "a.png;b.png;" yields two images and two columns.
        String[] bannerImgs = indexBanner.getImg().split(";");
        String[] bannerUrls = indexBanner.getBakUrl().split(";");
        String[] bannerBakType = indexBanner.getBakType().split(";");

        for (int i = 0;i<bannerImgs.length;i++){
            listImg.add(bannerImgs[i]);
        }
        holder.noscrollgridview.setNumColumns(listImg.size());
        myGridAdapter = new MyGridAdapter(listImg, context,1);
        holder.noscrollgridview.setAdapter(myGridAdapter);
        holder.noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the tapped cell inside the inner grid, not the outer row. A
                // missing entry, for example a third image with only two addresses, throws
                // ArrayIndexOutOfBoundsException, which is caught, keeping the fixed default
                // address.
                String url = "http://www.health-app.example";
                try {
                    url = bannerUrls[position];
                }catch (Exception e){}
                // Same fallback for the type: a cell with no type entry of its own is treated as
                // "url".
                String type = "url";
                try {
                    type = bannerBakType[position];
                }catch (Exception e){}
                if (type.equals("url")){
                    WebViewData webViewData = new WebViewData();
                    webViewData.setUrl(url,context);
                    webViewData.setBark(true);
                    webViewData.setTitle("健康管家");
                    webViewData.setObject("{}");
                    String json = new StringToJson<WebViewData>().objToString(webViewData);
                    Util.toActivity(context, WebActivity.class,json,10,false);
                }else {
                    try {
                        // For non-url types the type entry itself is the JSON payload; a parse
                        // failure or an unknown class name from getAndroidPatient lands in the
                        // catch below and is shown as a toast.
                        PustMobileActivityEntity bannerUrl = new StringToJson<PustMobileActivityEntity>().StringToobj(bannerBakType[position],PustMobileActivityEntity.class);
                        final Class forName = Class.forName(bannerUrl.getAndroidPatient());
                        // With an address, the activity starts only after UserServer returns, and
                        // it receives the response string; without one, it starts at once.
                        if (Util.isNotEmpty(url)){
                            dialog.show();
                            new UserServer().getInfo(url, new CallbackFunction.GetObj<String>(){
                                @Override
                                public void data(String d) {
                                    Util.toActivity(context,forName,d,1,false);
                                    dialog.hide();
                                }
                                @Override
                                public void error(String err, Object msg) {
                                    Toast.makeText(context,err+msg,Toast.LENGTH_SHORT).show();
                                    dialog.hide();
                                }
                            });
                        }else {
                            Util.startToActivity(context,forName);
                        }
                    }catch (Exception e){
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        return convertView;
    }

    class Holder {
        NoScrollGridView noscrollgridview;
    }
}
