/*
 * Receives WeChat payment results and, for success and for errCode -1, asks the server to confirm
 * the order before telling the user. onCreate builds the loading dialog and hands the launching
 * intent to the SDK, which calls onResp. confirmOrder then posts a signed request through the
 * application's Volley queue under TAG. A confirmed order sends several broadcasts, each handled
 * outcome finishes the activity, and onDestroy cancels any request still queued.
 */
package com.prileto.lifetaste.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = WXPayEntryActivity.class.getSimpleName();
	
    private IWXAPI api;

    private LoadingDialog loadingDialog;
	private MyApplication app;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(WXPayEntryActivity.this, R.style.MyDialog, getString(R.string.dialog_doing));
		app = (MyApplication) getApplication();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        
        api.handleIntent(getIntent(), this);
        //推送分析统计
        PushAgent.getInstance(this).onAppStart();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // A payment result delivered to the running instance is handled the same way as the first
        // one.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored and leave the activity open.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			System.out.println("支付结果code:"+resp.errCode);
			if(resp.errCode == 0){
				//支付成功
				confirmOrder();
			} else if(resp.errCode == -1) {
				// errCode -1 takes the same path as success, so the server's reply decides what
				// the user is told.
				confirmOrder();
			} else if(resp.errCode == -2) {
				//支付取消
				finish();
			}
			else {
				//支付失败
				finish();
			}
		}
	}

	/**
	 * 支付结果验证
	 */
	private void confirmOrder(){
        // The dialog stays up until one of the two listeners dismisses it.
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("RecordSN", MyApplication.getInstance().getToken());
            // The signed text is recordsn= followed by the token and a fixed key, and only the
            // first 8 characters of SignUtil.sign's output are sent as Sign.
            String sign = "recordsn="+MyApplication.getInstance().getToken()+"&key=YOUR_SIGN_KEY";
            String sb = SignUtil.sign(sign).substring(0, 8);
            jsonObject.put("Sign", sb);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObject is created before any put, so it is not null here even if a put threw.
        System.out.println("支付验证请求："+jsonObject.toString());
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Pay/OrderConfirmAndroid", jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
                try {
                    System.out.println("获取支付信息："+jsonObject.toString());
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    // If ErrorCode or ErrorMessage is missing, the JSONException is caught below
                    // and finish is not called.
                    int errorCode = jsonObject.getInt("ErrorCode");
                    if(errorCode == 0){
                        Toast.makeText(WXPayEntryActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                        // Each of the four broadcast actions is sent once for every confirmed
                        // payment.
                        sendBroadcast(new Intent("Broadcast_recharge"));
                        sendBroadcast(new Intent("Broadcast_special"));
                        sendBroadcast(new Intent("Broadcast_class_introduction"));
                        sendBroadcast(new Intent("Broadcast_finish_place_order"));
                        finish();
                    }else{
                        String message = jsonObject.getString("ErrorMessage");
                        Toast.makeText(WXPayEntryActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                System.out.println(volleyError.toString());
                // A network or server error closes the activity without showing a toast.
                finish();
            }
		});
		app.addToRequestQueue(request, TAG);
	}

	@Override
	protected void onDestroy() {
		if(app != null){
			// Cancels the confirmation request if it is still pending, so Volley does not deliver
			// it to the listeners after the activity is destroyed.
			app.cancelAll(TAG);
		}
		super.onDestroy();
	}
}
