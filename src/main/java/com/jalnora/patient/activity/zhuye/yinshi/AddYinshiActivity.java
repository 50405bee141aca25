/*
 * Screen for recording a meal. It collects food rows with weights, a meal time, a note and photos,
 * and sends them through DietServer when the action-bar save button is pressed. Food rows live in
 * list, which starts with one placeholder row whose id is "0". Picked foods come back from
 * DietComponentActivity through onActivityResult with resultCode 10, and camera shots come back
 * with requestCode 6. Photos are kept in the static Bimp lists, which onCreate empties first. A
 * background thread then prefills the form from the DietCombo passed in the intent's "json" extra.
 */
package com.jalnora.patient.activity.zhuye.yinshi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.ViewFindUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.zhuye.bingli.PhotoActivity;
import com.jalnora.patient.adapter.AddYingshiAdapter;
import com.jalnora.patient.adapter.PhotoAdapter;
import com.jalnora.patient.model.DietCombo;
import com.jalnora.patient.model.DietComponent;
import com.jalnora.patient.model.DiteCount;
import com.jalnora.patient.server.DietServer;
import com.jalnora.patient.util.Bimp;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.diet.DateSorting;
import com.jalnora.patient.util.medication.DataSorting;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.PopWindowTime;
import com.solberio.pluginlibray.gridview.NoScrollGridView;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowMultiChoice;
import com.solberio.util.QiXuanTimeUtile;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddYinshiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Backs the photo grid; update() is called after each change to the Bimp photo lists so the
     * grid redraws.
     */
    PhotoAdapter adapter;
    @ViewInject(R.id.photogridview)
    private NoScrollGridView noScrollGridView;
    @ViewInject(R.id.swipeLayout_addyinshi)
    private SwipeRefreshLayout swiperefreshLayout;
    @ViewInject(R.id.rv_list_addyinshi)
    private RecyclerView recyclerView;
    private ExpandableListView elv;
    @ViewInject(R.id.diet_add_mealTime)
    private LinearLayout diet_add_mealTime;
    /**
     * Food rows shown in the RecyclerView. A row with id "0" is the unpicked placeholder; the
     * weight and replace logic checks for that id.
     */
    List<DietComponent> list = new ArrayList<>();
    @ViewInject(R.id.shicai_tianjia)
    private TextView shicai_tianjia;
    @ViewInject(R.id.diet_add_note_text)
    private EditText diet_add_note_text;
    @ViewInject(R.id.diet_add_mealTime_text)
    private TextView diet_add_mealTime_text;
    private DietServer dietServer=new DietServer();
    /**
     * Parsed in onCreate from the "json" intent extra and handed to DateSorting.setUPData to
     * prefill the form.
     */
    DietCombo dietCombo=null;

    /**
     * Shared progress dialog, shown while the component list loads and while saving; every server
     * callback dismisses it.
     */
    private CustomProgressDialog dialog;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visit is timed as one page view.
        MobclickAgent.onPageStart("AddYinshiActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddYinshiActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addyinshi);
        x.view().inject(this);
        // Must exist before SelectOne or the save handler run, since both call show() on it.
        dialog = new CustomProgressDialog(this, "数据保存中");
        setActionBarTitle("添加饮食");
        // Bimp holds static state shared between screens. It is cleared so photos from an earlier
        // visit do not carry over; max counts camera paths added here.
        Bimp.bmp.clear();
        Bimp.max = 0;
        Bimp.drr.clear();
        requestCode=getIntent().getIntExtra("requestCode",0);
        dietCombo=new StringToJson<DietCombo>().StringToobj(getIntent().getStringExtra("json"),DietCombo.class);
        rightTitleActionBarEvent("保存");
        // Seed the placeholder row so the list never opens empty and the first pick replaces it
        // instead of appending.
        DietComponent dif = new DietComponent();
        dif.setId("0");
        dif.setName("请选择食物");
        dif.setWeight("0");
        list.add(dif);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swiperefreshLayout.setOnRefreshListener(this);
        initAdapter();
        adapter = new PhotoAdapter(this);
        // Started only after the PhotoAdapter exists, because its run method fills list, meal
        // time, note and photos and then calls adapter.update().
        newThread.start();
        adapter.update();
        // Keeps the first 16 characters, through the minutes. Save appends ":00" to restore the
        // seconds, and the today check compares the first 10 characters.
        diet_add_mealTime_text.setText(QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss).substring(0,16));
        noScrollGridView.setAdapter(adapter);
        noScrollGridView.setNumColumns(4);
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long arg3) {
                // The cell at index Bimp.bmp.size(), one past the last photo, is treated as the
                // add cell; with two photos, index 2 opens the action sheet.
                if (position == Bimp.bmp.size()) {
                    View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.flyco_list, null);
                    elv = ViewFindUtils.find(view, R.id.elv);
                    String[] stringItems = {"拍照","从相册中选取"};
                    // This local dialog shadows the progress-dialog field, so dismiss below closes
                    // only the action sheet.
                    final ActionSheetDialog dialog = new ActionSheetDialog(AddYinshiActivity.this, stringItems, null);
                    dialog.isTitleShow(false).show();

                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Index 0 is the camera; any other index opens the gallery picker
                            // activity.
                            switch (position){
                                case 0:
                                    Util.toCamera(AddYinshiActivity.this);
                                    break;
                                default:
                                    //相册
                                    Util.startToActivity(AddYinshiActivity.this,GetPicActivityyinshi.class);
                                    break;
                            }
                            overridePendingTransition(R.anim.activity_left, R.anim.activity_right);
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Tapping an existing photo opens PhotoActivity with its index as "ID".
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        shicai_tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing -1 asks onActivityResult to fill the placeholder if it is the only row,
                // or else to append a new row.
                SelectOne(-1);
            }
        });
        diet_add_mealTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowTime=new PopWindowTime(AddYinshiActivity.this, "请选择用餐时间", new CallbackFunction.getDate() {
                    @Override
                    public void success(String time) {
                        // A negative comparison result is treated as a time later than now. The
                        // popup then stays open so another time can be picked.
                        if (QiXuanTimeUtile.timeIsPresupposed(time, QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))<0){
                            Toast.makeText(AddYinshiActivity.this,"不能超过当前时间",Toast.LENGTH_SHORT).show();
                        }else{
                            diet_add_mealTime_text.setText(time);
                            popWindowTime.dismiss();
                        }
                    }
                });
                popWindowTime.showPopupWindowBottom(diet_add_mealTime);
            }
        });
    }
    AddYingshiAdapter addYingshiAdapter;
    /**
     * Builds the food list adapter over list and routes the row buttons: remove, replace food, and
     * choose weight.
     */
    private void initAdapter() {
        addYingshiAdapter = new AddYingshiAdapter(list);
        recyclerView.setAdapter(addYingshiAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {

                    case R.id.jian_yao:
                        // Removing the only row leaves the list empty, which save then rejects
                        // with the "请选择食物" toast.
                        list.remove(position);
                        addYingshiAdapter.setNewData(list);
                        break;
                    case R.id.ll_addyongyao:
                        SelectOne(position);
                        break;
                    case R.id.ll_xuanzeyongliang:
                        // Weight cannot be set on the placeholder row, since no food has been
                        // chosen for it yet.
                        if (list.get(position).getId().equals("0")){
                            Toast.makeText(AddYinshiActivity.this,"请先选择食物",Toast.LENGTH_SHORT).show();
                        }else{
                            setDietWeight(position);
                        }
                        break;
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildLongClick(adapter, view, position);

            }
        });
        // Scale-in animation plays only on first display of each item, not on every rebind.
        addYingshiAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        addYingshiAdapter.isFirstOnly(true);
    }

    /**
     * 食物用量
     */
    private PopWindowMultiChoice popWindowMultiChoice;
    /**
     * Shows a weight picker built by DataSorting.getDrugDosage(5,1500,"10"). The chosen option's
     * id is stored as the row's weight string, and only that row is redrawn.
     */
    private void setDietWeight(final int position){
        popWindowMultiChoice=new PopWindowMultiChoice(AddYinshiActivity.this, "请选择用量(g)",
                DataSorting.getDrugDosage(5,1500,"10"), new CallOptionsFunction.click() {
            @Override
            public void success(Options data) {
                addYingshiAdapter.getData().get(position).setWeight(data.getId());
                addYingshiAdapter.notifyItemChanged(position);
                popWindowMultiChoice.dismiss();
            }
            @Override
            public void close() {

            }
            @Override
            public void error(String message, Object data) {

            }
        });
        // Anchored to the photo grid so the popup opens at the bottom of the screen.
        popWindowMultiChoice.showPopupWindowBottom(noScrollGridView);
    }

    PopWindowTime popWindowTime;
    /**
     * 选择食物材料
     * @param position
     */
    private void SelectOne(final int position){
        // Fetches the component list from the server, packs it with the row position into a JSON
        // map, and opens DietComponentActivity. The picked food returns with resultCode 10. On
        // error the server message is shown and nothing opens.
        dialog.show();
        dietServer.getComponentList(new dorbetia.live.rtcutil.CallbackFunction.Get<DietComponent>() {
            @Override
            public void data(List<DietComponent> data) {
                Map<String,Object> map=new HashMap<>();
                map.put("componentList",data);
                map.put("position",position);
                String dataJson=new StringToJson<Map<String,Object>>().objToString(map);
                // The position travels in the JSON so the returned food can replace the right row;
                // -1 means append.
                Util.toActivity(AddYinshiActivity.this,DietComponentActivity.class,dataJson,10,false);
                dialog.dismiss();
            }

            @Override
            public void error(String message, Object data) {
                dialog.dismiss();
                Toast.makeText(AddYinshiActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        },this);
    }
    /**
     * 完成
     */
    @Override
    protected void actionBarRightGoPressed() {
        // Uploads photos from the static Bimp.bmp list along with the rows taken from the adapter.
        List<Bitmap> drr  = Bimp.bmp;
        List<DietComponent> listDietComponent=addYingshiAdapter.getData();
        // An empty list, or a first row still holding the placeholder, means no food was picked.
        if (listDietComponent.isEmpty()||listDietComponent.get(0).getName().equals("请选择食物")){
            Toast.makeText(this,"请选择食物",Toast.LENGTH_SHORT).show();
        }else{
            dialog.show();
            // Meal time is shown without seconds, so ":00" is appended before sending.
            dietServer.addUserDiet(drr,listDietComponent,diet_add_mealTime_text.getText().toString()+":00", diet_add_note_text.getText().toString(), new dorbetia.live.rtcutil.CallbackFunction.Get<DiteCount>() {
                @Override
                public void data(List<DiteCount> data) {
                    Toast.makeText(AddYinshiActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    // Only a meal dated today refreshes the cached patient record. In that case it
                    // sets last diet time and the completeness values, saves the record, and
                    // updates the integral. The meal-record screen opens either way.
                    if (Util.getTime(Util.yyyyMMdd).equals(diet_add_mealTime_text.getText().toString().substring(0,10))){
                        Config.getThisPatient(AddYinshiActivity.this).setLastDietTime(Util.getTime(Util.yyyyMMddHHmmss));
                        Config.getThisPatient(AddYinshiActivity.this).setInfoPerfect(Util.getmessbfb(AddYinshiActivity.this));
                        Config.getThisPatient(AddYinshiActivity.this).setHealthPerfect(Util.gethealthbfb(AddYinshiActivity.this));
                        // Writes the updated patient back so later getThisPatient calls see the
                        // new values.
                        Config.setThisPatient(Config.getThisPatient(AddYinshiActivity.this),AddYinshiActivity.this);
                        Util.updataIntegral();
                    }
                    Util.startToActivity(AddYinshiActivity.this,JiYinshiActivity.class);
                }
                @Override
                public void error(String message, Object data) {
                  Toast.makeText(AddYinshiActivity.this,message,Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            },this);
        }
    }

    @Override
    public void onRefresh() {
        // Rebuilds the food list from list 100 ms after a pull, then stops the spinner; no server
        // data is reloaded.
        Log.v("看到了","刷新了");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addYingshiAdapter.setNewData(list);
                addYingshiAdapter.openLoadMore(0);
                addYingshiAdapter.removeAllFooterView();
                swiperefreshLayout.setRefreshing(false);
            }
        }, 100);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Prefills the form from dietCombo through DateSorting.setUPData, then refreshes the photo
     * grid.
     */
    private Thread newThread = new Thread(new Runnable() {
        @Override
        public void run() {
            DateSorting.setUPData(list, diet_add_mealTime_text,adapter,diet_add_note_text, dietCombo);
            adapter.update();
        }
    });


    @Override
    protected void onRestart() {
        // Refreshes the grid from Bimp when returning from another activity, such as the gallery
        // picker or PhotoActivity.
        adapter.update();
        super.onRestart();
    }

    /**
     * Used by the camera branch below; bm keeps the latest scaled photo and is recycled in
     * onDestroy.
     */
    private FileInputStream is=null;
    Bitmap bitmap=null;
    Bitmap bm=null;
    int requestCode;
    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
       // resultCode 10 with data means a food was picked in DietComponentActivity.
       if (resultCode==10&& Util.isNotEmpty(data)){
           String json=data.getStringExtra("json");
           int position=data.getIntExtra("position",0);
           DietComponent di=new StringToJson<DietComponent>().StringToobj(data.getStringExtra("json"),DietComponent.class);
           List<DietComponent> listd=addYingshiAdapter.getData();
           boolean add=true;
           // If the picked food's id already appears, that row is removed and the food appended at
           // the end; for example, rows A,B with B picked again give A,B. The loop stops at the
           // first match, and the add flag stops the code below from adding it again.
           for (int i=0;i<listd.size();i++){
               if (listd.get(i).getId().equals(di.getId())){
                   list.remove(i);
                   list.add(di);
                   addYingshiAdapter.notifyDataSetChanged();
                   add=false;
                   break;
               }
           }
           if (add){
               // Because && binds tighter than ||, this holds when the only row is the placeholder
               // or when a position is given. With position -1 and [placeholder], index 0 is
               // replaced. With -1 and [A], the food is appended. With position 2, row 2 is
               // replaced.
               if (listd.size()==1&&listd.get(0).getId().equals("0")||position>=0){
                   if (position<0){
                       list.remove(0);
                       list.add(0,di);
                       addYingshiAdapter.notifyItemChanged(0);
                   }else{
                       list.remove(position);
                       list.add(position,di);
                       addYingshiAdapter.notifyItemChanged(position);
                   }
               }else{
                   addYingshiAdapter.addData(di);
               }
           }
       }

        // requestCode 6 is the camera capture started from the action sheet.
        switch (requestCode) {
            case 6:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    //Util.cameraFile为刚才保存图片的路径
                    is = new FileInputStream(Util.cameraFile(this));
                    bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap == null) {
                        break;
                    }
                    Matrix matrix = new Matrix();
                    //缩放到30%
                    matrix.postScale(0.3f, 0.3f);
                    // Height is taken one pixel short, so a 3000-row source copies rows 0 to 2998
                    // before scaling.
                    bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight() - 1, matrix, true);
                    // Each capture adds its bitmap, while the path and max grow only until nine
                    // paths are stored.
                    Bimp.bmp.add(bm);
                    if (Bimp.drr.size() < 9) {
                        Bimp.max += 1;
                        Bimp.drr.add(Util.cameraFile(this).getPath());
                    }
                    adapter.update();
                    // Only the scaled copy is kept, so the full-size decode is recycled at once to
                    // free memory.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed whether decoding succeeded, returned null, or threw.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only the most recent scaled photo, since bm is overwritten on each capture.
        if (Util.isNotEmpty(bm)) {
            bm.recycle();
        }
    }
}
