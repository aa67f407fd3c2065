/*
 * Runs the "doctor" (MEMBER) search for the host SearchFindActivity and shows the matches as a
 * vertical list of AttentionBean rows. Results are fetched ten at a time by POSTing the current
 * keyword and page number, and each page is appended to the adapter. onLazyLoad does the first
 * fetch. Pull-to-refresh, a new keyword from setKeyword and load-more then drive the shared
 * pageIndex and hasMore state through requestData. Requests are tagged with the fragment name so
 * onDestroy can cancel any that are still queued.
 */
package com.prileto.lifetaste.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.DoctorAttentionAdapter;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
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

public class SearchDoctorFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private DoctorAttentionAdapter adapter;
    private LoadingDialog loadingDialog;
    private String keyWord;
    private MyApplication myApplication;
    RecyclerView recyclerView;
    /**
     * One-based page number sent as PageIndex. Load-more increments it, refresh and a new keyword
     * reset it to 1, and a failed request steps it back.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a page comes back with fewer than ten rows, after which load-more refuses to
     * fetch again until a refresh or a new keyword sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set by onLazyLoad so that setKeyword ignores keywords that arrive before the first load,
     * which reads the keyword from the activity itself anyway.
     */
    private boolean initialized = false;

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page span opened in onResume under the same page name, so the two
        // strings must match.
        MobclickAgent.onPageEnd("SearchDoctorFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchDoctorFragment");
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.fragment_search_find);
        this.recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
    }

    @Override
    protected void setListener() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The adapter is created here, and processLogic attaches it to the RecyclerView, so this
        // method has to run before processLogic or the list gets a null adapter.
        this.adapter = new DoctorAttentionAdapter(this.recyclerView);
        this.adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        this.adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        this.myApplication = (MyApplication) getActivity().getApplication();
        this.recyclerView.addItemDecoration(new RecyclerDividerDecoration(this.myApplication));
        // Orientation 1 is LinearLayoutManager.VERTICAL, giving a non-reversed vertical list.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.myApplication, 1, false));
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onLazyLoad() {
        this.initialized = true;
        // The loading dialog exists only from this point on, so requestData(true) must not be
        // called before onLazyLoad has run.
        this.loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        // The cast requires the host activity to be SearchFindActivity, which supplies the search
        // text.
        this.keyWord = ((SearchFindActivity) getActivity()).getSearchContent();
        requestData(true);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
        if (position >= 0 && itemView.getId() == R.id.tv_attention1) {
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if (position >= 0) {
            Intent intent = new Intent(getActivity().getApplicationContext(), AuthorHomeActivity.class);
            // Opens the author's home page, passing the row's AuthorMemberAccount under the key
            // "authorId".
            intent.putExtra("authorId", ((AttentionBean) this.adapter.getItem(position)).getAuthorMemberAccount());
            startActivity(intent);
        }
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes the long press, so nothing further happens for it.
        return true;
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View itemView, int position) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        try {
            // Re-reads the search text from the host; if that throws, the search falls back to an
            // empty keyword rather than aborting the refresh.
            this.keyWord = ((SearchFindActivity) getActivity()).getSearchContent();
        } catch (Exception e) {
            this.keyWord = "";
            e.printStackTrace();
        }
        this.hasMore = true;
        this.pageIndex = 1;
        // The list is emptied before the request goes out, so page 1 of the new results replaces
        // rather than appends.
        this.adapter.clear();
        requestData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!this.hasMore) {
            return false;
        }
        // Advances to the next page before fetching. For example, with pageIndex 2 a load-more
        // requests page 3, and returning true tells the refresh layout a load is under way.
        this.pageIndex++;
        requestData(false);
        return true;
    }

    /**
     * Builds the search body from pageIndex, a fixed page size of 10, the optional member token,
     * type MEMBER and keyWord, then queues it. showDialog is true only for the first load and for
     * a new keyword; refresh and load-more pass false.
     */
    private void requestData(boolean showDialog) {
        if (showDialog) {
            this.loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", this.pageIndex);
            jsonObject.put("PageSize", 10);
            // The member token is sent only while the static MyApplication.initialized flag is
            // set; otherwise the field is left out of the request.
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
            jsonObject.put("Type", "MEMBER");
            jsonObject.put("KeyWord", this.keyWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Method 1 is Volley's Request.Method.POST, and the JSON body built above is sent as the
        // request content.
        JsonObjectRequest request = new JsonObjectRequest(1, "https://api.example/api/Search/SearchData", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                handleSearchResult(jSONObject);
            }

            public void handleSearchResult(JSONObject jsonObject2) {
                String errorMsg;
                try {
                    System.out.println("搜索太医：" + jsonObject2.toString());
                    if (SearchDoctorFragment.this.loadingDialog != null) {
                        SearchDoctorFragment.this.loadingDialog.dismiss();
                    }
                    ((SearchFindActivity) SearchDoctorFragment.this.getActivity()).endRefreshing();
                    ((SearchFindActivity) SearchDoctorFragment.this.getActivity()).beginRefreshing();
                    // A non-zero ErrorCode shows the server's ErrorMessage as a toast and leaves
                    // the list and paging state unchanged.
                    if (jsonObject2.getInt("ErrorCode") == 0) {
                        JSONArray list = jsonObject2.getJSONObject("Data").getJSONArray("MemberList");
                        List<AttentionBean> beanList = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonObject3 = list.getJSONObject(i);
                            AttentionBean bean = new AttentionBean();
                            bean.setAuthorMemberAccount(jsonObject3.getString("AuthorMemberAccount"));
                            bean.setName(jsonObject3.getString("Name"));
                            bean.setPhotoUrl(jsonObject3.getString("PhotoUrl"));
                            bean.setIntrodution(jsonObject3.getString("Introdution"));
                            bean.setAttention(jsonObject3.getBoolean("IsAttention"));
                            bean.setExpert(jsonObject3.getBoolean("IsExpert"));
                            beanList.add(bean);
                        }
                        // A short page marks the end. With 7 rows returned hasMore becomes false;
                        // if the last page holds exactly 10 rows, one more load-more runs and gets
                        // 0 rows before stopping.
                        if (beanList.size() < 10) {
                            SearchDoctorFragment.this.hasMore = false;
                        }
                        // Rows are appended, which builds up the pages in order because refresh
                        // and a new keyword clear the adapter first.
                        SearchDoctorFragment.this.adapter.addMoreData(beanList);
                    } else {
                        errorMsg = jsonObject2.getString("ErrorMessage");
                        SearchDoctorFragment.this.showToast(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the increment from load-more so the next attempt asks for the same page.
                // For example, a failed page 3 leaves pageIndex at 2, and the next load-more
                // retries 3. Page 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                System.out.println(error.toString());
                if (SearchDoctorFragment.this.loadingDialog != null) {
                    SearchDoctorFragment.this.loadingDialog.dismiss();
                }
                ((SearchFindActivity) SearchDoctorFragment.this.getActivity()).endRefreshing();
                ((SearchFindActivity) SearchDoctorFragment.this.getActivity()).beginRefreshing();
            }
        });
        // The fragment-name tag is what onDestroy passes to cancelAll.
        this.myApplication.addToRequestQueue(request, "SearchDoctorFragment");
    }

    @Override
    public void onDestroy() {
        if (this.myApplication != null) {
            // Cancels every request still queued under this fragment's tag, so no response handler
            // runs against a destroyed fragment.
            this.myApplication.cancelAll("SearchDoctorFragment");
        }
        // The response handlers check for null before dismissing, so they skip the dialog once it
        // is cleared here.
        this.loadingDialog = null;
        super.onDestroy();
    }

    /**
     * Starts a fresh search only when the keyword differs from the current one and the first load
     * has happened. It resets paging and clears the list, then fetches page 1 with the loading
     * dialog.
     */
    public void setKeyword(String keyWord) {
        if (!keyWord.equals(this.keyWord) && this.initialized) {
            this.keyWord = keyWord;
            this.hasMore = true;
            this.pageIndex = 1;
            this.adapter.clear();
            requestData(true);
        }
    }
}
