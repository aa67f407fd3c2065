/*
 * Shows the fragment_ask layout with no bound views, data or listeners. Its only work is reporting
 * page start on resume and page end on pause to Umeng analytics under the AskFragment tag.
 */
package com.prileto.lifetaste.fragment;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseFragment;

public class AskFragment extends BaseFragment {
	private String TAG = "AskFragment";

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ask;
	}

	@Override
	protected void bindViews() {

	}

	@Override
	protected void initData() {
	
	}

	@Override
	protected void initListener() {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); //统计页面
	}

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); //统计页面
	}
}
