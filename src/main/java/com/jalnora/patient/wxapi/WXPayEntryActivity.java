/*
 * Reads the "json" and "requestCode" extras, turns the JSON into a WeChat payment bean, and sends
 * a pay request through the WeChat SDK. If the bean cannot be built, the activity just finishes.
 * The SDK delivers the outcome to onResp through handleIntent, called both in onCreate and in
 * onNewIntent. A client-side success is then confirmed with PayServer.payquery against the bean's
 * notify URL. A confirmed payment broadcasts a success notice carrying the request code and
 * refreshes the balance; a non-zero code or a failed or false query broadcasts a failure notice
 * instead.
 */
package com.jalnora.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.server.PayServer;
import com.jalnora.patient.server.UserServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.pay.WxPayServerValueBen;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.CallbackFunction;

import org.json.JSONObject;

/**
 * Starts a WeChat Pay request built from the "json" extra and reports the outcome through a
 * broadcast with action "com.jalnora.patient", limited to this app's package.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
	/**
	 * Defaults to 0 when the extra is absent; it is echoed back as the content of the success
	 * notice so the receiver can tell which request finished.
	 */
	int requestCode=0;
	JSONObject jSONObject = null;
	WxPayServerValueBen wxPayServerValueBen = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during parsing is swallowed; if it happens before the bean is assigned,
		// wxPayServerValueBen stays null and the check below finishes the activity.
		try{
			jSONObject=new JSONObject(getIntent().getStringExtra("json"));
			requestCode = getIntent().getIntExtra("requestCode", 0);
			wxPayServerValueBen = new StringToJson<WxPayServerValueBen>().StringToobj(jSONObject.toString(), WxPayServerValueBen.class);
		}
		catch (Exception e)
		{
		}

		if(wxPayServerValueBen==null)
			finish();
		else {
			// The API object is created without an app id, and registerApp then supplies the one
			// delivered by the server.
			api = WXAPIFactory.createWXAPI(this, null);

			api.registerApp(wxPayServerValueBen.getAppId());

			// Lets the SDK route any response already carried by the launching intent to onResp.
			api.handleIntent(getIntent(), this);

			PayReq req = new PayReq();
			req.appId = wxPayServerValueBen.getAppId();
			req.partnerId = wxPayServerValueBen.getPartnerid();
			req.prepayId = wxPayServerValueBen.getPrepayid();
			// Fixed package value for WeChat app pay; every other field comes from the
			// server-prepared bean.
			req.packageValue = "Sign=WXPay";
			req.nonceStr = wxPayServerValueBen.getNonceStr();
			req.timeStamp = wxPayServerValueBen.getTimeStamp();
			req.sign = wxPayServerValueBen.getPaySign();
			// The result is not returned here; the WeChat client reopens this activity, and
			// onNewIntent passes the response to onResp.
			api.sendReq(req);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the response intent rather than the
		// original launch intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses other than pay responses are ignored, and in that case the activity stays
		// open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// A zero errCode from the client is not taken as final; the server query against the
			// notify URL decides.
			if (resp.errCode == 0) {
				new PayServer().payquery(wxPayServerValueBen.getNotifyUrl(), new CallbackFunction.GetObj<Boolean>() {
					@Override
					public void data(Boolean bo) {
						// A false result broadcasts failure and finishes the activity, as error does.
						if(bo) {
							// setPackage limits delivery to this app's receivers. For example,
							// requestCode 3 gives content "3", extra "true" and flag "success".
							Intent it = new Intent("com.jalnora.patient");
							it.setPackage(MyApplication.getContextObject().getPackageName());
							OnSiteNotice onSiteNotice = new OnSiteNotice();
							onSiteNotice.setContentType(OnSiteNotice.ALIAS_payment);
							onSiteNotice.setContent(requestCode + "");
							onSiteNotice.setExtra("true");
							String json = new StringToJson<OnSiteNotice>().objToString(onSiteNotice);
							it.putExtra("class", "OnSiteNotice");
							it.putExtra("json", json);
							it.putExtra("flag", "success");
							MyApplication.getContextObject().sendBroadcast(it);
							//重新去检索余额
							new UserServer().getUserBalanceOnly(new CallbackFunction.GetObj<Boolean>() {
								@Override
								public void data(Boolean obj) {
									finish();
								}

								@Override
								public void error(String info, Object obj) {
									finish();
								}
							}, WXPayEntryActivity.this);
						} else {
							error(null, null);
						}
					}

					@Override
					public void error(String msg, Object obj) {
						Intent it = new Intent("com.jalnora.patient");
						it.setPackage(MyApplication.getContextObject().getPackageName());
						OnSiteNotice onSiteNotice = new OnSiteNotice();
						onSiteNotice.setContentType(OnSiteNotice.ALIAS_payment);
						// Failure notices carry PayServer.PAY_CODING_err instead of the request
						// code, with extra "false" and flag "faile".
						onSiteNotice.setContent(PayServer.PAY_CODING_err + "");
						onSiteNotice.setExtra("false");
						String json = new StringToJson<OnSiteNotice>().objToString(onSiteNotice);
						it.putExtra("class", "OnSiteNotice");
						it.putExtra("json", json);
						it.putExtra("flag", "faile");
						MyApplication.getContextObject().sendBroadcast(it);
						finish();
					}
				});
			}else{
				// Any non-zero errCode, such as a user cancel (-2) or a client error (-1), lands
				// here without querying the server.
				Intent it = new Intent("com.jalnora.patient");
				it.setPackage(MyApplication.getContextObject().getPackageName());
				OnSiteNotice onSiteNotice = new OnSiteNotice();
				onSiteNotice.setContentType(OnSiteNotice.ALIAS_payment);
				onSiteNotice.setContent(PayServer.PAY_CODING_err + "");
				onSiteNotice.setExtra("false");
				String json = new StringToJson<OnSiteNotice>().objToString(onSiteNotice);
				it.putExtra("class", "OnSiteNotice");
				it.putExtra("json", json);
				it.putExtra("flag", "faile");
				MyApplication.getContextObject().sendBroadcast(it);
				finish();
			}
		}
	}
}
