/*
 * Runs the phone-number login screen, which logs in with either a password or an SMS code. A tap
 * on the login button validates the input and calls requestLogin. On success, requestLogin saves
 * the token and calls fetchUserDetail, which fills the shared BeanUser and then calls
 * onLoginSucceeded. That method either broadcasts and finishes, or, for mall entry, first calls
 * fetchMallToken to hand a token to the static web view. The counting flag is shared by the phone
 * watcher, the countdown timer and the code response, and it keeps the get-code button locked
 * during a countdown. Every request is queued under the tag "LoginPhoneActivity", so onDestroy can
 * cancel any that are still pending.
 */
package com.prileto.lifetaste.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.webview.AppWebView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneActivity extends BaseAppCompatActivity {


	private MyApplication application;
	private LoadingDialog loadingDialog;
	private BeanUser user;
	private PreferenceHelper prefs;
	/**
	 * A new timer is created for each code request. It is cancelled when the server rejects the
	 * request and again in onDestroy.
	 */
	private CodeCountDownTimer countDownTimer;// 验证码倒计时
	/**
	 * True from the moment a code is requested until the timer finishes or the server rejects the
	 * request. While it is true, the phone watcher keeps the get-code button disabled even when
	 * the number has 11 digits.
	 */
	private boolean counting;
	/**
	 * The two-digit pattern pads the countdown, so 9 seconds shows as 09.
	 */
	private DecimalFormat decimalFormat;
	/**
	 * Static, so it is shared by every instance of this screen. The screen that opens this one
	 * sets it; fetchMallToken reads it, tv_right passes it to LoginYzmActivity, and onDestroy
	 * clears it.
	 */
	public static WeakReference<AppWebView> webViewRef;
	/**
	 * Holds either "PWD" or "CODE" and is switched by the two type tabs. It decides which field
	 * btn_login requires; the default matches the password layout.
	 */
	private String loginType = "PWD";
	private int fromWhere;//1 来自商城
	private String fid;//商城fid
	private CloseReceiver closeReceiver;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.tv_right)
	TextView tvRight;
	@Bind(R.id.et_phone)
	EditText etPhone;
	@Bind(R.id.et_pwd)
	EditText etPwd;
	@Bind(R.id.tv_register)
	TextView tvRegister;
	@Bind(R.id.layout_forget_pwd)
	LinearLayout layoutForgetPwd;
	@Bind(R.id.btn_login)
	Button btnLogin;
	@Bind(R.id.tv_login_type_pwd)
	TextView tvLoginTypePwd;
	@Bind(R.id.tv_login_type_code)
	TextView tvLoginTypeCode;
	@Bind(R.id.et_yzm)
	EditText etYzm;
	@Bind(R.id.tv_get_yzm)
	TextView tvGetYzm;
	@Bind(R.id.layout_yzm)
	LinearLayout layoutYzm;
	@Bind(R.id.layout_pwd)
	LinearLayout layoutPwd;
	@Bind(R.id.layout_other)
	RelativeLayout layoutOther;
	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginPhoneActivity");
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "LoginPhoneActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginPhoneActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_login_phone);
	}

	@Override
	protected void bindViews() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initData() {
		setStatusBarColor(R.color.global_topbar);
		tvTitle.setText(R.string.login);
		application = (MyApplication) getApplication();
		user = BeanUser.get_instance();
		prefs = PreferenceHelper.getInstance(getApplicationContext());
		loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
		decimalFormat = new DecimalFormat("00");
		registerCloseReceiver();
		fromWhere = getIntent().getIntExtra("fromWhere", 0);
		if (fromWhere == 1) {
			fid = getIntent().getStringExtra("fid");
		}
	}
	private void registerCloseReceiver() {
		IntentFilter filter = new IntentFilter("Broadcast_close_login");
		// For ordered broadcasts, maximum priority lets this receiver run before lower-priority
		// ones.
		filter.setPriority(Integer.MAX_VALUE);
		closeReceiver = new CloseReceiver();
		AppUtils.registerAppReceiver(this, closeReceiver, filter);
	}

	@Override
	protected void initListeners() {
		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The button is enabled only when the text has exactly 11 characters and no
				// countdown is running. For example, typing the 11th digit during a countdown
				// leaves it disabled.
				if (arg0.length() == 11 && !counting) {
					tvGetYzm.setBackgroundResource(R.drawable.camel_fill_90);
					tvGetYzm.setEnabled(true);
				} else {
					tvGetYzm.setBackgroundResource(R.drawable.line_fill_90);
					tvGetYzm.setEnabled(false);
				}
			}
		});
	}

	@OnClick({R.id.tv_register, R.id.layout_forget_pwd, R.id.btn_login, R.id.tv_login_type_pwd, R.id.tv_login_type_code, R.id.tv_get_yzm,R.id.iv_back,R.id.tv_right})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_register:
				startActivity(new Intent(this,LoginYzmActivity.class));
				break;
			case R.id.layout_forget_pwd:
				startActivity(new Intent(this,ForgetPwdOneActivity.class));
				break;
			case R.id.btn_login:
				String account0 = etPhone.getText().toString();
				String yzm0 = etYzm.getText().toString();
				String pwd0 = etPwd.getText().toString();
				if (StringUtils.isEmpty(account0)) {
					showToast(R.string.login_hint0);
					return;
				}
				// The number must be 11 characters long, the same length that enables the get-code
				// button.
				if (StringUtils.getLength(account0) != 11) {
					showToast(R.string.phone_error);
					return;
				}
				if (loginType.equals("PWD")) {
					if (StringUtils.isEmpty(pwd0)) {
						showToast(R.string.input_pwd);
						return;
					}
					// A password login passes an empty code, and requestLogin uses that empty code
					// to choose the PWD type.
					requestLogin(account0,"",pwd0);
				} else {
					if (StringUtils.isEmpty(yzm0)) {
						showToast(R.string.login_hint1);
						return;
					}
					// A code login passes an empty password, so only the code field is read in
					// this branch.
					requestLogin(account0,yzm0,"");
				}
				break;
			case R.id.tv_login_type_pwd:
				loginType = "PWD";
				layoutOther.setVisibility(View.VISIBLE);
				layoutPwd.setVisibility(View.VISIBLE);
				layoutYzm.setVisibility(View.GONE);
				tvLoginTypePwd.setTextColor(ContextCompat.getColor(application, R.color.camel));
				tvLoginTypeCode.setTextColor(ContextCompat.getColor(application, R.color.textColor2));
				break;
			case R.id.tv_login_type_code:
				loginType = "CODE";
				layoutOther.setVisibility(View.GONE);
				layoutPwd.setVisibility(View.GONE);
				layoutYzm.setVisibility(View.VISIBLE);
				tvLoginTypePwd.setTextColor(ContextCompat.getColor(application, R.color.textColor2));
				tvLoginTypeCode.setTextColor(ContextCompat.getColor(application, R.color.camel));
				break;
			case R.id.tv_get_yzm:
				String account1 = etPhone.getText().toString();
				if (StringUtils.isEmpty(account1)) {
					showToast("请填写注册的手机号码");
					return;
				}
				if (account1.length() != 11) {
					showToast(R.string.phone_error);
					return;
				}
				etYzm.setFocusable(true);
				etYzm.requestFocus();
				// The button is locked and the timer started before the request goes out, so
				// repeated taps cannot send a second request. Only a nonzero ErrorCode in the
				// reply unlocks it early.
				tvGetYzm.setEnabled(false);
				tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
				tvGetYzm.setBackgroundResource(R.drawable.line_fill_90);
				// 60000 ms with 1000 ms ticks gives about one label update per second until
				// onFinish resets the button.
				countDownTimer = new CodeCountDownTimer(60000, 1000);
				counting = true;
				countDownTimer.start();
				requestCheckCode(account1);
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_right:
				Intent intent = new Intent(this,LoginYzmActivity.class);
				intent.putExtra("fromWhere",fromWhere);
				if (fromWhere == 1) {
					intent.putExtra("fid",fid);
					// When the user arrives from the mall, the registration screen receives the
					// same web view reference along with fid.
					LoginYzmActivity.webViewRef = webViewRef;
				}
				startActivity(intent);
				break;
		}
	}

	/**
	 * The login type is derived from yzm rather than from the loginType field. For example,
	 * ("138…", "1234", "") sends CODE, while ("138…", "", "pw") sends PWD. The phone number is
	 * kept so it can be stored on success.
	 */
	private void requestLogin(final String phone,String yzm,String pwd) {
		loadingDialog.show();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("Phone", phone);
			jsonObject.put("CheckCode", yzm);
			jsonObject.put("Password", pwd);
			if (!yzm.equals("")) {
				jsonObject.put("LoginType", "CODE");
			} else {
				jsonObject.put("LoginType", "PWD");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Member/LoginCodeOrPwd", jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					System.out.println("登录：" + response.optInt("ErrorCode"));
					// The token must reach the BeanUser singleton before fetchUserDetail runs,
					// because that method builds its request from user.getToken().
					if (response.getInt("ErrorCode") == 0) {
						String token = response.getJSONObject("Data").getString("MemberToken");
						MyApplication.initialized = true;
						prefs.putString("token", token, true);
						user.setToken(token);
						user.setAccount(phone);
						// Other screens are told that the login state changed before the profile
						// has loaded.
						sendBroadcast(new Intent("Broadcast_reflash_class"));
						// 获取个人信息
						fetchUserDetail();

					} else {
						String error = response.getString("ErrorMessage");
						showToast(error);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				System.out.println(arg0.toString());
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});

		// The tag ties this request to the cancelAll call in onDestroy.
		application.addToRequestQueue(jr, "LoginPhoneActivity");
	}

	@Override
	public void goBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the tagged Volley requests stops their responses from reaching views after
		// the screen is gone.
		if (application != null) {
			application.cancelAll("LoginPhoneActivity");
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
		// Clearing the static reference stops a later instance from seeing a stale view.
		webViewRef = null;
		super.onDestroy();
	}

	// 获取验证码
	private void requestCheckCode(final String phone) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("Phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Unit/SendCheckCode", jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					System.out.println("获取验证码：" + jsonObject.toString());
					// A nonzero ErrorCode stops the countdown, clears counting and re-enables the
					// button, so the user can request a code again at once.
					if (jsonObject.getInt("ErrorCode") != 0) {
						if (countDownTimer != null) {
							countDownTimer.cancel();
						}
						counting = false;
						tvGetYzm.setText("获取验证码");
						tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
						tvGetYzm.setEnabled(true);
						String error = jsonObject.getString("ErrorMessage");
						showToast(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				System.out.println(volleyError.toString());
			}
		});
		application.addToRequestQueue(jsonObjectRequest, "LoginPhoneActivity");
	}

	//倒计时
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, millisUntilFinished 9400 divides down to 9 and is formatted as "09" in
			// front of the suffix.
			tvGetYzm.setText(decimalFormat.format((int) (millisUntilFinished / 1000)) + "S后重新获取");
		}

		@Override
		public void onFinish() {
			// Clearing counting lets the phone watcher enable the button again on later edits.
			counting = false;
			tvGetYzm.setText("获取验证码");
			tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
			tvGetYzm.setBackgroundResource(R.drawable.camel_fill_90);
			tvGetYzm.setEnabled(true);
		}
	}

	// 获取用户信息
	private void fetchUserDetail() {
		// The dialog is shown again because the login response has already dismissed it. The reply
		// dismisses it once more before parsing.
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("MemberToken", user.getToken());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Member/GetDetail", jsonObject, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					System.out.println("获取个人信息" + jsonObject.optInt("ErrorCode"));

					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}

					// Each MemberInfo field is copied into the singleton in turn. A missing key
					// throws JSONException, which stops the copy and skips onLoginSucceeded; the
					// dialog is already closed by then.
					if (jsonObject.getInt("ErrorCode") == 0) {
						JSONObject Data = jsonObject.getJSONObject("Data");
						JSONObject MemberInfo = Data.getJSONObject("MemberInfo");
						prefs.putString("AccountId", MemberInfo.getString("AccountId"), true);
						user.setAccount(MemberInfo.getString("Phone"));
						user.setAccountId(MemberInfo.getString("AccountId"));
						user.setImTocken(MemberInfo.getString("ImTocken"));
						user.setRemarks(MemberInfo.getString("Remarks"));
						user.setPhoneBound(MemberInfo.getBoolean("IsPhoneBound"));
						user.setWeixinBound(MemberInfo.getBoolean("IsWeixinBound"));
						user.setNickName(MemberInfo.getString("NickName"));
						user.setPhotoUrl(MemberInfo.getString("PhotoUrl"));
						user.setSex(MemberInfo.getString("Sex"));
						user.setIntroduction(MemberInfo.getString("Introduction"));
						user.setMemberName(MemberInfo.getString("MemberName"));
						user.setUserId(MemberInfo.getInt("UserId"));
						user.setScore(MemberInfo.getInt("Score"));
						user.setExpert(MemberInfo.getBoolean("IsExpert"));
						user.setTotalReadTime(MemberInfo.getLong("TotalReadTime"));
						user.setAttentionNum(MemberInfo.getInt("AttentionNum"));
						user.setFansNum(MemberInfo.getInt("FansNum"));
						// The LinkedHashSet keeps the tags in server order, drops duplicates, and
						// appends the token if it is absent. For example, ["a","b","a"] with token
						// t gives [a, b, t].
						JSONArray tagsArr = Data.getJSONArray("AttentionInfo");
						Set<String> tagsSet = new LinkedHashSet<>();
						for (int i = 0; i < tagsArr.length(); i++) {
							tagsSet.add(tagsArr.getString(i));
						}
						if (!tagsSet.contains(user.getToken())) {
							tagsSet.add(user.getToken());
						}
						user.setTags(tagsSet);
						PushAgent mPushAgent = PushAgent.getInstance(LoginPhoneActivity.this);
						// The member token is registered as the push alias for this device.
						AppUtils.addPushAlias(mPushAgent, user.getToken());
						onLoginSucceeded();
					} else {
						String error = jsonObject.getString("ErrorMessage");
						showToast(error);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
		application.addToRequestQueue(jr, "LoginPhoneActivity");
	}

	//获取商城token
	private void fetchMallToken() {
		loadingDialog.show();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// The account id comes from the singleton set in fetchUserDetail, so this request must
			// run after that method succeeds.
			jsonObject.put("AccoundId", BeanUser.get_instance().getAccountId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Admin/GetAccountToken", jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					System.out.println("获取商城token：" + response.optInt("ErrorCode"));
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					if (response.getInt("ErrorCode") == 0) {
						String token_mall = response.getJSONObject("Data").getString("Token");
						JSONObject obj = new JSONObject();
						obj.put("Token",token_mall);
						// The token is wrapped as {"Token": …} and stored in the web view's JS
						// client under fid. A script call carrying the same fid is then posted to
						// the view's thread.
						webViewRef.get().JsClient.finishData.put(fid,obj.toString());
						webViewRef.get().post(new Runnable() {
							@Override
							public void run() {
								webViewRef.get().loadUrl("javascript:window.ClientApp._.fs('"+fid+"')");
							}
						});
						// This broadcast, followed by finish, is the same as the ending of the
						// non-mall path in onLoginSucceeded.
						Intent intent = new Intent("Broadcast_weixin_login");
						intent.putExtra("type",1);
						sendBroadcast(intent);
						finish();
					} else {
						String error = response.getString("ErrorMessage");
						showToast(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				System.out.println(volleyError.toString());
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
		application.addToRequestQueue(jsonObjectRequest, "LoginPhoneActivity");
	}

	// 登录成功后处理
	private void onLoginSucceeded() {
		// Only mall entry, where fromWhere is 1, needs the extra token request before the screen
		// closes. Every other value finishes right away.
		if (fromWhere == 1) {
			fetchMallToken();
		} else {
			Intent intent = new Intent("Broadcast_weixin_login");
			intent.putExtra("type",1);
			sendBroadcast(intent);
			finish();
		}
	}

	// 登录关闭
	private class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Any "Broadcast_close_login" broadcast closes this screen. The receiver is
			// unregistered in onDestroy.
			finish();
		}
	}
}
