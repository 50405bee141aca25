/*
 * Collects a user's profile after a third-party login, starting from the "json" intent extra,
 * which is parsed into a ThridLogin that pre-fills the name and avatar. Pop-up pickers set sex,
 * birthday, diabetes type and complication period, each writing a visible label and, for sex and
 * type, a code field. Tapping the avatar leads through camera or gallery, then a square UCrop into
 * a cache file, then onActivityResult, then handleCropResult, which uploads the bitmap and keeps
 * the returned path in image. Submit checks the fields, sends them with the third-party ids
 * through UserServer.wanshanxinxi, then logs in and opens the main screen, with one progress
 * dialog spanning both server calls.
 */
package com.jalnora.patient.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.ViewFindUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.kevin.crop.UCrop;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.activity.personcenter.CropActivity;
import com.jalnora.patient.model.ThridLogin;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StatusBarUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.medication.DataSorting;
import com.jalnora.patient.viewutil.photoutil.Bimp;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.PopWindowData;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowMultiSelect;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import dorbetia.live.rtcutil.Config;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as its own click listener: onClick branches on the view id for the avatar, the four picker
 * rows and the submit button, so any new clickable view needs its own case there.
 */
public class WanshanMessageActivity extends Activity implements View.OnClickListener {

    private LinearLayout llsex, llbirthday, lltangniaobing, llbingfazheng;
    /**
     * Built from the "json" extra, it supplies the prefilled name and avatar, the unionid, openid
     * and QQ openid sent on submit, and the phone and password for the follow-up login.
     */
    ThridLogin thridLogin;
    String data, phone, pass;
    @ViewInject(R.id.image_touxiang)
    private ImageView imtouxiang;
    @ViewInject(R.id.et_realname)
    private EditText etname;
    /**
     * Server code for sex, "boy" or "girl", set only by the sex sheet; while it is null, submit
     * stops at the sex check.
     */
    private String xingbie;
    /**
     * Server code for the diabetes type, set by choosetnb; for example, sheet position 1 gives
     * "t2dm". While null, submit stops at the type check.
     */
    private String tnbType;

    //弹框
    private ExpandableListView elv;
    /**
     * Birthday picker, created anew on each tap of the birthday row and dismissed from its own
     * callback.
     */
    private PopWindowData popWindowData;
    @ViewInject(R.id.tv_shengri)
    private TextView tv_shengri;
    @ViewInject(R.id.tv_xingbie)
    private TextView tv_xingbie;
    @ViewInject(R.id.tv_tangniaobingleixing)
    private TextView tv_tangniaobing;
    @ViewInject(R.id.tv_bingfazheng)
    private TextView tv_bingfazheng;
    /**
     * Complication multi-select, built once by setCycleSelection in onCreate; the complication row
     * only shows it, so it must exist before that row can be tapped.
     */
    private PopWindowMultiSelect popWindowMultiSelect;
    @ViewInject(R.id.tijiao_xinxi)
    private Button tijiao;

    /**
     * Server facade for the three network calls here: profile submit, login and avatar upload.
     */
    UserServer userServer = new UserServer();
    private Context mContext;
    /**
     * Avatar value sent on submit. It starts as the third-party profile image URL and is replaced
     * by the path that upIMG returns after a crop.
     */
    private String image;
    private CustomProgressDialog customProgressDialog;

    // Request codes for the gallery and the camera
    private static final int GALLERY_REQUEST_CODE = 0;
    /**
     * The camera code is also the request code of the storage permission request in photo.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Fixed crop output file in the internal cache; every crop overwrites it.
     */
    Uri mDestinationUri;
    private String mTempPhotoPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanshanmessage);
        x.view().inject(this);
        mContext=this;
        // Status bar coloring is applied only above API 21.
        if (Build.VERSION.SDK_INT > 21) {
            StatusBarUtil.setStatusBarColor(this, R.color.hui);
        }
        data = getIntent().getStringExtra("json");
        if(Util.isNotEmpty(data))
        thridLogin=new StringToJson().StringToobj(data,ThridLogin.class);
        customProgressDialog=new CustomProgressDialog(this, "请等待");
        // Name and avatar come from the third-party profile; the user may edit the name and
        // replace the picture.
        image = thridLogin.getProfile_image_url();
        etname.setText(thridLogin.getScreen_name());
        x.image().bind(imtouxiang,image,DBServer.imageOptions);

        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        // The camera writes to this fixed file in the app's external cache, and the camera case of
        // onActivityResult reads it back.
        mTempPhotoPath= getExternalCacheDir()+ File.separator+"photo.jpeg";
        imtouxiang.setOnClickListener(this);
        llsex = (LinearLayout) findViewById(R.id.ll_sex);
        llbirthday = (LinearLayout) findViewById(R.id.ll_birthday);
        lltangniaobing = (LinearLayout) findViewById(R.id.ll_tangniaobingleixing);
        llbingfazheng = (LinearLayout) findViewById(R.id.ll_bingfazheng);

        llsex.setOnClickListener(this);
        llbirthday.setOnClickListener(this);
        lltangniaobing.setOnClickListener(this);
        llbingfazheng.setOnClickListener(this);
        tijiao.setOnClickListener(this);
        // Bimp.tempSelectBitmap is class-level state, so it is cleared here so that onRestart
        // shows only a bitmap chosen after this screen opened.
        if (Bimp.tempSelectBitmap.size() > 0) {
            Bimp.tempSelectBitmap.clear();
        }
        setCycleSelection();


    }
    //重新获取图片
    @Override
    protected void onRestart() {
        // Coming back to this screen shows the first shared selected bitmap, if any, in the avatar
        // view.
        super.onRestart();
        if (Bimp.tempSelectBitmap.size() > 0) {
            imtouxiang.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
        }
    }

    /**
     * Rebuilt as comma-joined option ids by the setCycleSelection callback; submit sends the label
     * text of tv_bingfazheng rather than this string.
     */
    private String idx = "1,2,3,4,5,6,7,8,9,10";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sheet position 0 opens the camera through photo; any other position opens the
            // gallery through getPhotoFromXC.
            case R.id.image_touxiang:
                final LayoutInflater inflaterpic = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewpic = inflaterpic.inflate(R.layout.flyco_list, null);
                elv = ViewFindUtils.find(viewpic, R.id.elv);
                String[] stringItemspic = {"拍一张", "本地相簿"};

                final ActionSheetDialog dialogpic = new ActionSheetDialog(WanshanMessageActivity.this, stringItemspic, null);
                dialogpic.isTitleShow(false).show();

                dialogpic.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (position == 0) {
                            photo();
                        } else {
                            getPhotoFromXC();
                        }
                        dialogpic.dismiss();
                    }
                });
                break;

            case R.id.ll_sex:
                final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewsex = inflater.inflate(R.layout.flyco_list, null);
                elv = ViewFindUtils.find(viewsex, R.id.elv);
                String[] stringItems = {"男", "女"};

                final ActionSheetDialog dialog = new ActionSheetDialog(WanshanMessageActivity.this, stringItems, null);
                dialog.isTitleShow(false).show();

                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Label and code are set together, so the text shown and the value sent
                        // always match.
                        if (position == 0) {
                            tv_xingbie.setText("男");
                            xingbie = "boy";
                        } else {
                            tv_xingbie.setText("女");
                            xingbie = "girl";
                        }
                        dialog.dismiss();
                    }
                });


                break;

            case R.id.ll_birthday:
                // The callback writes the date string as given into tv_shengri, and submit later
                // sends that label text as the birthday.
                popWindowData = new PopWindowData(this, "请选择出生日期", new CallbackFunction.getDate() {
                    @Override
                    public void success(String date) {
                        tv_shengri.setText(date);
                        popWindowData.dismiss();
                    }
                });
                popWindowData.showPopupWindowBottom(tv_shengri);
                break;
            //糖尿病类型选择
            case R.id.ll_tangniaobingleixing:
                choosetnb();
                break;
            //病发症
            case R.id.ll_bingfazheng:
                // Anchored to the row itself; the selection is applied in the callback set up by
                // setCycleSelection.
                popWindowMultiSelect.showPopupWindowBottom(llbingfazheng);
                break;

            //完成个人信息
            case R.id.tijiao_xinxi:
                // Checks run in order and stop at the first gap with a single toast: name, sex
                // code, birthday, type code, complication label.
                if (Util.isEmpty(etname.getText().toString())) {
                    Toast.makeText(this, "请完善您的姓名", Toast.LENGTH_SHORT).show();
                } else if (Util.isEmpty(xingbie)) {
                    Toast.makeText(this, "请完善您的性别", Toast.LENGTH_SHORT).show();
                } else if (Util.isEmpty(tv_shengri)) {
                    Toast.makeText(this, "请完善您的生日", Toast.LENGTH_SHORT).show();
                } else if (Util.isEmpty(tnbType)) {
                    Toast.makeText(this, "请选择糖尿病类型", Toast.LENGTH_SHORT).show();
                } else if (Util.isEmpty(tv_bingfazheng)) {
                    Toast.makeText(this, "请选择并发症时间", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog is dismissed on login success, login error or submit
                    // error.
                    customProgressDialog.show();
                    // Sends the current user id from Config, the form values and the three
                    // third-party ids; birthday and complications go as their label strings.
                    userServer.wanshanxinxi(Config.getThisUser(this).getId(), etname.getText().toString(), xingbie, tv_shengri.getText().toString(), image, tnbType, tv_bingfazheng.getText().toString(), thridLogin.getUnionid(), thridLogin.getOpenid(), thridLogin.getQqOpenid(), new dorbetia.live.rtcutil.CallbackFunction.GetObj<Boolean>() {
                                @Override
                                public void data(Boolean data) {

                                    // Only a true result shows the success toast and goes on to
                                    // the login call.
                                    if (data) {
                                        Toast.makeText(WanshanMessageActivity.this, "信息已完善", Toast.LENGTH_SHORT).show();
                                        // Logs in with the phone and password carried in
                                        // ThridLogin; on success it opens the main screen and
                                        // finishes this one, so Back does not return to the form.
                                        userServer.login(thridLogin.getPhonenum(), thridLogin.getPassword(), new dorbetia.live.rtcutil.CallbackFunction.GetObj<Boolean>() {
                                            @Override
                                            public void data(Boolean data) {
                                                if (data) {
                                                    customProgressDialog.dismiss();
                                                    Intent intent = new Intent(WanshanMessageActivity.this, ZhujiemianActivity.class);
                                                    WanshanMessageActivity.this.startActivity(intent);
                                                    WanshanMessageActivity.this.finish();
                                                }
                                            }

                                            @Override
                                            public void error(String msg, Object obj) {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                customProgressDialog.dismiss();
                                            }
                                        }, WanshanMessageActivity.this);
                                    }
                                }

                                @Override
                                public void error(String msg, Object obj) {
                                    // A submit error shows a fixed failure toast rather than the
                                    // server message, unlike the login error branch.
                                    customProgressDialog.dismiss();
                                    Toast.makeText(WanshanMessageActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );

                }
                break;
        }
    }

    private void setCycleSelection() {
        // The options come from DataSorting.getCycleBfz; the close callback does nothing, so
        // closing keeps the previous label and idx.
        popWindowMultiSelect = new PopWindowMultiSelect(this, DataSorting.getCycleBfz(), new CallOptionsFunction.select() {
            @Override
            public void success(List<Options> listOptions) {
                String selects = "";
                // The selected list goes through DataSorting.optionssorting before ids and names
                // are joined.
                DataSorting.optionssorting(listOptions);
                idx = "";
                for (int i = 0; i < listOptions.size(); i++) {

                    // A comma is added before every item but the first; for example, options with
                    // ids 2 and 5 and names A and B give idx "2,5" and label "A,B", and an empty
                    // list gives two empty strings.
                    if (i != 0) {
                        idx = idx + ",";
                        selects = selects + ",";
                    }
                    idx = idx + listOptions.get(i).getId();
                    selects = selects + listOptions.get(i).getName();
                }
                tv_bingfazheng.setText(selects);
            }

            @Override
            public void close() {

            }
        });

    }


    /**
     * Shows a five-item sheet and maps the chosen position to a label and a server code, from
     * "t1dm" at 0 to "unknown" at 4.
     */
    public void choosetnb() {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view6 = inflater.inflate(R.layout.flyco_list, null);
        elv = ViewFindUtils.find(view6, R.id.elv);
        String[] stringItems = {"一型糖尿病", "二型糖尿病", "妊娠糖尿病", "其他糖尿病", "未知类型"};

        final ActionSheetDialog dialog = new ActionSheetDialog(WanshanMessageActivity.this, stringItems, null);
        dialog.isTitleShow(false).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view6, int position, long id) {
                if (position == 0) {
                    tv_tangniaobing.setText("一型糖尿病");
                    tnbType = "t1dm";
                } else if (position == 1) {
                    tv_tangniaobing.setText("二型糖尿病");
                    tnbType = "t2dm";
                } else if (position == 2) {
                    tv_tangniaobing.setText("妊娠糖尿病");
                    tnbType = "gdm";
                } else if (position == 3) {
                    tv_tangniaobing.setText("其他糖尿病");
                    tnbType = "others";
                } else {
                    tv_tangniaobing.setText("未知类型");
                    tnbType = "unknown";
                }
                dialog.dismiss();
            }
        });
    }
    //拍照
    public void photo() {
        // The camera is used only below API 16 or when write permission is already granted.
        // Otherwise the method asks for the permission without starting the camera.
        if (Build.VERSION.SDK_INT < 16 || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Util.putCameraOutput points the capture at mTempPhotoPath, and the camera case of
            // onActivityResult reads back that same file.
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Util.putCameraOutput(takeIntent, this, new File(mTempPhotoPath));
            startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
        }
    }
    /**
     * Crops the image to a square of at most 512x512.
     *
     * @param uri - uri of the image to crop
     */
    public void startCropActivity(Uri uri) {
        // Forces a 1:1 crop of at most 512x512 written to mDestinationUri; the result returns to
        // onActivityResult under the crop request code.
        UCrop.of(uri, mDestinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withTargetActivity(CropActivity.class)
                .start(this);
    }
    //编辑图片返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by request code: gallery and camera results start a crop, and the crop codes lead
        // to handleCropResult or handleCropError.
        switch (requestCode) {
            case GALLERY_REQUEST_CODE:
                // the picker returns no data when it is cancelled
                if (data != null && data.getData() != null) {
                    // The picked content Uri goes straight to the crop; resultCode is not checked,
                    // only the presence of data.
                    startCropActivity(data.getData());
                }
                break;
            //拍照
            case CAMERA_REQUEST_CODE:
                // Only resultCode is checked, because the photo is read from the fixed temp file
                // rather than from data.
                if (resultCode == RESULT_OK) {
                    File temp=new File(mTempPhotoPath);
                    startCropActivity(Uri.fromFile(temp));
                }
                break;
            // crop result
            case 69:
                // Under the crop code, a result of 96 is handled as an error in the same way as
                // request code 96 below.
                if (resultCode == RESULT_OK) {
                    handleCropResult(data);
                } else if (resultCode == 96) {
                    handleCropError(data);
                }
                break;
            // crop error
            case 96:
                handleCropError(data);
                break;
        }
    }
    /**
     * 从相册获取图片
     */
    public void getPhotoFromXC() {
        // ACTION_GET_CONTENT with an image type lets any picker app return a content Uri, which
        // comes back under GALLERY_REQUEST_CODE.
        Intent intent = new Intent();
        intent.setType("image/*");//相片类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }
    /**
     * 调用编辑图片之后
     * @param result  返回数据
     */
    private void handleCropResult(Intent result) {
        // The cropped file's Uri is read from the result intent; a null Uri gives a toast and no
        // upload.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // On a decode exception the stack trace is printed, bitmap stays null, and the view
            // and upload still receive it.
            Bitmap bitmap=null;
            try {
                 bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
           imtouxiang.setImageBitmap(bitmap);
            // The upload receives both the bitmap and the encoded path of the crop file.
            String filePath = resultUri.getEncodedPath();
            Uri.decode(filePath);
            userServer.upIMG(bitmap, filePath, new dorbetia.live.rtcutil.CallbackFunction.GetObj<String>() {
                        @Override
                        public void data(String data) {

                            // The returned path becomes the avatar sent on submit, is saved to the
                            // cached user through Config, and the view is rebound to the server
                            // host followed by that path.
                            image=data;
                            new HashMap<String,String>().put("headPortrait",data);
                            Config.getThisUser(WanshanMessageActivity.this).setHeadPortrait(data);
                            Config.setThisUser(Config.getThisUser(WanshanMessageActivity.this),WanshanMessageActivity.this);
                            x.image().bind(imtouxiang, "http://patient-app.example"+Config.getThisUser(WanshanMessageActivity.this).getHeadPortrait(), DBServer.imageHeadOptions);
                        }

                        // Upload errors do nothing, so the local preview stays and image keeps its
                        // earlier value.
                        @Override
                        public void error(String msg, Object obj) {
                        }
                    }
            );
        } else {
            Toast.makeText(mContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Removes the camera temp photo, then shows the crop error's message or, when there is none, a
     * fixed toast.
     */
    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(mContext, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Deletes only if the path exists as a regular file, so a missing file does not matter.
     */
    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume here pair with page end and pause in onPause for analytics
        // tracking of this screen.
        MobclickAgent.onPageStart("WanshanMessageActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WanshanMessageActivity");
        MobclickAgent.onPause(this);
    }
}
