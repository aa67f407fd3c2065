/*
 * Shows the user's message hub: five tappable rows that each open a separate screen, plus badges
 * and a latest-notice preview filled from one server call. The base activity's hooks set the
 * layout, bind the views, and create the app, dialog and date formatter. Every onResume then posts
 * the count request, so the badges refresh when the user returns from a child screen. The request
 * is queued under the tag "MessageActivity" and onDestroy cancels that tag, which keeps the
 * callbacks from touching views after the screen is gone.
 */
package com.prileto.lifetaste.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.user.message.MessageDianPingActivity;
import com.prileto.lifetaste.activity.user.message.MessageLikeActivity;
import com.prileto.lifetaste.activity.user.message.MessageNoticeActivity;
import com.prileto.lifetaste.activity.user.message.MessageNoticeHistoryActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MessageActivity extends BaseAppCompatActivity {
	@Bind(R.id.topbar)
	GlobalTopbar topbar;
	@Bind(R.id.tv_count0)
	TextView tvCount0;
	@Bind(R.id.iv0)
	ImageView iv0;
	@Bind(R.id.tv_count1)
	TextView tvCount1;
	@Bind(R.id.iv1)
	ImageView iv1;
	@Bind(R.id.iv_circle2)
	ImageView ivCircle2;
	@Bind(R.id.iv2)
	ImageView iv2;
	@Bind(R.id.iv_circle3)
	ImageView ivCircle3;
	@Bind(R.id.iv3)
	ImageView iv3;
	@Bind(R.id.tv_time)
	TextView tvTime;
	@Bind(R.id.tv_content)
	TextView tvContent;
	@Bind(R.id.layout_like)
	LinearLayout layoutLike;
	@Bind(R.id.layout_dian_ping)
	LinearLayout layoutDianPing;
	@Bind(R.id.layout_attention)
	LinearLayout layoutAttention;
	@Bind(R.id.layout_notice)
	LinearLayout layoutNotice;
	@Bind(R.id.layout_notice_history)
	LinearLayout layoutNoticeHistory;
	@Bind(R.id.iv_circle4)
	ImageView ivCircle4;
	@Bind(R.id.iv4)
	ImageView iv4;

	/**
	 * Application object that owns the shared request queue; it is set in initData and used by
	 * both loadNotifyCount and onDestroy.
	 */
	private MyApplication app;
	private LoadingDialog loadingDialog;
	/**
	 * Formatter handed to AppUtils.formatPostTime to read the notice time; it is built once and
	 * reused on every refresh.
	 */
	private SimpleDateFormat dateFormat;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MessageActivity");
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "MessageActivity");
		// Runs on every resume, not only the first, so counts cleared by visiting a child screen
		// are fetched again.
		loadNotifyCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_message_new);
	}

	@Override
	protected void bindViews() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initData() {
		setStatusBarColor(R.color.global_topbar);
		topbar.setTopbarListener(this);
		topbar.setTitleName(getResources().getString(R.string.message));

		app = (MyApplication) getApplication();
		loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void goBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that happens before initData ran. The tag must match the
		// one passed to addToRequestQueue, or pending requests are not cancelled.
		if (app != null)
			app.cancelAll("MessageActivity");
		super.onDestroy();
	}

	/**
	 * Single handler for all five rows. Each id listed in the annotation needs a case in the
	 * switch; an id with no case does nothing.
	 */
	@OnClick({R.id.layout_like, R.id.layout_dian_ping, R.id.layout_attention, R.id.layout_notice, R.id.layout_notice_history})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.layout_like:
				Intent intent0 = new Intent(this, MessageLikeActivity.class);
				startActivity(intent0);
				break;
			case R.id.layout_dian_ping:
				Intent intent1 = new Intent(this, MessageDianPingActivity.class);
				startActivity(intent1);
				break;
			case R.id.layout_attention:
				Intent intent4 = new Intent(this, MyFansActivity.class);
				startActivity(intent4);
				break;
			case R.id.layout_notice:
				Intent intent2 = new Intent(this, MessageNoticeActivity.class);
				startActivity(intent2);
				break;
			case R.id.layout_notice_history:
				Intent intent3 = new Intent(this, MessageNoticeHistoryActivity.class);
				startActivity(intent3);
				break;
		}
	}

	/**
	 * Posts the user's token and updates the badges from Data.UpdateInfo. It requires app to have
	 * been set by initData, since calling addToRequestQueue on a null app would throw.
	 */
	private void loadNotifyCount() {
		if (loadingDialog != null) loadingDialog.show();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// If put fails, the body is still an empty object rather than null, because it was
			// created on the line before.
			jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Notify/StartupApp", jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					System.out.println("获取新消息：" + response.toString());
					// The dialog is dismissed before parsing, so a missing key or bad JSON, caught
					// below, still leaves no dialog on screen.
					if (loadingDialog != null) loadingDialog.dismiss();
					int ErrorCode = response.getInt("ErrorCode");
					if (ErrorCode == 0) {
						JSONObject data = response.getJSONObject("Data");
						JSONObject updateInfo = data.getJSONObject("UpdateInfo");
						if (updateInfo.getInt("ClassUpdateNum") > 0) {
						}
						// Numeric badge rule, repeated below for comments: a count of 0 hides the
						// text and shows the plain icon iv0, 42 shows "42", and 150 exceeds 99 so
						// it shows "99+".
						if (updateInfo.getInt("PraiseUpdateNum") > 0) {
							if (updateInfo.getInt("PraiseUpdateNum") > 99) {
								tvCount0.setText("99+");
							} else {
								tvCount0.setText("" + updateInfo.getInt("PraiseUpdateNum"));
							}
							tvCount0.setVisibility(View.VISIBLE);
							iv0.setVisibility(View.GONE);
						} else {
							tvCount0.setText("");
							tvCount0.setVisibility(View.GONE);
							iv0.setVisibility(View.VISIBLE);
						}
						if (updateInfo.getInt("CommentUpdateNum") > 0) {
							if (updateInfo.getInt("CommentUpdateNum") > 99) {
								tvCount1.setText("99+");
							} else {
								tvCount1.setText("" + updateInfo.getInt("CommentUpdateNum"));
							}
							tvCount1.setVisibility(View.VISIBLE);
							iv1.setVisibility(View.GONE);
						} else {
							tvCount1.setText("");
							tvCount1.setVisibility(View.GONE);
							iv1.setVisibility(View.VISIBLE);
						}
						// The follower row has no number, only a dot: any positive count shows
						// ivCircle2 in place of iv2.
						if (updateInfo.getInt("AttentionUpdateNum") > 0) {
							ivCircle2.setVisibility(View.VISIBLE);
							iv2.setVisibility(View.GONE);
						} else {
							ivCircle2.setVisibility(View.GONE);
							iv2.setVisibility(View.VISIBLE);
						}
						JSONObject notifyUpdateResult = updateInfo.getJSONObject("NotifyUpdateResult");
						// With new notices the row shows the dot, the latest time and the content.
						// With none, the content stays visible holding a placeholder while the
						// time is hidden and cleared.
						if (notifyUpdateResult.getInt("NotifyUpdateNum") > 0) {
							ivCircle3.setVisibility(View.VISIBLE);
							tvContent.setVisibility(View.VISIBLE);
							tvTime.setVisibility(View.VISIBLE);
							iv3.setVisibility(View.GONE);
							tvTime.setText(AppUtils.formatPostTime(dateFormat, notifyUpdateResult.getString("Time")));
							tvContent.setText(notifyUpdateResult.getString("Content"));
						} else {
							ivCircle3.setVisibility(View.GONE);
							tvContent.setVisibility(View.VISIBLE);
							tvTime.setVisibility(View.GONE);
							iv3.setVisibility(View.VISIBLE);
							tvTime.setText("");
							tvContent.setText("暂无消息");
						}

					} else {
						// A non-zero ErrorCode skips all view updates, so the badges keep their
						// previous state and only the server's message is shown.
						String ErrorMessage = response.getString("ErrorMessage");
						showToast(ErrorMessage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.toString());
				// A network failure only closes the dialog; the badges keep whatever the last
				// successful response set.
				if (loadingDialog != null) loadingDialog.dismiss();
			}
		});
		app.addToRequestQueue(request, "MessageActivity");
	}

}
