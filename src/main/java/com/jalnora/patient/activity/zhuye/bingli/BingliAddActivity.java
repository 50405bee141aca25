/*
 * Form for creating a medical-record entry: pick a time that is not later than now, choose one of
 * four categories, type an optional note, and attach photos held in the shared static Bimp lists.
 * onCreate clears that shared photo state and wires the photo grid. The grid's extra last cell
 * opens a camera/gallery sheet, and any other cell opens PhotoActivity for that photo. A camera
 * result (request code 6) is decoded, scaled down and appended to Bimp.bmp. Saving checks category
 * and time, uploads through BingLiServer.add, and finishes with result code 11 carrying the
 * created record.
 */
package com.jalnora.patient.activity.zhuye.bingli;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.ViewFindUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.PhotoAdapter;
import com.jalnora.patient.model.BingLi;
import com.jalnora.patient.server.BingLiServer;
import com.jalnora.patient.util.Bimp;
import com.jalnora.patient.util.Util;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.PopWindowData;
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

import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加病例页面
 */
public class BingliAddActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.addbl_time)
    private LinearLayout lltime; //选择时间
    @ViewInject(R.id.addbl_fenlei)
    private LinearLayout llfenlei; //选择病例的类型

    @ViewInject(R.id.addbl_tvtime)
    private TextView addbl_tvtime;
    @ViewInject(R.id.addbl_tvfenlei)
    private TextView addbl_tvfenlei; //病例的类型

    @ViewInject(R.id.addbl_beizhu)
    private EditText etbeizhu;
    @ViewInject(R.id.addbl_note)
    private TextView addbl_note;

    private Context context;
    private CustomProgressDialog dialog;

    PopWindowData popWindowData;  //时间选择器
    private PopWindowMultiChoice popWindowMultiChoice; //分类
    private ExpandableListView elv;

    private BingLiServer bingLiServer = new BingLiServer(); //创建服务器使用类

    /**
     * Category id chosen in setType. Saving is refused while it is still empty, as checked through
     * Util.isEmpty.
     */
    private String type = "";

    PhotoAdapter adapter;
    @ViewInject(R.id.photogridview)
    NoScrollGridView noScrollGridView;
    /**
     * Set only when the picked time passes the "not later than now" check.
     */
    String time = "";
    /**
     * Stream and bitmaps used by the camera result. bm keeps the most recent scaled bitmap and is
     * recycled in onDestroy.
     */
    private FileInputStream is = null;
    Bitmap bitmap = null;
    Bitmap bm = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BingliAddActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BingliAddActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingliadd);

        x.view().inject(this);

        context = this;

        setActionBarTitle("病例添加");
        rightTitleActionBarEvent("保存");

        // Bimp is static, so it is reset here and each new form starts with no photos.
        Bimp.bmp.clear();
        Bimp.max = 0;
        Bimp.drr.clear();

        lltime.setOnClickListener(this);
        llfenlei.setOnClickListener(this);

        dialog = new CustomProgressDialog(this, "数据保存中");

        adapter = new PhotoAdapter(this);
        //		设置图片的数量
        adapter.update();
        noScrollGridView.setAdapter(adapter);

//        加载4列
        noScrollGridView.setNumColumns(4);
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has one cell more than there are photos. With 3 photos, positions 0 to
                // 2 open PhotoActivity and position 3 opens the add-photo sheet.
                if (position==Bimp.bmp.size()){
                    LayoutInflater inflater = (LayoutInflater) getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    View view1 = inflater.inflate(R.layout.flyco_list, null);
                    elv = (ExpandableListView) ViewFindUtils.find(view1, R.id.elv);
                    String[] oparations = new String[]{"拍照", "从相册中选取"};
                    final ActionSheetDialog dialog = new ActionSheetDialog(context, oparations, null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Sheet item 0 takes a photo through Util.toCamera; item 1 opens
                            // GetPicActivity to pick from the gallery.
                            if(position == 0){
                                Util.toCamera(BingliAddActivity.this);
                            } else{
                                Util.startToActivity(BingliAddActivity.this ,GetPicActivity.class);
                            }
                            overridePendingTransition(R.anim.activity_left,R.anim.activity_right);
                            dialog.dismiss();
                        }
                    });
                } else{
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    // Passes the tapped photo's index in Bimp.bmp.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });


    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onRestart() {
        // Re-reads the shared Bimp state each time this screen comes back into view, before the
        // base restart work runs.
        adapter.update();
        super.onRestart();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addbl_time:
                popWindowData = new PopWindowData(this, "请选择添加时间", new CallbackFunction.getDate() {
                    @Override
                    public void success(String date) {
                        // Compares the picked date with the current time in the same pattern. A
                        // negative result is rejected with a toast and leaves the picker open.
                        if (QiXuanTimeUtile.timeIsPresupposed(date, QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMddHHmmss))<0) {
                            Toast.makeText(BingliAddActivity.this,"不能超过当前时间",Toast.LENGTH_SHORT).show();
                        } else {
                            addbl_tvtime.setText(date);
                            time = date;
                            popWindowData.dismiss();
                        }
                    }
                });
                popWindowData.showPopupWindowBottom(lltime);
                break;
            case R.id.addbl_fenlei:
                setType();
                break;
            default:
                break;
        }
    }



    @Override
    protected void actionBarRightGoPressed() {
        // Category is checked before time. The note and photos are never checked, so they may be
        // empty.
        if(Util.isEmpty(type)){
            Toast.makeText(context,"请选择分类",Toast.LENGTH_SHORT).show();
        }else if(Util.isEmpty(time)){
            Toast.makeText(context,"请选择时间",Toast.LENGTH_SHORT).show();
        } else{
            dialog.show();
            // The progress dialog is shown before the upload and dismissed in both callbacks. All
            // bitmaps currently in Bimp.bmp are sent.
            bingLiServer.add(type, etbeizhu.getText().toString(), time, Bimp.bmp, new dorbetia.live.rtcutil.CallbackFunction.GetObj<BingLi>() {
                @Override
                public void data(BingLi data) {
                    dialog.dismiss();
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    intent.putExtras(bundle);
                    // The caller receives result code 11 and the created record, serialized under
                    // the "data" key.
                    setResult(11, intent);
                    finish();
                }

                @Override
                public void error(String msg, Object e) {
                    dialog.dismiss();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }, this);
        }
    }

    public void setType(){
        // Ids are paired with display names. The id (for example "imaging" for 医学影像) goes into
        // type and on to the server. The same "test" id is the list screen's default type.
        ArrayList<Options> arrayList = new ArrayList<>();
        Options options1 = new Options();
        options1.setId("test");
        options1.setName("化验单");
        Options options2 = new Options();
        options2.setId("imaging");
        options2.setName("医学影像");
        Options options3 = new Options();
        options3.setId("advice");
        options3.setName("医嘱单");
        Options options4 = new Options();
        options4.setId("others");
        options4.setName("其他");

        arrayList.add(options1);
        arrayList.add(options2);
        arrayList.add(options3);
        arrayList.add(options4);

        popWindowMultiChoice = new PopWindowMultiChoice(this, "请选择分类", arrayList, new CallOptionsFunction.click() {
            @Override
            public void success(Options option) {
                addbl_tvfenlei.setText(option.getName());
                type = option.getId();
                popWindowMultiChoice.dismiss();
            }

            @Override
            public void close() {

            }

            @Override
            public void error(String msg, Object e) {

            }
        });
        popWindowMultiChoice.showPopupWindowBottom(llfenlei);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 6 is handled. Any other code, and any result other than RESULT_OK,
            // leaves the photo state unchanged.
            switch (requestCode) {
                case 6:
                    /** 相机 */
                    if (resultCode != android.app.Activity.RESULT_OK) break;
                    try {
                        // Bitmap 图片放入内存
                        is = new FileInputStream(Util.cameraFile(this)); // 从SD卡获取图片，返回文件输入流
                        bitmap = BitmapFactory.decodeStream(is); // Bitmap 图片放入内存
                        // A failed decode exits here; the finally block still runs, so the stream
                        // is closed.
                        if (bitmap == null) break;
                        Matrix matrix = new Matrix();
                        // Both axes are scaled to 30% and the last row is dropped. Example: a 4000
                        // x 3000 photo is read as 4000 x 2999 and becomes about 1200 x 900.
                        matrix.postScale(0.3f, 0.3f);
                        bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight() - 1, matrix, true);
                        // 新的位图，当然可以把它保存到sd card上
                        Bimp.bmp.add(bm);
                        // The bitmap is always appended to Bimp.bmp, but the file path is recorded
                        // and max increased only while drr holds fewer than 9 paths.
                        if (Bimp.drr.size() < 9) {
//图片位置 可自定义放在那个盘下
                            Bimp.max +=1;
                            Bimp.drr.add(Util.cameraFile(this).getPath());
                        }

                        adapter.update();
                        // The full-size decoded bitmap is recycled once its scaled copy exists;
                        // only bm is kept.
                        if (bitmap != null && !bitmap.isRecycled()) {
// 回收并且置为null
                            bitmap.recycle();
                            bitmap = null;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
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
        // Recycles the last scaled camera bitmap, if one was made.
        if (Util.isNotEmpty(bm))
        bm.recycle();
    }
}
