/*
 * Binds each DiteCount row of a list. Each row gets a date and calorie line, and a progress bar
 * comparing the row's calories with the current patient's minimum need from Config. It also gets
 * one inflated block per DietUser meal, holding the meal's time, note, photo grid and a
 * food-by-nutrient table. The constructor's jinri flag only decides whether the date header layout
 * is shown. Each meal block has a long-click handler: it confirms through a MaterialDialog, asks
 * DeteleServer to delete the meal by id, and on success removes the meal from the row's list and
 * its view from the row.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.kongtangpatients.util.MyProgress;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DietComponent;
import com.jalnora.patient.model.DietUser;
import com.jalnora.patient.model.DiteCount;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.server.DeteleServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.gridview.NoScrollGridView;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.PhotoViewMasterActivity;

public class JinriyongcanAdapter extends BaseQuickAdapter<DiteCount> {
    /**
     * Reassigned for every meal block in convert, so after a bind it holds the grid adapter of the
     * last block built.
     */
    MyGridAdapter myGridAdapter;
    /**
     * Fixed at construction; when true the date header stays hidden on bind and after deletions.
     */
    private boolean jinri;
    /**
     * Enter and exit animations shared by every delete-confirmation dialog this adapter opens.
     */
    private BaseAnimatorSet bas_in,bas_out;
    /**
     * Set anew on each long click; the button listeners read this field when clicked, so they act
     * on whichever dialog was created last.
     */
    MaterialDialog dialog;
    Context context;
    /**
     * The Context is kept for the patient lookup in Config and for the delete request; the boxed
     * jinri is unboxed into the field, so passing null throws a NullPointerException.
     */
    public JinriyongcanAdapter(List<DiteCount> data,Boolean jinri,Context context) {
        super(R.layout.jinriyongcan_item, data);
        this.jinri=jinri;
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiteCount item) {
        helper.setText(R.id.yongchan_item_mealdate,item.getMealdate())
                .setText(R.id.yongchan_item_cals_needed,"已加量"+item.getCalories()+"大卡");
        final MyProgress myProgress=(MyProgress) helper.convertView.findViewById(R.id.lishiyongshi_pro);
        LinearLayout yongchan_item_datelinear=(LinearLayout) helper.convertView.findViewById(R.id.yongchan_item_datelinear);

        // The header is hidden when jinri is set or the row has no meals, and shown otherwise;
        // both branches are needed because a recycled item view keeps the visibility from its
        // previous binding.
        if (jinri || item.getGetDietUserList().isEmpty()){
            yongchan_item_datelinear.setVisibility(View.GONE);
        }else {
            yongchan_item_datelinear.setVisibility(View.VISIBLE);
        }
        // Visibility is decided in three steps that override each other: VISIBLE by default,
        // INVISIBLE (space kept) when the patient's minimum is missing or zero, then GONE when
        // either value is missing.
        myProgress.setVisibility(View.VISIBLE);
        if(Util.isEmpty(Config.getThisPatient(context).getMinCalsNeeded()) || Config.getThisPatient(context).getMinCalsNeeded()==0.0){
            myProgress.setVisibility(View.INVISIBLE);
        }
        if(Util.isNotEmpty(Config.getThisPatient(context).getMinCalsNeeded()) && Util.isNotEmpty(item.getCalories())){
            myProgress.setMax(100);
            item.getCalories();
            Double.valueOf(item.getCalories()).doubleValue();
            Config.getThisPatient(context).getMinCalsNeeded();

            // Progress is the integer percentage of calories over the minimum, capped at 100: 1500
            // over 2000 gives 75.0 and so 75, while 2400 over 2000 gives 120 and is capped to 100.
            // Calories must parse as a double or Double.valueOf throws NumberFormatException. A
            // zero minimum with non-zero calories gives an infinite ratio whose intValue is
            // Integer.MAX_VALUE, so progress becomes 100 on a bar already made INVISIBLE.
            if(new Double(Double.valueOf(item.getCalories())/Config.getThisPatient(context).getMinCalsNeeded()*100).intValue()>=100){
                myProgress.setProgress(100);
            }else{
                myProgress.setProgress(new Double(Double.valueOf(item.getCalories())/Config.getThisPatient(context).getMinCalsNeeded()*100).intValue());
            }
        }else{
            myProgress.setVisibility(View.GONE);
        }

        LinearLayout yongchan_item = (LinearLayout) helper.convertView.findViewById(R.id.yongchan_item);
        // Clears meal blocks from a previous binding, since this item view may be recycled from
        // another row.
        yongchan_item.removeAllViews();
        // The delete handlers below remove meals from this same list reference.
        final List<DietUser> list = item.getGetDietUserList();
        for (int i = 0; i < list.size(); i++) {
            final  DietUser dietUser=list.get(i);
            // Each meal gets a freshly inflated block, so none of its child views carry state from
            // earlier bindings.
            final View layoutTime = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.view_yinshi_time_item, null);
            NoScrollGridView noScrollGridView=(NoScrollGridView)layoutTime.findViewById(R.id.photogridview_jinriyongcan);
            final LinearLayout lincontent=(LinearLayout)layoutTime.findViewById(R.id.table_neirong);
            final LinearLayout lintitle=(LinearLayout)layoutTime.findViewById(R.id.table_biaoti);
            TextView note=(TextView) layoutTime.findViewById(R.id.yingshi_beizhu);
            TextView yinshi_time=(TextView)layoutTime.findViewById(R.id.yinshi_time);
            // Takes characters 11 to 15 of the meal time string; a string shorter than 16
            // characters throws StringIndexOutOfBoundsException.
            yinshi_time.setText(list.get(i).getMealtime().substring(11,16));
            note.setText("备注: "+list.get(i).getNote());
            // The photo grid is built from this meal's image list, using the item view's context
            // rather than the application context.
            myGridAdapter = new MyGridAdapter(dietUser.getListImg(), helper.getConvertView().getContext(), 2);

            noScrollGridView.setAdapter(myGridAdapter);
            noScrollGridView.setNumColumns(3);

            // A click opens PhotoViewMasterActivity with a JSON WebViewData holding the meal's
            // image field, plus the clicked grid position as a string in the title; the inner i
            // shadows the loop index.
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    WebViewData webViewData = new WebViewData();
                    webViewData.setImg(dietUser.getImg());
                    webViewData.setTitle(i + "");
                    String json = new StringToJson().objToString(webViewData);
                    Util.toActivity(mContext, PhotoViewMasterActivity.class, json, 1, false);
                }
            });

            lintitle.removeAllViews();
            // When the meal has no components the title table is left empty and the content table
            // is not touched.
            if(dietUser.getComponentInfoList().size()!=0){  //如果一堆用餐item为空的话不执行内容
                List<DietComponent> listDietComponent=dietUser.getComponentInfoList();
                // Weights come as one semicolon-separated string matched to components by
                // position, so it needs at least as many entries as there are components or
                // weights[j-1] throws ArrayIndexOutOfBoundsException.
                String weights[]=dietUser.getComponent_weight().split(";");
                // Loops size()+1 times: index 0 adds the header cell and index j shows component
                // j-1, so three components give four cells.
                for(int j=0;j<listDietComponent.size()+1;j++){
                    View layout = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.view_yinshifenlei_item, null);
                    TextView tvname=(TextView)layout.findViewById(R.id.yinshi_shiwu);
                    if(j==0){
                        tvname.setText("食物");
                        lintitle.addView(layout);
                    }else {
                        tvname.setText(listDietComponent.get(j-1).getName());
                        lintitle.addView(layout);
                    }
                }
                lincontent.removeAllViews();
                // Same scheme as the title row: index 0 writes the column captions, and each later
                // index writes the weight and nutrient values of component j-1.
                for(int j=0;j<listDietComponent.size()+1;j++){
                    View layout = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.view_yinshineirong_item, null);
                    TextView zhiliang=(TextView)layout.findViewById(R.id.yinshi_zhiliang);
                    TextView danbaizhi=(TextView)layout.findViewById(R.id.yinshi_danbaizhi);
                    TextView zhifang=(TextView)layout.findViewById(R.id.yinshi_zhifang);
                    TextView daka=(TextView)layout.findViewById(R.id.yinshi_daka);
                    TextView huahewu=(TextView)layout.findViewById(R.id.yinshi_huahewu);
                    if(j==0){
                        zhiliang.setText("质量(G)");
                        danbaizhi.setText("蛋白质(G)");
                        zhifang.setText("脂肪(g)");
                        daka.setText("大卡(卡)");
                        huahewu.setText("碳水化合物(G)");
                        lincontent.addView(layout);
                    }else {
                        zhiliang.setText(weights[j-1]);
                        danbaizhi.setText(listDietComponent.get(j-1).getProtein());
                        zhifang.setText(listDietComponent.get(j-1).getFat());
                        daka.setText(listDietComponent.get(j-1).getCalories());
                        huahewu.setText(listDietComponent.get(j-1).getCarbohydrates());
                        lincontent.addView(layout);
                    }
                }
            }
            //长按删除
            layoutTime.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Opens a confirmation dialog; an exception thrown while showing it is only
                    // printed, and the button listeners are still attached afterwards.
                    dialog = new MaterialDialog(helper.getConvertView().getContext());
                    try {
                        dialog.content("确定删除此数据？")//
                                .btnText("取消", "确定")//
                                .showAnim(bas_in)//
                                .dismissAnim(bas_out)//
                                .show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {//left btn click listener
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {//right btn click listener
                                @Override
                                public void onBtnClick() {
                                    // Local data changes only after the server answers data(true).
                                    // A false result leaves the dialog open with nothing changed,
                                    // while error shows the message and closes the dialog.
                                    new DeteleServer().delUserDiet(dietUser.getId(), new CallbackFunction.GetObj<Boolean>() {
                                        @Override
                                        public void data(Boolean data) {
                                            if(data){
                                                dialog.dismiss();
                                                Toast.makeText(helper.getConvertView().getContext(),"删除成功",Toast.LENGTH_SHORT).show();

                                                // Removes the meal by equals from the list obtained
                                                // from the row, before its view is taken out below.
                                                list.remove(dietUser);
                                                // When this is the last meal block, the date header
                                                // is hidden along with it; otherwise the header is
                                                // shown unless in today mode.
                                                if(yongchan_item.getChildCount()==1){
                                                    yongchan_item.removeView(layoutTime);
                                                    yongchan_item_datelinear.setVisibility(View.GONE);
                                                }else {
                                                    yongchan_item_datelinear.setVisibility(jinri ? View.GONE : View.VISIBLE);
                                                    yongchan_item.removeView(layoutTime);
                                                }
                                            }
                                        }
                                        @Override
                                        public void error(String msg, Object Bund) {
                                            Toast.makeText(helper.getConvertView().getContext(),msg,Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    },context);
                                }
                            });
                    return false;
                }
            });

            // Blocks are appended in list order, so meals appear in the order the row's list holds
            // them.
            yongchan_item.addView(layoutTime);
        }
    }
}
