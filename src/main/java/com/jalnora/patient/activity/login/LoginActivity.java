/*
 * Runs the patient login screen, reached by account and password or by a QQ or WeChat sign-in. On
 * create it refills the form with the last saved phone and password, animates the form in, and may
 * start an update check. Account login checks both fields, shows a progress dialog and calls
 * UserServer.login; on success it opens ZhujiemianActivity and finishes. QQ and WeChat both go
 * through UMShareAPI with one shared authListener, and the loginType field, set just before each
 * request, tells that listener which platform's data to read. The platform openid is then checked
 * with UserServer.loginss: true opens the main screen, and false opens RegisterActivity with the
 * third-party profile as JSON.
 */
package com.jalnora.patient.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalnora.patient.R;
import com.jalnora.patient.activity.ZhujiemianActivity;
import com.jalnora.patient.model.ThridLogin;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StatusBarUtil;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.UtilUpdate;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.rtcutil.DateShared;
import dorbetia.live.ui.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Holds the trimmed password from the latest goHome call. It is set before validation, so it
     * keeps even an empty entry.
     */
    private String loginPass;
    @ViewInject(R.id.login_edit_name)
    private EditText login_name;
    @ViewInject(R.id.login_edit_pwd)
    private EditText password;
    @ViewInject(R.id.ll_login)
    private LinearLayout ll_login;
    @ViewInject(R.id.login)
    private Button login;
    @ViewInject(R.id.qq_butoon)
    private ImageView qq_butoon;
    @ViewInject(R.id.register)
    private Button register;
    @ViewInject(R.id.forget_password)
    private TextView forgetpwd;
    @ViewInject(R.id.weixin_butoon)
    private ImageView weixin_butoon;
    @ViewInject(R.id.im_password)
    private ImageView im;

    /**
     * Whether the password is shown as plain text. It starts false (masked) and is flipped by the
     * eye icon in onClick.
     */
    private boolean flag = false;
    private CustomProgressDialog dialog;  //加载进度等待
    /**
     * Used for account login only; the third-party lookups in authListener create their own
     * UserServer.
     */
    UserServer userServer = new UserServer();

    private GoogleApiClient client;
    @ViewInject(R.id.login_picture)
    private ImageView impic;
    /**
     * Picks the branch authListener.onComplete takes: true reads QQ data, false reads WeChat data.
     * It must be set before getPlatformInfo is called, because the listener is shared and reads
     * this field only when the callback arrives.
     */
    private boolean loginType=false;
    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPageEnd in onPause, so each visit is reported as one
        // start/end pair.
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView and before any @ViewInject field is used; those fields are
        // null until injection.
        x.view().inject(this);
        mContext = this;
        // The check is strictly above 21, so API 21 itself keeps the default status bar color.
        if (Build.VERSION.SDK_INT > 21) {
            StatusBarUtil.setStatusBarColor(this,R.color.hui);
        }

        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetpwd.setOnClickListener(this);
        weixin_butoon.setOnClickListener(this);
        qq_butoon.setOnClickListener(this);
        im.setOnClickListener(this);

        // Created once and reused by every login attempt; the login callbacks close it.
        dialog = new CustomProgressDialog(mContext, "登录中");
        //输入框默认是上次输入的值
        DateShared.getValueString(Config.thisUserSharedName, "phone", this);
        DateShared.getValueString(Config.thisUserSharedName, "password", this);
        // Prefills both fields with the phone and password last stored under
        // Config.thisUserSharedName.
        login_name.setText(DateShared.getValueString(Config.thisUserSharedName, "phone", this));
        password.setText(DateShared.getValueString(Config.thisUserSharedName, "password", this));
        // Loads the saved user's head portrait only when a current user exists, by appending its
        // path to the server base address.
        if (Util.isNotEmpty(Config.getThisUser(this))) {
            x.image().bind(impic, "http://clinic.example" + Config.getThisUser(this).getHeadPortrait(), DBServer.imageHeadOptions);
        }
        Log.v("启动没", "找到我了");

        forgetpwd.setText(R.string.forget_password);
        //登陆界面动画
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.plug_in_login_anim);
        // Keeps the form at the animation's end state instead of snapping back to its start
        // position.
        anim.setFillAfter(true);
        ll_login.startAnimation(anim);

        // Runs an update check when no date is stored under "today" or the stored date differs
        // from today's yyyy-MM-dd string. For example, a stored value equal to today's formatted
        // date skips both branches. checkupdate gets 1 on wifi and 0 on mobile data.
        if(Util.isEmpty(DateShared.getValueString(Config.thisUserSharedName,"today", this))){//没有记录日期时检查更新
            if(new UtilUpdate().isWifi(this)){//wifi下
                new UtilUpdate().checkupdate(this,1);//检查更新的接口
            }else{//手机移动数据下
                new UtilUpdate().checkupdate(this,0);
            }
        }else if(!(DateShared.getValueString(Config.thisUserSharedName,"today", this).equals((Util.getTime("yyyy-MM-dd"))))){//记录的日期不是今天时检查更新
            if(new UtilUpdate().isWifi(this)){//wifi下
                new UtilUpdate().checkupdate(this,1);//检查更新的接口
            }else{//手机移动数据下
                new UtilUpdate().checkupdate(this,0);
            }
        }

        // Connected in onStart and disconnected in onStop, which bracket the App Indexing calls.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Validates in order and shows at most one toast: an empty account stops the password check,
     * then an empty password stops the request. Both values are trimmed, so input made only of
     * spaces counts as empty.
     */
    public void goHome(View v) {
        String name = login_name.getText().toString().trim();
        String pass = password.getText().toString().trim();
        loginPass=pass;
        boolean verification = true;
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "请输入登录账号", Toast.LENGTH_SHORT).show();
            verification = false;
        }
        if (verification) {
            verification = TextUtils.isEmpty(pass) ? false : true;
            if (!verification) {
                Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
            }
        }

        if (verification) {
            // Shown before the request starts; both callbacks below close it again.
            dialog.show();
            userServer.login(name, pass, new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean data) {
                    // On success it opens the main screen and finishes, which removes this login
                    // screen from the back stack.
                    dialog.dismiss();
                    Util.startToActivity(LoginActivity.this, ZhujiemianActivity.class);
                    finish();
                }

                @Override
                public void error(String msg, Object obj) {
                    // On failure the user stays here with the server message, and the fields keep
                    // what was typed.
                    dialog.hide();
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }, this);
        }
    }

    public void goReg(View v) {
        Util.startToActivity(this, RegisterActivity.class);

    }

    public void goForgetPass(View v) {
        Util.startToActivity(this, ForgetpwdActivity.class);
    }

    /**
     * Gives other code access to the dialog that goHome shows; setDialog replaces the instance
     * used on the next attempt.
     */
    public CustomProgressDialog getDialog() {
        return dialog;
    }

    public void setDialog(CustomProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Handles the clicks of all six views registered in onCreate, dispatched by view id.
        switch (v.getId()) {
            case R.id.im_password:
                // HideReturnsTransformationMethod shows the text and PasswordTransformationMethod
                // masks it. The icon is swapped to match, and flag records the new state.
                if (flag == false) {
                    //如果选中，显示密码
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    im.setImageResource(R.mipmap.seepassword);
                    flag = true;
                } else {
                    //否则隐藏密码
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    flag = false;
                    im.setImageResource(R.mipmap.notseepassword);
                }

                break;
            case R.id.login:
                goHome(v);
                break;
            case R.id.forget_password:
                goForgetPass(v);
                break;
            case R.id.weixin_butoon:
                goWeiXinLogin();
                break;
            case R.id.qq_butoon:
                goQQLogin();
                break;
            case R.id.register:
                goReg(v);
                break;
        }


    }

    //调用微信登录
    private void goWeiXinLogin() {
        // Cleared before the request so authListener takes the WeChat branch.
        loginType=false;
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * One listener serves both platforms; onComplete branches on loginType because the platform is
     * not checked.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // QQ branch: the openid goes into the qqOpenid field, and the lookup is sent with the
            // type "qq".
            if (loginType) {
                ThridLogin thridLogin = new ThridLogin();
                thridLogin.setQqOpenid(data.get("openid"));
                thridLogin.setProfile_image_url(data.get("profile_image_url"));
                thridLogin.setScreen_name(data.get("screen_name"));
                // The JSON is built before the network call so the callback can pass it on to
                // registration.
                final String json = new StringToJson<ThridLogin>().objToString(thridLogin);
                new UserServer().loginss(data.get("openid"), "qq", new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        // When no account is linked to the openid, it opens RegisterActivity with
                        // the profile JSON and request value 100 without finishing, so login stays
                        // beneath it. A linked account opens the main screen and finishes.
                        if(!data){
                            Util.toActivity(LoginActivity.this, RegisterActivity.class, json, 100, false);
                        }else{
                            Util.startToActivity(LoginActivity.this, ZhujiemianActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }, LoginActivity.this);
            } else {
                // WeChat branch: both unionid and openid are stored in the profile, but the lookup
                // uses only the openid with the type "weixin".
                final ThridLogin thridLogin = new ThridLogin();
                thridLogin.setUnionid(data.get("unionid"));
                thridLogin.setProfile_image_url(data.get("profile_image_url"));
                thridLogin.setScreen_name(data.get("screen_name"));
                thridLogin.setOpenid(data.get("openid"));
                final String json = new StringToJson<ThridLogin>().objToString(thridLogin);
                new UserServer().loginss(data.get("openid"), "weixin", new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean data) {
                        if(!data){
                            Util.toActivity(LoginActivity.this, RegisterActivity.class, json, 100, false);
                        }else{
                            Util.startToActivity(LoginActivity.this, ZhujiemianActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void error(String msg, Object obj) {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }, LoginActivity.this);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Shows the throwable's message after a fixed prefix; the user stays on the login
            // screen.
            Toast.makeText(LoginActivity.this, "错误" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // A cancelled authorization is ignored, so no message is shown.
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    //调用QQ登录
    private void goQQLogin() {
        loginType=true;
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    //用于回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to UMShareAPI, which finishes the QQ and WeChat
        // authorization started by getPlatformInfo and then calls authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //点击后退实现让此activity退到后台
    @Override
    public void onBackPressed() {
        // Sends the whole task to the background before the default back handling runs.
        moveTaskToBack(true);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The back key starts the home screen as a new task and is consumed by returning true. Any
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return flag;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;


                /**
                 * Describes this screen as a completed view action for App Indexing. A new but
                 * equal action is built for both the start call and the end call.
                 */
                public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
        .setName("Login Page")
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

        client.connect();
        // The client is connected before the view is started, and onStop ends the view before it
        // disconnects, so each App Indexing call has a connected client.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
        }

@Override
public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
        }

}
