/*
 * Shows paged CLASS search results for the keyword held by the host SearchFindActivity, loading
 * them lazily the first time the fragment is shown. onLazyLoad marks the fragment ready, reads the
 * keyword and fetches page 1 behind a loading dialog. search, pull-to-refresh and load-more either
 * reset or advance pageIndex and then call requestData, which posts the query and appends the
 * parsed items to the adapter. hasMore, pageIndex and keyword are shared by all of these paths.
 * The adapter is created in setListener and must exist before processLogic attaches it to the
 * list.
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
import com.prileto.lifetaste.adapter.ClassRecommendAdapter;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.SearchClassBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchClassFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;

    private LoadingDialog loadingDialog;
    private MyApplication application;
    private String keyword;
    private ClassRecommendAdapter adapter;
    /**
     * Set to false when a page returns fewer than 10 items, and set back to true whenever paging
     * restarts.
     */
    private boolean hasMore = true;
    /**
     * The page number sent as PageIndex, starting at 1. Load-more advances it before the request,
     * and a failed request steps it back.
     */
    private int pageIndex = 1;
    /**
     * Set in onLazyLoad. Until then search returns early, because requestData(true) needs the
     * dialog that onLazyLoad creates.
     */
    private boolean initialized;

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, so the analytics visit opened there
        // is closed here.
        MobclickAgent.onPageEnd("SearchClassFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchClassFragment");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_search_find);
        recyclerView = getViewById(R.id.recycler_view);
    }

    @Override
    protected void setListener() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The adapter is built here; processLogic is the step that attaches it to the
        // RecyclerView.
        adapter = new ClassRecommendAdapter(recyclerView);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        application = (MyApplication) getActivity().getApplication();
        recyclerView.addItemDecoration(new ListItemDecoration(application));
        recyclerView.setLayoutManager(new LinearLayoutManager(application, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        initialized=true;
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        // The keyword comes from the host activity, so the cast fails if this fragment is hosted
        // by any other activity.
        keyword = ((SearchFindActivity) getActivity()).getSearchContent();
        // Passing true shows the loading dialog for this first page.
        requestData(true);
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        if (position >= 0) {
            // Items whose ESType is SPECIAL open SpecialActivity with their id as specialId. Every
            // other type opens ClassIntroductionActivity with the id as classId.
            if(adapter.getItem(position).getESType().equals("SPECIAL")){
                Intent intent = new Intent(getActivity().getApplicationContext(), SpecialActivity.class);
                intent.putExtra("specialId", adapter.getItem(position).getId());
                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity().getApplicationContext(), ClassIntroductionActivity.class);
                intent.putExtra("classId", adapter.getItem(position).getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes the long press, so nothing else reacts to it.
        return true;
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View itemView, int position) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        try {
            // The keyword is read again so that a term edited in the host takes effect on refresh.
            // If the host is gone or is another type, the cast or the call throws and the search
            // falls back to an empty keyword.
            keyword = ((SearchFindActivity) getActivity()).getSearchContent();
        } catch (Exception e) {
            keyword = "";
            e.printStackTrace();
        }
        // Refresh restarts paging from page 1 and empties the list before requesting, without
        // showing the loading dialog.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        requestData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false after a short page, telling the refresh layout there is nothing more to
        // load. Otherwise the page number advances before the request, for example from 2 to 3.
        if (hasMore) {
            pageIndex++;
            requestData(false);
            return true;
        }
        return false;
    }

    private void requestData(boolean isFirst) {
        if (isFirst) {
            loadingDialog.show();
        }
        // The body holds PageIndex and a fixed PageSize of 10, which is the same 10 used below to
        // detect the last page. It adds the member token only when MyApplication.initialized is
        // set, then the fixed Type CLASS and the keyword.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
            jsonObject.put("Type", "CLASS");
            jsonObject.put("KeyWord", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POSTs the JSON body. Both callbacks dismiss the dialog if it exists and update the host
        // activity's refresh state.
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.host.example/api/Search/SearchData", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("搜索课程：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ((SearchFindActivity) getActivity()).endRefreshing();
                    ((SearchFindActivity) getActivity()).beginRefreshing();
                    // ErrorCode 0 means success. Any other code shows ErrorMessage as a toast and
                    // adds nothing to the list.
                    if (response.getInt("ErrorCode") == 0) {
                        JSONObject jsonObjectData = response.getJSONObject("Data");
                        JSONArray jsonArray = jsonObjectData.getJSONArray("ClassList");
                        List<SearchClassBean> list = new ArrayList<>();
                        // A missing or mistyped field in any item throws a JSONException, which is
                        // caught below, so none of that page is added.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            SearchClassBean tasteClassItemBean = new SearchClassBean();
                            tasteClassItemBean.setId(object.getInt("Id"));
                            tasteClassItemBean.setTitle(object.getString("Title"));
                            tasteClassItemBean.setSubTitle(object.getString("SubTitle"));
                            tasteClassItemBean.setPhotoUrl(object.getString("PhotoUrl"));
                            tasteClassItemBean.setAuthorName(object.getString("AuthorName"));
                            tasteClassItemBean.setSpecialCount(object.getInt("SpecialCount"));
                            tasteClassItemBean.setOriginalFee(object.getDouble("OriginalFee"));
                            tasteClassItemBean.setFee(object.getDouble("Fee"));
                            tasteClassItemBean.setESType(object.getString("ESType"));
                            list.add(tasteClassItemBean);
                        }
                        // A short page ends paging. For example, 7 items sets hasMore to false,
                        // while exactly 10 keeps it true, and the next load-more may then return
                        // an empty page.
                        if (list.size() < 10) {
                            hasMore = false;
                        }
                        // addMoreData appends, so any path that restarts paging must clear the
                        // adapter first, as refresh and search do.
                        adapter.addMoreData(list);

                    } else {
                        String errorMessage = response.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the load-more advance so the next attempt asks for the same page. For
                // example, a failure on page 3 makes the next load-more request page 3 again; page
                // 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ((SearchFindActivity) getActivity()).endRefreshing();
                ((SearchFindActivity) getActivity()).beginRefreshing();
            }
        });
        // The tag lets onDestroy cancel every request from this fragment that is still queued.
        application.addToRequestQueue(request, "SearchClassFragment");

    }


    @Override
    public void onDestroy() {
        // application is only assigned in processLogic, so it can still be null here.
        if (application != null) {
            application.cancelAll("SearchClassFragment");
        }
        loadingDialog = null;
        super.onDestroy();
    }

  public void search(String keyword){
      // Ignored when the keyword is unchanged, for example when the same term is searched twice,
      // and also before the lazy load has run.
      if (keyword.equals(this.keyword) || !initialized) {
          return;
      }
      this.keyword=keyword;
      hasMore = true;
      pageIndex = 1;
      // Unlike refresh, a new keyword shows the loading dialog while page 1 loads.
      adapter.clear();
      requestData(true);
  }

}
