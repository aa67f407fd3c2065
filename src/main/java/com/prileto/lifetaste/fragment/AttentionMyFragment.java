/*
 * Shows the signed-in member's followed authors as a paged, pull-to-refresh list and opens an
 * author's home screen on tap. The first lazy load, a pull-down refresh and an "add" broadcast all
 * clear the adapter and restart at page 1. A pull-up asks for the next page only while hasMore
 * holds. requestAttentionList posts one page of 10, and its callbacks append the parsed items, end
 * both refresh indicators, and either update hasMore or roll pageIndex back. A "delete" broadcast
 * removes matching authors locally without a request.
 */
package com.prileto.lifetaste.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.adapter.AttentionAdapter;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.AttentionBean;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionMyFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {

	RecyclerView recyclerView;
	BGARefreshLayout refreshLayout;
	private AttentionAdapter adapter;
	private LoadingDialog loadingDialog;
	private MyApplication application;
	private int id;
	/**
	 * Cleared once a page comes back with fewer than 10 items; while it is false,
	 * onBGARefreshLayoutBeginLoadingMore starts no request.
	 */
	private boolean hasMore = true;
	/**
	 * 1-based page number sent as PageIndex; every full reload resets it to 1.
	 */
	private int pageIndex = 1;
	private AttentionMyReceiver receiver;


	@Override
	protected void initView(Bundle bundle) {
		setContentView(R.layout.fragment_attention_my);
		recyclerView = (RecyclerView) getViewById(R.id.rv_recyclerview);
		refreshLayout = (BGARefreshLayout) getViewById(R.id.rl_recyclerview_refresh);
	}

	@Override
	protected void setListener() {
		refreshLayout.setDelegate(this);

		// The adapter is created here, and processLogic attaches it to the RecyclerView, so
		// processLogic depends on this having run first.
		adapter = new AttentionAdapter(recyclerView);
		adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
		adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

		// 滚动监听
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

			}
		});
	}

	@Override
	protected void processLogic(Bundle bundle) {
		refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity()
				.getApplicationContext(), true));

		recyclerView.addItemDecoration(new RecyclerDividerDecoration(
				getActivity().getApplicationContext()));

		// 使用线性布局
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()
				.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
	}

	@Override
	protected void onLazyLoad() {
		// application and loadingDialog are first set here, so onDestroy and the response
		// callbacks null-check them.
		application = (MyApplication) getActivity().getApplication();
		loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog,
				getString(R.string.dialog_doing));
		id = getArguments().getInt("id");
		registerAttentionReceiver();
		// Only this first load shows the blocking dialog; refresh and paging pass false and rely
		// on the refresh layout's own indicators.
		requestAttentionList(true);
	}

	/**
	 * 注册关注界面刷新广播
	 */
	private void registerAttentionReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"Broadcast_reflash_attention_my");
		// Maximum priority puts this receiver first among receivers of the same action when the
		// broadcast is sent as an ordered broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		receiver = new AttentionMyReceiver();
		AppUtils.registerAppReceiver(getActivity(), receiver, intentFilter);
	}


	@Override
	public void onDestroy() {
		if (application != null) {
			// Cancels requests still queued under this fragment's tag; the string must match the
			// tag given to addToRequestQueue or nothing is cancelled.
			application.cancelAll("AttentionMyFragment");
		}
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		loadingDialog = null;

		super.onDestroy();
	}

	@Override
	public void onItemChildClick(ViewGroup viewGroup, View view, int i) {

	}

	@Override
	public void onRVItemClick(ViewGroup parent, View itemView, int position) {
		// Negative positions are ignored; otherwise the tapped author's account goes to the author
		// screen as "authorId".
		if (position >= 0) {
			Intent intent = new Intent(getActivity().getApplicationContext(), AuthorHomeActivity.class);
			intent.putExtra("authorId", adapter.getItem(position).getAuthorMemberAccount());
			startActivity(intent);
		}
	}

	// 下拉刷新

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		// Full reload: clearing before the request makes page 1 replace the old items instead of
		// following them; no dialog, because the pull-down indicator is already showing.
		hasMore = true;
		pageIndex = 1;
		adapter.clear();
		requestAttentionList(false);
	}

	// 上拉加载
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		// Advances the page before requesting. For example, after page 1 this asks for page 2, and
		// if that fails the error listener brings pageIndex back to 1. The return value reports
		// whether a load was started.
		if (hasMore) {
			pageIndex++;
			requestAttentionList(false);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 请求我的关注列表
	 */
	private void requestAttentionList(boolean isShowDialog) {
		if (isShowDialog && loadingDialog != null) {
			loadingDialog.show();
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// PageSize 10 must agree with the size check in the response handler that ends paging.
			jsonObject.put("Type", 1);
			jsonObject.put("MemberAccount",
					BeanUser.get_instance().getToken());
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(
				JsonRequest.Method.POST, "https://app-server.example/api/Member/GetAttentionListV1",
				jsonObject, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {

							System.out.println("关注列表：" + response.toString());
							// The dialog and both refresh states are ended before parsing, so an
							// error code or a malformed body still leaves the UI idle.
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							if (refreshLayout != null) {
								refreshLayout.endRefreshing();
								refreshLayout.endLoadingMore();
							}
							// A non-zero ErrorCode shows the server's ErrorMessage as a toast and
							// adds nothing to the list.
							int errorCode = response.getInt("ErrorCode");
							if (errorCode == 0) {
								JSONObject data = response
										.getJSONObject("Data");
								JSONArray jsonArray = data
										.getJSONArray("AttentionList");
								List<AttentionBean> beans = new ArrayList<>();
								// A missing or mistyped field throws JSONException, which skips
								// the rest of the page, including addMoreData, and leaves hasMore
								// unchanged.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									AttentionBean bean = new AttentionBean();
									bean.setAuthorMemberAccount(jsonObject
											.getString("AuthorMemberAccount"));
									bean.setName(jsonObject.getString("Name"));
									bean.setPhotoUrl(jsonObject
											.getString("PhotoUrl"));
									bean.setIntrodution(jsonObject
											.getString("Introdution"));
									bean.setAttention(jsonObject
											.getBoolean("IsAttention"));
									bean.setExpert(jsonObject
											.getBoolean("IsExpert"));
									beans.add(bean);
								}
								// A short page marks the end: 7 items on page 3 sets hasMore to
								// false. A page of exactly 10 keeps it true, so the next pull-up
								// fetches an empty page and only then stops.
								if (beans.size() < 10) {
									hasMore = false;
								}
								// Appends rather than replaces; callers that reload clear the
								// adapter first.
								adapter.addMoreData(beans);
							} else {
								String errorMessage = response
										.getString("ErrorMessage");
								showToast(errorMessage);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						System.out.println(e.toString());
						// Undoes the increment made by load-more so the failed page is asked for
						// again next time; a failed page 1 stays at 1.
						if (pageIndex > 1) {
							pageIndex--;
						}
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						if (refreshLayout != null) {
							refreshLayout.endRefreshing();
							refreshLayout.endLoadingMore();
						}
					}
				});
		application.addToRequestQueue(request, "AttentionMyFragment");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AttentionMyFragment"); // 统计页面
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AttentionMyFragment"); // 统计页面
	}

	/**
	 * 关注界面刷新 广播接收器
	 */
	private class AttentionMyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// "add" reloads the whole list from page 1, like a pull-down refresh but without the
			// refresh indicator.
			if("add".equals(type)){
				hasMore = true;
				pageIndex = 1;
				adapter.clear();
				requestAttentionList(false);
			}
			else if("delete".equals(type)){
				String attentionId = intent.getStringExtra("attentionId");
				// Walks from the end so that removing item i does not shift indices still to be
				// visited; every item whose account equals attentionId is removed.
				for(int i = adapter.getItemCount() - 1 ; i >= 0 ; i -- ){
					AttentionBean bean = adapter.getItem(i);
					if(bean.getAuthorMemberAccount().equals(attentionId)){
						adapter.removeItem(i);
					}
				}
			}
		}
	}

	/**
	 * Puts "id" into the arguments, which onLazyLoad reads back with getArguments(); a fragment
	 * built without this has no arguments to read.
	 */
	public static AttentionMyFragment newInstance(int id) {
		Bundle arg = new Bundle();
		arg.putInt("id", id);
		AttentionMyFragment mFragment = new AttentionMyFragment();
		mFragment.setArguments(arg);
		return mFragment;
	}
}
