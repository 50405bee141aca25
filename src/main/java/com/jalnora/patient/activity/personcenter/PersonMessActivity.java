/*
 * Shows and edits the signed-in user's profile: photo, name, sex, birthday, height, weight,
 * region, diabetes type, diagnosis date, complications and job, plus a QR code built from the user
 * id. onCreate injects the views, fills most rows from the cached user and patient objects held by
 * Config, and wires one click handler that sends each row to a picker, a dialog or a child
 * activity. Most picker callbacks follow the same order: set the label, send the field to the
 * server through setUpDatE, then change the cached object and save it back through Config. A photo
 * change goes from camera or gallery through a square crop before upload, and every returned
 * result is sorted out in onActivityResult by request code and result code.
 */
package com.jalnora.patient.activity.personcenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.ViewFindUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kevin.crop.UCrop;
import com.kongtangpatients.util.SexySlipButton;
import com.jalnora.patient.R;
import com.jalnora.patient.model.EdittextData;
import com.jalnora.patient.model.JobModel;
import com.jalnora.patient.server.JobServer;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StatusBarUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.medication.DataSorting;
import com.jalnora.patient.viewutil.MyDialog;
import com.jalnora.patient.viewutil.photoutil.Bimp;
import com.solberio.calendar.CallbackFunction;
import com.solberio.calendar.PopWindowData;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.popwindow.CallOptionsFunction;
import com.solberio.popwindow.Options;
import com.solberio.popwindow.PopWindowMultiChoice;
import com.solberio.popwindow.PopWindowMultiSelect;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DiabetesType;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as its own click listener; onClick switches on the clicked view id, so a view reacts only
 * if initView registered it and onClick has a case for it.
 */
public class PersonMessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the name editor; onActivityResult takes the new name only when this code
     * arrives together with result code 12.
     */
    private static final int UPDATE_NAME = 100;
    /**
     * Paired with result code 12 in onActivityResult to take a job string from a returned intent,
     * show it and save it for the patient.
     */
    private static final int UPDATE_ZHIYE = 101;
    /**
     * App Indexing client, built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;
    @ViewInject(R.id.rela_image)
    private RelativeLayout rela_image;
    @ViewInject(R.id.rela_sex)
    private RelativeLayout rela_sex;
    @ViewInject(R.id.rela_name)
    private RelativeLayout rela_name;
    @ViewInject(R.id.rela_birthday)
    private RelativeLayout rela_birthday;
    @ViewInject(R.id.rela_erweima)
    private RelativeLayout rela_erweima;
    @ViewInject(R.id.rela_tall)
    private RelativeLayout rela_tall;
    @ViewInject(R.id.rela_weith)
    private RelativeLayout rela_weith;
    @ViewInject(R.id.rela_quyu)
    private RelativeLayout rela_quyu;
    @ViewInject(R.id.rela_tangniaobing)
    private RelativeLayout rela_tangniaobing;
    @ViewInject(R.id.rela_bingcheng)
    private RelativeLayout rela_bingcheng;
    @ViewInject(R.id.rela_bingfazheng)
    private RelativeLayout rela_bingfazheng;
    @ViewInject(R.id.rela_zhiye)
    private RelativeLayout relazhiye;
    @ViewInject(R.id.imerweima)
    private ImageView imerweima;
    @ViewInject(R.id.action_bar_iv_back)
    private ImageView action_bar_iv_back;
    /**
     * Holds the date popup shown last; the birthday and diagnosis-date callbacks dismiss through
     * this field, so it must point at the popup that is open.
     */
    private PopWindowData popWindowData;
    /**
     * Shared by the height and weight pickers, whose callbacks dismiss through this field.
     */
    private PopWindowMultiChoice popWindowMultiChoice;
    /**
     * Built once in setCycleSelection during onCreate and shown each time the complication row is
     * tapped.
     */
    private PopWindowMultiSelect popWindowMultiSelect;

    @ViewInject(R.id.my_image)
    private ImageView my_image;
    @ViewInject(R.id.my_sex)
    private TextView my_sex;
    @ViewInject(R.id.my_name)
    private TextView my_name;
    @ViewInject(R.id.my_birthday)
    private TextView my_birthday;
    @ViewInject(R.id.my_tall)
    private TextView my_tall;
    @ViewInject(R.id.my_weith)
    private TextView my_weith;
    @ViewInject(R.id.my_quyu)
    private TextView my_quyu;
    @ViewInject(R.id.my_tangniaobing)
    private TextView my_tangniaobing;
    @ViewInject(R.id.my_bingcheng)
    private TextView my_bingcheng;
    @ViewInject(R.id.my_bingfazheng)
    private TextView my_bingfazheng;
    @ViewInject(R.id.my_zhiye)
    private TextView my_zhiye;
    @ViewInject(R.id.sexybutton)
    private SexySlipButton sexySlipButton;
    /**
     * Progress dialog shown while the job list loads, while a job is saved and while the avatar
     * uploads.
     */
    private CustomProgressDialog inTheLoad;

    /**
     * Server code of the chosen diabetes type; chooselist also passes it to Enum.valueOf, so it
     * must match a DiabetesType constant name exactly.
     */
    private String tnbType;
    /**
     * Sources offered for a new avatar; in onClick, index 0 starts the camera flow and index 1 the
     * gallery flow.
     */
    private String[] stringItems = {"相机", "本地文件"};
    private String image;
    UserServer userServer = new UserServer();

    // 生成的二维码的宽高
    int QR_WIDTH = 150, QR_HEIGHT = 150;
    /**
     * Comma-joined ids of the complications picked last, rebuilt in the multi-select callback.
     */
    private String idx = "1,2,3,4,5,6,7,8,9,10";
    /**
     * QR payload: a fixed page address with the current user's id appended. As a field initializer
     * it is evaluated when the activity instance is built, before onCreate runs.
     */
    private String text = "http://portal.example/app/web/QRCode/checkPatientInfo?title=ture&share=false&patientId=" + Config.getThisUser(PersonMessActivity.this).getId();
    /**
     * QR image made in initView, shown in the profile row and in the larger dialog.
     */
    Bitmap bitmap;
    private ExpandableListView elv;
    Dialog dialogerweima;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; the page start here pairs with the page end in onPause.
        MobclickAgent.onPageStart("PersonMessActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonMessActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * The order matters: views are injected after setContentView and before setCheck and initView,
     * which both use the injected fields. The complication popup is built here so the row click
     * can just show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personmess);
        x.view().inject(PersonMessActivity.this);
        StatusBarUtil.setStatusBarColor(PersonMessActivity.this, R.color.blue);
        inTheLoad = new CustomProgressDialog(PersonMessActivity.this, "请等待...");
        // Default state only; initView sets it again from the stored sex before it attaches the
        // change listener.
        sexySlipButton.setCheck(true);
        initView();
        setCycleSelection();
        action_bar_iv_back.setOnClickListener(this);
        // App Indexing 客户端
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * rela_sex is registered in initView but has no case below, so a click on it leaves the switch
     * without effect; sex is changed with the slip button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_iv_back:
                finish();
                break;
            case R.id.rela_image:
                NormalListDialog dialog = new NormalListDialog(PersonMessActivity.this, stringItems);
                dialog.title("请选择")
                        .titleBgColor(Color.parseColor("#409ED7"))
                        .itemPressColor(Color.parseColor("#85D3EF"))
                        .itemTextColor(Color.parseColor("#303030"))
                        .dividerColor(Color.parseColor("#222222"))
                        .layoutAnimation(null)
                        .show(R.style.myDialogAnim);

                // Position 0 starts the camera flow and position 1 the gallery flow, and both
                // finish in onActivityResult; the dialog is dismissed for any position.
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                photo();
                                break;
                            case 1:
                                getPhotoFromXC();
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rela_name:
                // Name editing goes to EdittextActivity: the title, a num of 5 and the current
                // name go in as JSON, and the edited name comes back under UPDATE_NAME.
                EdittextData edittextData = new EdittextData();
                edittextData.setTitlestring("姓名");
                edittextData.setNum(5);
                edittextData.setMimecontent(my_name.getText().toString());
                Class<EdittextActivity> c = EdittextActivity.class;
                String json = new StringToJson<EdittextData>().objToString(edittextData);
                Util.toActivity(PersonMessActivity.this, c, json, UPDATE_NAME, false);
                break;
            case R.id.rela_birthday:
                // The callback updates the label, then the server, then the cached user, and last
                // closes the popup through the field.
                popWindowData = new PopWindowData(PersonMessActivity.this, "请选择出生日期", new CallbackFunction.getDate() {
                    @Override
                    public void success(String date) {
                        my_birthday.setText(date);
                        setUpDatE("birthday", date, "user");
                        Config.getThisUser(PersonMessActivity.this).setBirthday(date);
                        // Saves the object returned by getThisUser back through setThisUser; every
                        // edit in this class ends with this pair of calls.
                        Config.setThisUser(Config.getThisUser(PersonMessActivity.this), PersonMessActivity.this);
                        popWindowData.dismiss();
                    }
                });
                popWindowData.showPopupWindowBottom(my_birthday);
                break;
            case R.id.rela_erweima:
                // Shows the QR bitmap from initView in a larger dialog; if initView did not build
                // it, bitmap is still null and the image view gets null.
                dialogerweima = new MyDialog(this, R.style.MyDialog);//创建dialog
                ImageView ecode_img = (ImageView) dialogerweima.findViewById(R.id.ecode_img);
                ecode_img.setImageBitmap(bitmap);
                dialogerweima.show();
                dialogerweima.setCanceledOnTouchOutside(true);
                break;
            // The row and its value label open the same picker, and the same is true for weight
            // below.
            case R.id.rela_tall:
            case R.id.my_tall:
                setTall();
                break;
            case R.id.rela_weith:
            case R.id.my_weith:
                setWeith();
                break;
            case R.id.rela_quyu:
                // The city screen is started with request code 10, but onActivityResult handles
                // its answer by result code 11 alone.
                Intent intent = new Intent(PersonMessActivity.this, CitySelectionActivity.class);
                startActivityForResult(intent, 10);

                break;
            case R.id.rela_tangniaobing:
                chooselist();
                break;
            case R.id.rela_bingcheng:
                // Reuses the popWindowData field from the birthday flow, is anchored to the
                // birthday label, and saves into the cached patient rather than the user.
                popWindowData = new PopWindowData(PersonMessActivity.this, "请选择您患病时间", new CallbackFunction.getDate() {
                    @Override
                    public void success(String date) {
                        my_bingcheng.setText(date);
                        setUpDatE("diagnosisDate", date, "patient");
                        popWindowData.dismiss();
                        Config.getThisPatient(PersonMessActivity.this).setDiagnosisDate(date);
                        Config.setThisPatient(Config.getThisPatient(PersonMessActivity.this), PersonMessActivity.this);
                    }
                });
                popWindowData.showPopupWindowBottom(my_birthday);
                break;
            case R.id.rela_bingfazheng:
                // Shows the popup built once in onCreate by setCycleSelection.
                popWindowMultiSelect.showPopupWindowBottom(rela_bingfazheng);
                break;
            case R.id.rela_zhiye:
                joblist();
                break;
        }
    }

    /**
     * Offers the options from DataSorting.getDrugDosage(100, 270, "1"); the picked option's id is
     * shown with a CM suffix and also sent and cached as the height, so it is used as a bare
     * number string.
     */
    private void setTall() {
        popWindowMultiChoice = new PopWindowMultiChoice(PersonMessActivity.this, "请选择您的身高（CM）", DataSorting.getDrugDosage(100, 270, "1"), new CallOptionsFunction.click() {
            @Override
            public void success(Options options) {
                my_tall.setText(options.getId() + "CM");
                popWindowMultiChoice.dismiss();
                setUpDatE("height", options.getId(), "patient");
                Config.getThisPatient(PersonMessActivity.this).setHeight(options.getId());
                Config.setThisPatient(Config.getThisPatient(PersonMessActivity.this), PersonMessActivity.this);
            }

            // Errors and closing are ignored, so the label and the cache keep their old values.
            @Override
            public void error(String str, Object obj) {

            }

            @Override
            public void close() {

            }
        });
        popWindowMultiChoice.showPopupWindowBottom(my_tall);
    }

    /**
     * Same flow as setTall, with options from getDrugDosage(5, 180, "5") and a kg suffix; the
     * popup is anchored to the height label as well.
     */
    private void setWeith() {
        popWindowMultiChoice = new PopWindowMultiChoice(PersonMessActivity.this, "请选择您的体重（kg）", DataSorting.getDrugDosage(5, 180, "5"), new CallOptionsFunction.click() {
            @Override
            public void success(Options options) {
                my_weith.setText(options.getId() + "kg");
                popWindowMultiChoice.dismiss();
                setUpDatE("weight", options.getId(), "patient");
                Config.getThisPatient(PersonMessActivity.this).setWeight(options.getId());
                Config.setThisPatient(Config.getThisPatient(PersonMessActivity.this), PersonMessActivity.this);
            }

            @Override
            public void error(String str, Object obj) {
            }

            @Override
            public void close() {

            }
        });
        popWindowMultiChoice.showPopupWindowBottom(my_tall);
    }

    /**
     * On success the list goes through DataSorting.optionssorting and is then joined: ids into
     * idx, names into the value shown and sent. For example, options with ids 2 and 5 named A and
     * B give idx "2,5" and the text "A,B"; an empty list gives two empty strings.
     */
    private void setCycleSelection() {
        popWindowMultiSelect = new PopWindowMultiSelect(PersonMessActivity.this, DataSorting.getCycleBfz(), new CallOptionsFunction.select() {
            @Override
            public void success(List<Options> listOptions) {
                String id = "";
                DataSorting.optionssorting(listOptions);
                idx = "";
                for (int i = 0; i < listOptions.size(); i++) {
                    // A comma goes before every element except the first, so neither string ends
                    // with a separator.
                    if (i != 0) {
                        idx += ",";
                        id += ",";
                    }
                    idx += listOptions.get(i).getId();
                    id += listOptions.get(i).getName();
                }
                // The server and the cached patient receive the names, not the ids.
                setUpDatE("complication", id, "patient");
                my_bingfazheng.setText(id);
                Config.getThisPatient(PersonMessActivity.this).setComplication(id);
                Config.setThisPatient(Config.getThisPatient(PersonMessActivity.this), PersonMessActivity.this);
            }

            @Override
            public void close() {

            }
        });
    }

    /**
     * Maps the tapped position to a label and a server code, and any position past 3 falls to
     * unknown. The code is then turned into a DiabetesType by Enum.valueOf, which throws
     * IllegalArgumentException if no constant has that exact name.
     */
    public void chooselist() {

        View view = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.flyco_list, null);
        elv = ViewFindUtils.find(view, R.id.elv);
        final String[] stringItems = {"一型糖尿病", "二型糖尿病", "妊娠糖尿病", "其他糖尿病", "未知类型"};
        final ActionSheetDialog dialog = new ActionSheetDialog(PersonMessActivity.this, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 1 shows the type-two label and sets tnbType to "t2dm", which
                // is both sent and converted to the enum.
                if (position == 0) {
                    my_tangniaobing.setText("一型糖尿病");
                    tnbType = "t1dm";
                } else if (position == 1) {
                    my_tangniaobing.setText("二型糖尿病");
                    tnbType = "t2dm";
                } else if (position == 2) {
                    my_tangniaobing.setText("妊娠糖尿病");
                    tnbType = "gdm";
                } else if (position == 3) {
                    my_tangniaobing.setText("其他糖尿病");
                    tnbType = "others";
                } else {
                    my_tangniaobing.setText("未知类型");
                    tnbType = "unknown";
                }
                setUpDatE("diabetesType", tnbType, "patient");
                Config.getThisPatient(PersonMessActivity.this).setDiabetesType(Enum.valueOf(DiabetesType.class, tnbType));
                Config.setThisPatient(Config.getThisPatient(PersonMessActivity.this), PersonMessActivity.this);
                dialog.dismiss();
            }
        });

    }

    /**
     * Two requests in a row: fetch the jobs and list their names in an action sheet, then on a tap
     * send the chosen job id. The label and cache change only when the second request answers
     * true.
     */
    public void joblist() {
        inTheLoad.show();

        new JobServer().getJobList(new dorbetia.live.rtcutil.CallbackFunction.Get<JobModel>() {
            @Override
            public void data(final List<JobModel> list) {
                inTheLoad.dismiss();
                // Names are copied in list order, so a sheet position indexes the same JobModel in
                // list.
                String[] stringItem = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    stringItem[i] = list.get(i).getName();
                }

                View view = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.flyco_list, null);
                elv = ViewFindUtils.find(view, R.id.elv);
                final ActionSheetDialog dialog = new ActionSheetDialog(PersonMessActivity.this, stringItem, null);
                dialog.isTitleShow(false).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        inTheLoad.show();
                        // The server gets the job's id, while the label and the cached patient get
                        // its name.
                        new JobServer().setPatientJob(list.get(position).getId(), new dorbetia.live.rtcutil.CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                if (data) {
                                    inTheLoad.dismiss();
                                    Toast.makeText(PersonMessActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    my_zhiye.setText(list.get(position).getName());
                                    Config.getThisPatient(PersonMessActivity.this).setJob(my_zhiye.getText().toString());
                                    Config.setThisPatient(Config.getThisPatient(PersonMessActivity.this), PersonMessActivity.this);
                                }
                            }

                            // On failure the server message is shown and the sheet closes with the
                            // old job left in place.
                            @Override
                            public void error(String str, Object obj) {
                                inTheLoad.dismiss();
                                Toast.makeText(PersonMessActivity.this, str, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }, PersonMessActivity.this);
                    }
                });
            }

            // If the list cannot be loaded, no sheet is shown and only the message appears.
            @Override
            public void error(String str, Object obj) {
                inTheLoad.dismiss();
                Toast.makeText(PersonMessActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        }, PersonMessActivity.this);
    }


    /**
     * Writes bm as a PNG into a fixed external storage folder, named after bitName; for example
     * "code" gives code.png. createNewFile leaves an existing file alone, and FileOutputStream
     * then overwrites it. A failure to open is logged and rethrown, while flush and close failures
     * are only logged.
     */
    public void saveMyBitmap(Bitmap bm, String bitName) throws IOException {
        File f = new File("/mnt/sdcard/" + bitName + ".png");
        f.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        // PNG is lossless, so the quality value of 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On return to this screen, shows the first bitmap in the shared Bimp selection list, if there
     * is one, in place of the loaded avatar.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (Bimp.tempSelectBitmap.size() > 0) {
            my_image.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
        }
    }

    /**
     * Registers click targets, sets the photo paths, fills the labels from the cached user and
     * patient, attaches the sex listener and builds the QR code; it uses the injected views, so it
     * runs after injection.
     */
    private void initView() {
        rela_image.setOnClickListener(this);
        rela_name.setOnClickListener(this);
        rela_birthday.setOnClickListener(this);
        rela_erweima.setOnClickListener(this);
        rela_sex.setOnClickListener(this);
        rela_tall.setOnClickListener(this);
        rela_weith.setOnClickListener(this);
        rela_quyu.setOnClickListener(this);
        rela_tangniaobing.setOnClickListener(this);
        rela_bingcheng.setOnClickListener(this);
        rela_bingfazheng.setOnClickListener(this);
        relazhiye.setOnClickListener(this);
        my_tall.setOnClickListener(this);
        my_weith.setOnClickListener(this);
        // Both paths must be set before any photo flow, since photo, onActivityResult,
        // startCropActivity and deleteTempPhotoFile read them.
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));//裁剪后图片的保存路径
        mTempPhotoPath = getExternalCacheDir() + File.separator + "photo.jpeg";   //拍照图片的保存路径

        my_name.setText(Util.objToString(Config.getThisUser(PersonMessActivity.this).getName()));
        my_birthday.setText(Util.objToString(Config.getThisUser(PersonMessActivity.this).getBirthday()));
        my_zhiye.setText(Util.objToString(Config.getThisPatient(PersonMessActivity.this).getJob()));

        // Any stored value other than "boy" selects the female label and the unchecked button.
        if (Util.objToString(Config.getThisUser(PersonMessActivity.this).getSex()).equals("boy")) {
            my_sex.setText("男");
            sexySlipButton.setCheck(true);
        } else {
            my_sex.setText("女");
            sexySlipButton.setCheck(false);
        }
        // The CM suffix is added only when a height is stored; otherwise the label is blank.
        if (Util.isNotEmpty(Util.objToString(Config.getThisPatient(PersonMessActivity.this).getHeight()))) {
            my_tall.setText(Util.objToString(Config.getThisPatient(PersonMessActivity.this).getHeight()) + "CM");
        } else {
            my_tall.setText("");
        }
        if (Util.isNotEmpty(Util.objToString(Config.getThisPatient(PersonMessActivity.this).getWeight()))) {
            my_weith.setText(Util.objToString(Config.getThisPatient(PersonMessActivity.this).getWeight()) + "kg");
        } else {
            my_weith.setText("");
        }
        // An empty province or district is replaced by an empty string and saved before the region
        // label is built.
        if (Util.isEmpty(Config.getThisUser(PersonMessActivity.this).getProvinceName())) {
            Config.getThisUser(this).setProvinceName("");
            Config.setThisUser(Config.getThisUser(this), this);
        }
        if (Util.isEmpty(Config.getThisUser(PersonMessActivity.this).getDistrictName())) {
            Config.getThisUser(this).setDistrictName("");
            Config.setThisUser(Config.getThisUser(this), this);
        }

        // The region reads province-district, and only when a province is stored.
        if (Util.isNotEmpty(Config.getThisUser(PersonMessActivity.this).getProvinceName())) {
            my_quyu.setText(Util.objToString(Config.getThisUser(PersonMessActivity.this).getProvinceName() + "-" + Config.getThisUser(PersonMessActivity.this).getDistrictName()));
        }
        my_tangniaobing.setText(Util.objToString(Config.getThisPatient(PersonMessActivity.this).getDiabetesType().getInfo()));
        my_bingcheng.setText(Util.objToString(Config.getThisPatient(PersonMessActivity.this).getDiagnosisDate()));
        my_bingfazheng.setText(Util.objToString(Config.getThisPatient(PersonMessActivity.this).getComplication()));
        // The stored avatar path is appended to the server host, and xUtils loads it with the
        // shared head-image options.
        x.image().bind(my_image, "http://portal.example" + Config.getThisUser(PersonMessActivity.this).getHeadPortrait(), DBServer.imageHeadOptions);
        // Attached after the setCheck calls above; each change shows the new label, uploads "boy"
        // or "girl" and saves the cached user.
        sexySlipButton.SetOnChangedListener(new SexySlipButton.OnChangedListener() {

            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    my_sex.setText("男");
                    setUpDatE("sex", "boy", "user");
                    Config.getThisUser(PersonMessActivity.this).setSex("boy");
                    Config.setThisUser(Config.getThisUser(PersonMessActivity.this), PersonMessActivity.this);
                } else {
                    my_sex.setText("女");
                    setUpDatE("sex", "girl", "user");
                    Config.getThisUser(PersonMessActivity.this).setSex("girl");
                    Config.setThisUser(Config.getThisUser(PersonMessActivity.this), PersonMessActivity.this);
                }
            }
        });


        // Encodes text into a QR_WIDTH by QR_HEIGHT matrix with a UTF-8 hint, then turns each
        // module into a black or white opaque pixel.
        try {
            QRCodeWriter writer = new QRCodeWriter();
            Log.i("二维码内容", "生成的文本：" + text);
            if (text != null && !"".equals(text) && text.length() >= 1) {
                try {
                    writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix bitMatrix = new QRCodeWriter().encode(text,
                        BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
                // Pixels are row-major at y * QR_WIDTH + x; with 150 by 150, the pixel at x=3, y=2
                // is index 2 * 150 + 3 = 303.
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xffffffff;
                        }

                    }

                }

                bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                        Bitmap.Config.ARGB_8888);
                // Stride equals QR_WIDTH, so each row of the array maps to one bitmap row from
                // offset 0.
                bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
                System.out.println(Environment.getExternalStorageDirectory());
                imerweima.setImageBitmap(bitmap);
                try {
                    // Also saves the code as code.png through saveMyBitmap; if the write fails it
                    // is only logged and the on-screen code stays.
                    saveMyBitmap(bitmap, "code");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code under which a gallery image returns.
     */
    private static final int GALLERY_REQUEST_CODE = 0;
    /**
     * Request code for the camera capture, also used for the storage permission request in photo.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    Uri mDestinationUri;
    private String mTempPhotoPath;


    /**
     * Below Jelly Bean it starts the capture at once; on later versions it first checks write
     * storage permission. When permission is missing, this call only asks for it and does not
     * start the camera.
     */
    public void photo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {//验证存储写入权限
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Util.putCameraOutput(takeIntent, this, new File(mTempPhotoPath));
            startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
            } else {
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Util.putCameraOutput(takeIntent, this, new File(mTempPhotoPath));
                startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
            }

        }
    }

    /**
     * Crops to a 1:1 ratio, capped at 512 by 512, into mDestinationUri using CropActivity; the
     * result returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    public void startCropActivity(Uri uri) {
        UCrop.of(uri, mDestinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withTargetActivity(CropActivity.class)
                .start(this);
    }

    /**
     * The checks are separate ifs, not else-if: region by result code 11 alone, name and job by
     * request code plus result code 12, then the photo and crop steps under RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 11) {
            String result = data.getExtras().getString("result");// 得到新Activity 关闭后返回的数据
            my_quyu.setText(result);
            // resultIDS holds three ids split by semicolons and result holds province-district;
            // for example "a;b;c" sends a, b and c. Fewer parts in either would throw
            // ArrayIndexOutOfBoundsException.
            String resultIDSArry[] = data.getStringExtra("resultIDS").split(";");
            String re[] = result.split("-");
            // Both callbacks are empty, so the cached region below is updated whatever the server
            // answers.
            userServer.updateUserLocation(resultIDSArry[0], resultIDSArry[1], resultIDSArry[2], new dorbetia.live.rtcutil.CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean flag) {
                }

                @Override
                public void error(String str, Object obj) {
                }
            }, PersonMessActivity.this);
            Config.getThisUser(PersonMessActivity.this).setProvinceName(re[0]);
            Config.getThisUser(PersonMessActivity.this).setDistrictName(re[1]);
            Config.setThisUser(Config.getThisUser(PersonMessActivity.this), PersonMessActivity.this);
        }
        if (requestCode == UPDATE_NAME && resultCode == 12) {
            String name = data.getStringExtra("result");
            my_name.setText(name);
            setUpDatE("name", name, "user");
            Config.getThisUser(PersonMessActivity.this).setName(name);
            Config.setThisUser(Config.getThisUser(PersonMessActivity.this), PersonMessActivity.this);
        }

        if (requestCode == UPDATE_ZHIYE && resultCode == 12) {
            String zhiye = data.getStringExtra("result");
            my_zhiye.setText(zhiye);
            setUpDatE("job", zhiye, "patient");
            Config.getThisPatient(PersonMessActivity.this).setJob(zhiye);
            Config.setThisPatient(Config.getThisPatient(PersonMessActivity.this), PersonMessActivity.this);
        }
        // The gallery returns its image Uri in data, while the camera wrote to mTempPhotoPath, so
        // for the camera that file is cropped instead.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    startCropActivity(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    File temp = new File(mTempPhotoPath);
                    startCropActivity(Uri.fromFile(temp));
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                case UCrop.RESULT_ERROR:
                    handleCropError(data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Loads the cropped image and uploads it; on success the returned path is stored as
     * headPortrait on the server and in the cache, and the avatar is reloaded from the server. If
     * loading throws, bitmap stays null and is still passed to upIMG.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path sent with the upload is the encoded form from getEncodedPath.
            String decoded = resultUri.getEncodedPath();
            Uri.decode(decoded);
            inTheLoad.show();
            userServer.upIMG(bitmap, decoded, new dorbetia.live.rtcutil.CallbackFunction.GetObj<String>() {
                @Override
                public void data(String flag) {
                    setUpDatE("headPortrait", flag, "user");
                    Config.getThisUser(PersonMessActivity.this).setHeadPortrait(flag);
                    Config.setThisUser(Config.getThisUser(PersonMessActivity.this), PersonMessActivity.this);
                    x.image().bind(my_image, "http://portal.example" + Config.getThisUser(PersonMessActivity.this).getHeadPortrait(), DBServer.imageHeadOptions);
                    inTheLoad.dismiss();
                }

                @Override
                public void error(String str, Object obj) {
                    inTheLoad.dismiss();
                }
            });
        } else {
            Toast.makeText(PersonMessActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the camera temp file, then shows the crop error's message, or a general message when
     * there is no error.
     */
    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(PersonMessActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(PersonMessActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes only when the path exists and is a regular file, so a missing photo causes nothing.
     */
    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * Asks any app for a JPEG through ACTION_GET_CONTENT; the Uri comes back under
     * GALLERY_REQUEST_CODE and goes to cropping.
     */
    public void getPhotoFromXC() {
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Sends one field to the server: type is the field name, str its value, and classname is
     * "user" or "patient" at the call sites. Both callbacks are empty, so after a failed update
     * the label and cache still hold the new value.
     */
    private void setUpDatE(String type, String str, String classname) {
        userServer.updateUserInfo(type, str, classname, new dorbetia.live.rtcutil.CallbackFunction.GetObj<Boolean>() {
            @Override
            public void data(Boolean flag) {

            }

            @Override
            public void error(String str, Object obj) {
            }
        }, PersonMessActivity.this);
    }

    /**
     * Builds the view action passed both to start and to end indexing in onStart and onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("PersonMess Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // start comes after connect and end comes before disconnect, so both indexing calls fall
        // between connecting and disconnecting the client.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
