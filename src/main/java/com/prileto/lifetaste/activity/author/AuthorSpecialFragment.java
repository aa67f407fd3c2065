/*
 * Shows the specials published by one author in a list, taking the author id from the hosting
 * AuthorHomeActivity and fetching 10 items per page from a JSON POST endpoint. The base fragment
 * hooks set it up: initView finds the RecyclerView, setListener builds the adapter, processLogic
 * attaches it, and onLazyLoad creates the loading dialog and requests page 1. processLogic uses
 * the adapter built in setListener, so that hook has to run first. The refresh and load-more
 * callbacks share pageIndex and hasMore with loadSpecials, and each response goes through
 * onSpecialsLoaded, which appends beans and tells the activity to stop its indicators.
 */
package com.prileto.lifetaste.activity.author;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.adapter.SpecialAdapter;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.SpecialBean;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布的专栏
 */
public class AuthorSpecialFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
  private static final String TAG = AuthorSpecialFragment.class.getSimpleName();
  /**
   * Assigned in initView from the fragment layout, and used by the adapter built in setListener.
   */
  RecyclerView recyclerView;

  private SpecialAdapter specialAdapter;
  private MyApplication app;
  private LoadingDialog loadingDialog;

  /**
   * Page number of the latest request, starting at 1; the error handler steps it back so a failed
   * load-more can ask for the same page again.
   */
  private int pageIndex = 1;
  /**
   * Cleared once a page comes back with fewer than 10 items; it stops
   * onBGARefreshLayoutBeginLoadingMore from asking for further pages until a refresh resets it.
   */
  private boolean hasMore = true;

  @Override protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.fragment_author_special);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
  }

  @Override protected void setListener() {
    // The banner placeholder covers loading, empty URI and failure, and images are cached in
    // memory and on disk; RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.class_banner_default)
            .showImageForEmptyUri(R.mipmap.class_banner_default)
            .showImageOnFail(R.mipmap.class_banner_default)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    specialAdapter = new SpecialAdapter(recyclerView, imageOptions);
    specialAdapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
    specialAdapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
  }

  @Override protected void processLogic(Bundle savedInstanceState) {
    app = (MyApplication) getActivity().getApplication();
    recyclerView.addItemDecoration(new DividerItemDecoration(app));
    recyclerView.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(specialAdapter);
  }

  @Override protected void onLazyLoad() {
    // The dialog has to exist before loadSpecials(true) calls show() on it, so it is built here,
    // just before the first load.
    loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
    loadSpecials(true);
  }

  @Override public void onItemChildClick(ViewGroup parent, View childContainer, int position) {

  }

  @Override public void onRVItemClick(ViewGroup parent, View childContainer, int position) {
    // The adapter position indexes the loaded beans directly, and that bean's id is passed as the
    // "specialId" extra.
    Intent specialIntent = new Intent(getActivity().getApplicationContext(), SpecialActivity.class);
    // 把专栏id传过去
    specialIntent.putExtra("specialId", ((SpecialBean) specialAdapter.getItem(position)).getId());
    startActivity(specialIntent);
  }

  @Override public boolean onItemChildLongClick(ViewGroup parent, View childContainer, int position) {
    return false;
  }

  @Override public boolean onRVItemLongClick(ViewGroup parent, View childContainer, int position) {
    // Returning true reports the long click as consumed, even though no action is taken.
    return true;
  }

  /**
   * Clearing the adapter before the request means the page-1 response replaces the list instead of
   * being appended to old rows.
   */
  @Override public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // 重置数据
    hasMore = true;
    pageIndex = 1;
    specialAdapter.clear();
    loadSpecials(false);
  }

  /**
   * The return value tells the refresh layout whether a load was started; for example, after page
   * 3 returned 4 items, hasMore is false, so nothing is requested, pageIndex stays 3 and false is
   * returned.
   */
  @Override public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    boolean handle = false;
    if(hasMore) {
      pageIndex ++;
      loadSpecials(false);
      handle = true;
    }
    return handle;
  }

  /**
   * 加载专栏
   */
  private void loadSpecials(boolean isShow) {
    // Only the first lazy load shows the dialog; refresh and load-more calls pass false and rely
    // on the layout's own indicators.
    if(isShow)
      loadingDialog.show();
    JSONObject params = null;
    try {
      params = new JSONObject();
      params.put("PageIndex", pageIndex);
      // The page size of 10 matches the specials.size() < 10 test in onSpecialsLoaded that decides
      // hasMore.
      params.put("PageSize", 10);
      // The cast requires this fragment to be hosted by AuthorHomeActivity, which supplies the
      // author id.
      params.put("AuthorMemberAccount", ((AuthorHomeActivity) getActivity()).getAuthorId()); // AuthorMemberAccount
    } catch (JSONException e) {
      e.printStackTrace();
    }

    JsonObjectRequest getSpecialRequest = new JsonObjectRequest(Request.Method.POST,
        "http://api.example/api/Special/GetSpecialList", params,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject arg0) {
            onSpecialsLoaded(arg0);
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError arg0) {
        System.out.println(arg0.toString());

        // For example, a failed request for page 3 leaves pageIndex at 2, so the next load-more
        // asks for page 3 again; page 1 is never lowered.
        if (pageIndex > 1) {
          pageIndex --;
        }

        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }

        ((AuthorHomeActivity) getActivity()).endRefreshing();
        ((AuthorHomeActivity) getActivity()).endLoadingMore();
      }
    });
    // 把请求加入请求队列
    app.addToRequestQueue(getSpecialRequest, TAG);
  }

  /**
   * The dialog and the activity's indicators are stopped before parsing, so they also stop on a
   * non-zero ErrorCode or a parse failure. Each SpecialList element becomes a SpecialBean. A
   * missing key throws JSONException and the whole page is dropped, because addMoreData runs only
   * after the loop finishes.
   */
  public void onSpecialsLoaded(JSONObject jsonObject) {
    SpecialBean special = null;
    try {
      System.out.println("获取专栏：" + jsonObject.toString());

      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }

      ((AuthorHomeActivity) getActivity()).endRefreshing();
      ((AuthorHomeActivity) getActivity()).endLoadingMore();

      int errCode = jsonObject.getInt("ErrorCode");
      if (errCode == 0) {
        JSONArray jsonArr = jsonObject.getJSONObject("Data").getJSONArray("SpecialList");
        List<SpecialBean> specials = new ArrayList<SpecialBean>();
        for(int i = 0; i < jsonArr.length(); i++) {
          JSONObject jsObject = jsonArr.getJSONObject(i);
          special = new SpecialBean();
          special.setId(jsObject.getInt("Id"));
          special.setPhotoUrl(jsObject.getString("PhotoUrl"));
          special.setTitle(jsObject.getString("Title"));
          special.setSubTitle(jsObject.getString("SubTitle"));
          special.setDescription(jsObject.getString("Description"));
          special.setAuthor(jsObject.getString("Author"));
          special.setSpecialCount(jsObject.getInt("SpecialCount"));
          special.setSeeNum(jsObject.getInt("SeeNum"));
          special.setFee(jsObject.getDouble("Fee"));
          special.setOriginalFee(jsObject.getDouble("OriginalFee"));
          special.setBuy(jsObject.getBoolean("IsBuy"));

          specials.add(special);
        }
        // A short page is taken as the last one; a page of exactly 10 keeps hasMore true, so one
        // more request may come back empty.
        if (specials.size() < 10) {
          hasMore = false;
        }
        specialAdapter.addMoreData(specials);
      }
      else {
        // For a non-zero ErrorCode the server's ErrorMessage is shown as a toast and the list is
        // left unchanged.
        String msg = jsonObject.getString("ErrorMessage");
        showToast(msg);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Cancelling by TAG drops pending requests from loadSpecials, and nulling the dialog makes the
   * null checks in the callbacks skip it.
   */
  @Override public void onDestroy() {
    if (app != null) {
      app.cancelAll(TAG);
    }
    loadingDialog = null;
    super.onDestroy();
  }

}
