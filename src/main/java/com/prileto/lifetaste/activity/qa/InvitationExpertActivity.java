/*
 * Shows a searchable, paged list of experts for one question, lets the user toggle which experts
 * to invite, and posts the chosen ones. `initData` reads `questionNo` from the intent and loads
 * page 1. Pull-to-refresh, load-more and search each reset or advance `pageIndex` and `hasMore`
 * before calling `loadExperts`, whose response `handleExpertList` appends to the adapter. The
 * right-hand view collects the toggled experts' tokens into `selectedTokens` and sends them
 * through `inviteExperts`; success closes the screen. Every request is tagged with the activity
 * name so `onDestroy` can cancel whatever is still pending.
 */
package com.prileto.lifetaste.activity.qa;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.ExpertAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ExpertBean;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述： 邀请医生的界面
 */
public class InvitationExpertActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener,
		BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	@Bind(R.id.et_content) EditText etContent;
	@Bind(R.id.tv_search)
	TextView tvSearch;
	@Bind(R.id.rv_recyclerview)
	RecyclerView recyclerView;
	@Bind(R.id.rl_recyclerview_refresh)
	BGARefreshLayout refreshLayout;

	private MyApplication app;
	private LoadingDialog loadingDialog;
	private ExpertAdapter adapter;
	/**
	 * The 1-based page sent as `PageIndex`. Load-more advances it, refresh and search reset it to
	 * 1, and a failed request steps it back.
	 */
	private int pageIndex = 1;
	/**
	 * Cleared when a page returns fewer than the 10 items requested as `PageSize`; for example, 7
	 * items on page 2 means page 3 is never asked for.
	 */
	private boolean hasMore = true;

	/**
	 * `keyword` stays null until the first search, and `JSONObject.put` with a null value drops
	 * the key, so the first load sends no `Keyword`. After a search the keyword is reused by later
	 * refreshes and load-more pages.
	 */
	private String questionNo, keyword;
	/**
	 * Rebuilt from the adapter's toggled items each time the right-hand view is tapped.
	 */
	private List<String> selectedTokens;
	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.tv_right)
	TextView tvRight;

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计Activity渲染
		MobclickAgent.onPageStart("InvitationExpertActivity");
		MobclickAgent.onResume(this);
		// 友盟统计自定义事件，统计activity 被触发的次数
		MobclickAgent.onEvent(this, "InvitationExpertActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计Activity渲染
		MobclickAgent.onPageEnd("InvitationExpertActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_invitation_expert);
	}

	@Override
	protected void bindViews() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initData() {
		setStatusBarColor(R.color.global_topbar);
		// The application object is used for colours, the divider, and the tagged request queue.
		app = (MyApplication) getApplication();
		loadingDialog = new LoadingDialog(InvitationExpertActivity.this, R.style.MyDialog, getString(R.string.dialog_doing));
		// 初始化
		selectedTokens = new ArrayList<>();
		// 初始化RecyclerView
		initRecyclerView();
		// 获取问题编号
		questionNo = getIntent().getStringExtra("questionNo");
		// 加载数据
		loadExperts(true);

	}

	@Override
	protected void initListeners() {
		// 监听输入框的取值情况，动态设置 搜索按钮
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The search button is enabled for any non-empty text, including spaces only; the
				// search handler strips spaces and shows a toast in that case.
				if (!StringUtils.isEmpty(s.toString())) {
					tvSearch.setEnabled(true);
					tvSearch.setTextColor(ContextCompat.getColor(app, R.color.search_textcolor));
				} else {
					tvSearch.setEnabled(false);
					tvSearch.setTextColor(ContextCompat.getColor(app, R.color.textColor4));
				}
			}
		});
	}


	public void onReload() {}

	/**
	 * 初始化RecyclerView
	 */
	private void initRecyclerView() {
		// 设置下拉刷新或加载更多的监听
		refreshLayout.setDelegate(this);
		// 初始化Adapter
		adapter = new ExpertAdapter(recyclerView);
		// Both casts hold because this activity implements both listener interfaces.
		adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
		adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

			}
		});
		//下拉刷新相关设置
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
		refreshLayout.setRefreshViewHolder(refreshViewHolder);
		// 分割线
		recyclerView.addItemDecoration(new DividerItemDecoration(app));
		// 使用线性布局管理器LinearLayoutManager
		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
		// The list shows the header/footer wrapper, not the adapter itself, which is why item
		// changes are announced with `notifyDataSetChangedWrapper`.
		recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
	}
	
	@Override
	public void onItemChildClick(ViewGroup parent, View view, int position) {
		// Flips the item's `isRequestion` flag, which starts from the server's `IsRequestion`
		// value and is what the right-hand view reads to decide whom to invite.
		if (view.getId() == R.id.tv_invitation) {		// 选中或取消该专家
			adapter.getItem(position).setRequestion(!adapter.getItem(position).isRequestion());
			adapter.notifyDataSetChangedWrapper();
		}
	}

	@Override
	public void onRVItemClick(ViewGroup parent, View view, final int position) {

	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// The list is cleared before loading so the fresh page 1 replaces the old rows instead of
		// being appended. The dialog is not shown because the refresh header already shows
		// progress.
		hasMore = true;			//下拉刷新时可以继续加载更多
		pageIndex = 1;
		adapter.clear();
		loadExperts(false);
	}

	/**
	 * 加载更多
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning `false` tells the layout that no load started, so it does not enter the
		// loading-more state.
		if (hasMore) {
			pageIndex++;
			loadExperts(false);
			return true;
		}
		return false;
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		// Cancelling every request tagged with this name keeps late responses from touching views
		// of a destroyed activity.
		if (app != null) {
			app.cancelAll("InvitationExpertActivity");
		}
		super.onDestroy();
	}

	// ----------------------------------------以下是自定义代码-----------------------------------------------------------------
	/**
	 * 加载数据：获取专家
	 * @param first 是否显示加载对话框
	 */
	private void loadExperts(boolean first) {
		if (first) {
			loadingDialog.show();
		}
		// 配置参数
		JSONObject params = null;
		try {
			params = new JSONObject();
			// Page size 10 here must match the `< 10` test in `handleExpertList` that ends paging.
			params.put("PageIndex", pageIndex);
			params.put("PageSize", 10);
			params.put("Keyword", keyword);
			params.put("QuestionNo", questionNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonobjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Expert/GetMemberExpertList", params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						handleExpertList(response);
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
						// Stepping back lets the next load-more retry the same page; for example,
						// a failure on page 3 leaves `pageIndex` at 2, so the next attempt asks
						// for page 3 again.
						if (pageIndex > 1) {
							pageIndex--;
						}
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// Both indicators are stopped because this callback cannot tell whether a
						// refresh or a load-more started the request.
						refreshLayout.endLoadingMore();
						refreshLayout.endRefreshing();
					}
				});
		// 绑定请求的标签
		app.addToRequestQueue(jsonobjectRequest, "InvitationExpertActivity");
	}

	/**
	 * 处理获取专家列表结果
	 * @param jsonObject json对象
	 */
	public void handleExpertList(JSONObject jsonObject) {
		try {
			System.out.println("获取专家：" + jsonObject.toString());
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// The indicators are stopped before parsing so they end even if parsing throws below.
			refreshLayout.endLoadingMore();
			refreshLayout.endRefreshing();

			// A missing `ErrorCode` or a non-numeric value throws `JSONException`, which is only
			// printed, so the list is left unchanged.
			int error_code = jsonObject.getInt("ErrorCode");
			if (error_code == 0) {
				JSONArray data_array = jsonObject.getJSONArray("Data");
				List<ExpertBean> expertBeanList = new ArrayList<>();
				// Any missing field in any item throws before `addMoreData`, so the whole page is
				// dropped rather than partly added.
				for (int i = 0; i < data_array.length(); i++) {
					JSONObject data = data_array.getJSONObject(i);
					ExpertBean expertBean = new ExpertBean();
					expertBean.setMemberToken(data.getString("MemberToken"));
					expertBean.setName(data.getString("Name"));
					expertBean.setPhotoUrl(data.getString("PhotoUrl"));
					expertBean.setDescription(data.getString("Description"));
					expertBean.setPhone(data.getString("Phone"));
					expertBean.setSex(data.getString("Sex"));
					expertBean.setHospital(data.getString("Hospital"));
					expertBean.setType(data.getString("Type"));
					expertBean.setSort(data.getInt("Sort"));
					expertBean.setAnswerNum(data.getInt("AnswerNum"));
					expertBean.setRequestion(data.getBoolean("IsRequestion"));
					expertBeanList.add(expertBean);
				}
				if (expertBeanList.size() < 10) {
					hasMore = false;		//设置加载更多为false
				}
				// Appends to the current rows; callers that start over clear the adapter first.
				adapter.addMoreData(expertBeanList);
			} else {		// 获取专家未成功
				String message = jsonObject.getString("ErrorMessage");
				showToast(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 邀请专家
	 */
	private void inviteExperts() {
		loadingDialog.show();
		// 配置参数
		JSONObject params = null;
		try {
			params = new JSONObject();
			//Token
			JSONArray tokens = new JSONArray();
			for (String t : selectedTokens) {
				tokens.put(t);
			}
			// The caller's own token comes from the user singleton, while the chosen experts'
			// tokens go in `AnswererToken`.
			params.put("MemberToken", BeanUser.get_instance().getToken());
			params.put("QuestionNo", questionNo);
			// Sent as a JSON array, for example two selected experts give a two-element array of
			// their tokens.
			params.put("AnswererToken", tokens);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonobjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Question/PostQuestion", params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						handleInviteResult(response);
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.toString());
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				});
		// 绑定请求的标签
		app.addToRequestQueue(jsonobjectRequest, "InvitationExpertActivity");
	}

	/**
	 * 处理邀请结果
	 * @param jsonObject json对象
	 */
	public void handleInviteResult(JSONObject jsonObject) {
		try {
			System.out.println("邀请专家：" + jsonObject.toString());
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			int error_code = jsonObject.getInt("ErrorCode");
			// On success the toast is shown and the screen closes; on failure it stays open so the
			// selection can be sent again.
			if (error_code == 0) {
				String message = "邀请成功！";
				showToast(message);
				finish();
			} else {			// 邀请未成功
				String message = jsonObject.getString("ErrorMessage");
				showToast(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_search})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_right:
				// A user who is not logged in gets a dialog offering the login screen. The
				// negative button does nothing, and `break` skips the invitation either way.
				if (!MyApplication.initialized) {			//没登录
					new AlertDialogBuilder(this).builder().setTitle("提示").setMessage("您需要登录账号才能使用提问功能，确定登录？").
							setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(new Intent(getApplicationContext(), LoginActivity.class));
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {						}
					}).show();
					break;
				}
				// 记录选中的数据
				selectedTokens.clear();
				for (int i = 0; i < adapter.getItemCount(); i++) {
					if (adapter.getItem(i).isRequestion()) {
						selectedTokens.add(adapter.getItem(i).getMemberToken());		// 需要邀请的专家Token
					}
				}
				// With nothing selected, only a tip is shown and no request is sent.
				if (selectedTokens.size() == 0) {					// 若选择的专家个数为0
					showToast(R.string.invitation_tips);
					break;
				}
				inviteExperts();
				break;
			case R.id.tv_search:
				// Removes every space, not just the leading and trailing ones, so "a b" searches
				// as "ab".
				keyword = etContent.getText().toString().replace(" ","");
				if (StringUtils.isEmpty(keyword)) {
					showToast("请输入搜索内容！");
				} else {
					// A new search restarts paging from page 1 on an empty list, with the blocking
					// dialog shown.
					hasMore = true;
					pageIndex = 1;
					adapter.clear();
					loadExperts(true);
				}
				break;
		}
	}
}
