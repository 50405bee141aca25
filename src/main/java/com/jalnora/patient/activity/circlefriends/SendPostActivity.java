/*
 * Lets the user compose a post with a title, content, a chosen circle and attached photos, and
 * send it through CircleGroupServer.addPost. Photos live in the static Bimp lists, which onCreate
 * resets. The grid's PhotoAdapter, the camera result handler and onRestart all read or change
 * those lists. The circle is picked in ChooseCircleActivity and comes back through
 * onActivityResult with request code 200. The publish action in the action bar checks the form in
 * a fixed order before uploading. A GoogleApiClient is connected in onStart and disconnected in
 * onStop to report an app-indexing view action.
 */
package com.jalnora.patient.activity.circlefriends;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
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
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.PhotoAdapter;
import com.jalnora.patient.fragment.FragmentTangFriends;
import com.jalnora.patient.server.CircleGroupServer;
import com.jalnora.patient.util.Bimp;
import com.jalnora.patient.util.Util;
import com.solberio.pluginlibray.gridview.NoScrollGridView;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SendPostActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.sp_circle)
    private LinearLayout spcircle;

    @ViewInject(R.id.sp_circletitle)
    private TextView circletitle;

    @ViewInject(R.id.sp_circlecontent)
    private EditText circlecontent;

    @ViewInject(R.id.photogridview)
    NoScrollGridView noScrollGridView;

    @ViewInject(R.id.sp_title)
    private EditText sp_title;

    /**
     * quanzi is the chosen circle's name and id is its identifier. Both come from
     * ChooseCircleActivity, and quanzi doubles as the "circle chosen" check in
     * actionBarRightGoPressed.
     */
    String quanzi;
    String id;

    private CustomProgressDialog customProgressDialog;

    PhotoAdapter adapter;
    CircleGroupServer circleGroupServer = new CircleGroupServer();
    /**
     * is is the stream over the camera file. It is held in a field so the finally block in
     * onActivityResult can close it on every exit path.
     */
    private FileInputStream is = null;
    private GoogleApiClient client;
    /**
     * bitmap is the full-size decoded camera image, recycled once the scaled copy exists. bm is
     * the last scaled copy, recycled in onDestroy.
     */
    Bitmap bitmap = null;
    Bitmap bm = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SendPostActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SendPostActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendpost);
        x.view().inject(this);
        setActionBarTitle("发布帖子");
        rightTitleActionBarEvent("发布");
        // Bimp is static and shared with the photo screens. Clearing bmp, max and drr here makes
        // each new post start with no attached pictures.
        Bimp.bmp.clear();
        Bimp.max = 0;
        Bimp.drr.clear();
        spcircle.setOnClickListener(this);
        customProgressDialog = new CustomProgressDialog(SendPostActivity.this, "请稍后");
        adapter = new PhotoAdapter(this);
        adapter.update();
        noScrollGridView.setAdapter(adapter);
        noScrollGridView.setNumColumns(4);
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The cell at index Bimp.bmp.size() is the one just past the last photo, and it
                // acts as the add button. For example, with 3 photos, tapping position 3 opens the
                // picker, while positions 0 to 2 open PhotoActivity with that index as "ID".
                if (arg2 == Bimp.bmp.size()) {
                    LayoutInflater inflater = (LayoutInflater) SendPostActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popWindow = inflater.inflate(R.layout.flyco_list, null);
                    elv = ViewFindUtils.find(popWindow, R.id.elv);
                    String[] mItems = {"拍照", "从相册中选取"};
                    final ActionSheetDialog dialog = new ActionSheetDialog(SendPostActivity.this, mItems, null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The first sheet item launches the camera, whose result arrives in
                            // onActivityResult as request code 6. Any other item opens
                            // GetPicActivity.
                            if(position==0){
                                Util.toCamera(SendPostActivity.this);
                            }else {
                                Util.startToActivity(SendPostActivity.this,GetPicActivity.class);
                            }
                            overridePendingTransition(R.anim.activity_left,R.anim.activity_right);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    intent.putExtra("ID", arg2);
                    startActivity(intent);
                }
            }
        });
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * The checks run in order: circle, then content, then title. Only the first missing field is
     * reported. The post is sent with the type "text" and the whole Bimp.bmp list, whatever its
     * size.
     */
    @Override
    protected void actionBarRightGoPressed() {
        super.actionBarRightGoPressed();
        if (Util.isEmpty(quanzi)) {
            Toast.makeText(SendPostActivity.this, "您还未选择圈子", Toast.LENGTH_SHORT).show();
        } else if (Util.isEmpty(circlecontent.getText().toString())) {
            Toast.makeText(SendPostActivity.this, "请填写发布内容", Toast.LENGTH_SHORT).show();
        } else if (Util.isEmpty(sp_title.getText().toString())) {
            Toast.makeText(SendPostActivity.this, "请输入帖子标题", Toast.LENGTH_SHORT).show();
        } else {
            customProgressDialog.show();
            circleGroupServer.addPost(id, sp_title.getText().toString(), circletitle.getText().toString(), circlecontent.getText().toString(), "text", Bimp.bmp, new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean obj) {
                    if (obj) {
                        customProgressDialog.dismiss();
                        // On success, the current time is stored as the user's last posting time
                        // and the user record is saved back through Config.
                        Config.getThisUser(SendPostActivity.this).setLastPostingTime(Util.getTime(Util.yyyyMMddHHmmss));
                        Config.setThisUser(Config.getThisUser(SendPostActivity.this), SendPostActivity.this);
                        Toast.makeText(SendPostActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        // If refreshing FragmentTangFriends throws, the activity still finishes,
                        // so a successful post always closes the screen.
                        try {
                            FragmentTangFriends.myquanziInterface.onInitEvent();
                        } catch (Exception e) {
                            finish();
                        }
                        finish();
                    } else {
                        customProgressDialog.dismiss();
                        Toast.makeText(SendPostActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(String obj, Object obj1) {
                    customProgressDialog.dismiss();
                    Toast.makeText(SendPostActivity.this, obj, Toast.LENGTH_SHORT).show();
                }
            }, SendPostActivity.this);
        }
    }

    private ExpandableListView elv;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Refreshes the grid before restarting so it shows any changes made to the shared Bimp lists
     * while this activity was stopped.
     */
    @Override
    protected void onRestart() {
        adapter.update();
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sp_circle:
                // Request code 200 is the one onActivityResult checks. There, a result code of 12
                // means a circle was picked.
                Util.toActivity(SendPostActivity.this, ChooseCircleActivity.class, "", 200, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code for request 200 leaves the earlier circle choice unchanged.
        if (requestCode == 200) {
            if (resultCode == 12) {
                quanzi = data.getStringExtra("result");
                id = data.getStringExtra("id");
                circletitle.setText(quanzi);
            }
        }
        switch (requestCode) {
            case 6:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The camera file is decoded in full. If decoding yields null, the break still
                // passes through finally, so the stream is closed.
                try {
                    is = new FileInputStream(Util.cameraFile(this));
                    bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap == null) {
                        break;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.3f, 0.3f); // 长和宽放大缩小的比例
                    // The image is scaled to 30% in each dimension, and the source region leaves
                    // out the last pixel row. For example, a 4000×3000 photo uses a 4000×2999
                    // region and comes out at about 1200×900.
                    bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - 1, matrix, true);
                    Bimp.bmp.add(bm);
                    // The scaled bitmap is added on every capture. The path list and max only grow
                    // while drr holds fewer than 9 entries.
                    if (Bimp.drr.size() < 9) {
                        Bimp.max += 1;
                        Bimp.drr.add(Util.cameraFile(this).getPath());
                    }
                    adapter.update();
                    // The full-size decode is recycled once the scaled copy exists; only bm is
                    // kept.
                    if (bitmap != null && !bitmap.isRecycled()) {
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

    /**
     * Builds the same completed view action for the page each time it is called, so the start and
     * end calls in onStart and onStop report matching actions.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("SendPost Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent scaled camera bitmap is recycled here.
        if(Util.isNotEmpty(bm)){
            bm.recycle();
        }
    }
}
