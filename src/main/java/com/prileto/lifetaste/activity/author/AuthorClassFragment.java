/*
 * Lists one author's classes in a paged RecyclerView inside AuthorHomeActivity. initView must run
 * before setListener, which builds the ClassAdapter around recyclerView; processLogic then
 * attaches that adapter, and onLazyLoad creates the dialog and fetches page 1. The host's refresh
 * layout calls the BGA delegate methods, which either reset to page 1 or advance pageIndex while
 * hasMore holds. Each reply ends the host's refresh and load-more spinners and fills or extends
 * the adapter. Tapping a row opens ClassIntroductionActivity with that class's id.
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
import com.prileto.lifetaste.adapter.ClassAdapter;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者的精品課
 */
public class AuthorClassFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Tags this fragment's Volley requests so onDestroy can cancel them together.
     */
    static private final String TAG = AuthorClassFragment.class.getSimpleName();
    RecyclerView recyclerView;

    private MyApplication app;
    private ClassAdapter adapter;

    private LoadingDialog loadingDialog;
    /**
     * Cleared when a page returns fewer than 10 classes; only a refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * 1-based page sent as PageIndex; the value 1 also makes the reply replace the list instead of
     * appending to it.
     */
    private int pageIndex = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_author_class);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void setListener(){
        // Rows show the class_square_default image while loading, for an empty URL and on failure;
        // bitmaps are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead
        // of four.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_square_default)
                .showImageForEmptyUri(R.mipmap.class_square_default)
                .showImageOnFail(R.mipmap.class_square_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        adapter = new ClassAdapter(recyclerView, displayOptions);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        app = (MyApplication) getActivity().getApplication();
        recyclerView.addItemDecoration(new DividerItemDecoration(app));
        recyclerView.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        // The dialog exists only from here on, so only this first load passes true to loadClasses;
        // refresh and load-more pass false.
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));

        loadClasses(true);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Intent intent = new Intent(getActivity().getApplicationContext(),ClassIntroductionActivity.class);
        intent.putExtra("classId",((ClassBean) adapter.getItem(position)).getId());
        startActivity(intent);
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes the long press without doing anything.
        return true;
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View itemView, int position) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting hasMore and pageIndex and clearing the adapter before the request makes page 1
        // start a fresh list.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadClasses(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns whether a load was started; false tells the refresh layout there is nothing more
        // to load.
        if (hasMore) {
            pageIndex++;
            loadClasses(false);
            return true;
        } else {
            return false;
        }
    }

    private void loadClasses(boolean isShowLoadingDialog){
        if (isShowLoadingDialog) {
            loadingDialog.show();
        }

        JSONObject map = null;
        try {
            map = new JSONObject();
            map.put("PageIndex", pageIndex);
            // This size must match the 10 in the hasMore check below.
            map.put("PageSize", 10);
            map.put("SpecialId","-1");
            // The cast requires the fragment to be hosted by AuthorHomeActivity.
            map.put("AuthorMemberAccount", ((AuthorHomeActivity)getActivity()).getAuthorId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("----"+map.toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "http://service.example/api/Special/GetClassList", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                try {
                    System.out.println("获取精品课：" + response.toString());

                    // The dialog and both host spinners are stopped before parsing, so they end
                    // even when ErrorCode is non-zero or the JSON is malformed.
                    if(loadingDialog!=null){loadingDialog.dismiss();}
                    ((AuthorHomeActivity)getActivity()).endRefreshing();
                    ((AuthorHomeActivity)getActivity()).endLoadingMore();

                    int code = response.getInt("ErrorCode");
                    if (code == 0){
                        JSONObject data = response.getJSONObject("Data");

                        JSONArray datas = data.getJSONArray("ClassList");
                        List<ClassBean> classList = new ArrayList<>();
                        // Every field is read with a required getter; one missing field throws
                        // JSONException, and the whole page is dropped without touching the
                        // adapter.
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject mapData = datas.getJSONObject(i);

                            ClassBean bean = new ClassBean();
                            bean.setId(mapData.getInt("Id"));
                            bean.setPhotoUrl(mapData.getString("PhotoUrl"));
                            bean.setTitle(mapData.getString("Title"));
                            bean.setSubTitle(mapData.getString("SubTitle"));
                            bean.setAuthor(mapData.getString("Author"));
                            bean.setSeeNum(mapData.getInt("SeeNum"));
                            bean.setFee(mapData.getDouble("Fee"));
                            bean.setOriginalFee(mapData.getDouble("OriginalFee"));
                            classList.add(bean);
                        }

                        // 判斷是否還有更多的數據
                        if (classList.size() < 10) {
                            // With 25 classes, pages 1 and 2 return 10 each and page 3 returns 5,
                            // so loading stops after page 3; when the total is an exact multiple
                            // of 10, one more empty page is requested before hasMore turns false.
                            hasMore = false;
                        }
                        if (pageIndex == 1) {
                            adapter.setData(classList);
                        } else {
                            adapter.addMoreData(classList);
                        }
                    }
                    else{
                        String errMessage = response.getString("ErrorMessage");
                        showToast(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                    // Stepping pageIndex back lets the next load-more retry the page that failed:
                    // a failed page 3 leaves 2, and the next load-more asks for 3 again. Page 1 is
                    // never decremented.
                    if (pageIndex > 1) pageIndex--;
                    System.out.println(error.toString());
                if(loadingDialog!=null){loadingDialog.dismiss();}
                ((AuthorHomeActivity)getActivity()).endRefreshing();
                ((AuthorHomeActivity)getActivity()).endLoadingMore();
            }
        });
        app.addToRequestQueue(request, TAG);
    }

    @Override
    public void onDestroy() {
        if (app != null) {
            // Cancels pending requests so their listeners do not call into the host after this
            // fragment is destroyed.
            app.cancelAll(TAG);
        }
        loadingDialog = null;
        super.onDestroy();
    }
}
