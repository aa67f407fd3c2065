/*
 * Lists one author's articles and media items, newest first, in a paged RecyclerView inside
 * AuthorHomeActivity. It uses the same lazy first load, pull-to-refresh and load-more paging,
 * driven by pageIndex and hasMore, as the class list. Each reply is parsed into InformationBean
 * objects. Each one is stored in the local xUtils database when its id is not already there, and
 * all are handed to the InformationAdapter along with the application's integer id list. A tap
 * routes by TitleImgType and NewType to one of three detail screens; for items of other than type
 * 4 it also adds the id to that list and greys the row.
 */
package com.prileto.lifetaste.activity.author;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.InformationAdapter;
import com.prileto.lifetaste.activity.dining.DiningDetailActivity;
import com.prileto.lifetaste.activity.science.NewsDetailActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者的資訊
 */
public class AuthorInformationFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Tags this fragment's Volley requests so onDestroy can cancel them together.
     */
    static private final String TAG = AuthorInformationFragment.class.getSimpleName();
    RecyclerView recyclerView;

    private MyApplication app;
    private InformationAdapter adapter;

    private LoadingDialog loadingDialog;
    /**
     * Cleared when a page returns fewer than 10 items; only a refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * 1-based page sent as PageIndex; 1 also makes the reply replace the list rather than append
     * to it.
     */
    private int pageIndex = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_author_information);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void setListener(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read here because the adapter is built in this method and takes the width when it is
        // constructed.
        int screenWidth = (int) dm.widthPixels;
        adapter = new InformationAdapter(recyclerView,screenWidth);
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
        // The dialog exists only from here on, so only this first load passes true; refresh and
        // load-more pass false.
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));

        loadInformations(true);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // TitleImgType 4 opens DiningDetailActivity directly and leaves the id list and the row
        // colors untouched.
        if(((InformationBean)adapter.getItem(position)).getTitleImgType()==4) { // 食鉴
            Intent intent = new Intent(getActivity().getApplicationContext(), DiningDetailActivity.class);
            intent.putExtra("id",((InformationBean)adapter.getItem(position)).getId());
            startActivity(intent);
        }
        else {
            // The contains check keeps each id in the application's list only once, so a second
            // tap on the same row skips the recoloring.
            if(!app.getIntegerList().contains(((InformationBean)adapter.getItem(position)).getId())) {
                app.getIntegerList().add(((InformationBean)adapter.getItem(position)).getId());
                adapter.setFavoriteIds(app.getIntegerList());

                // The visible row is recolored to textColor4 right away instead of waiting for a
                // rebind. Both the 0 and 1 variants of each text view are looked up, so every one
                // of these ids has to exist in the item layout, or findViewById returns null.
                int uncolor = ContextCompat.getColor(getContext(), R.color.textColor4);
                ((TextView)itemView.findViewById(R.id.tv_title0)).setTextColor(uncolor);
                ((TextView)itemView.findViewById(R.id.tv_time0)).setTextColor(uncolor);
                ((TextView)itemView.findViewById(R.id.tv_name0)).setTextColor(uncolor);

                ((TextView)itemView.findViewById(R.id.tv_title1)).setTextColor(uncolor);
                ((TextView)itemView.findViewById(R.id.tv_time1)).setTextColor(uncolor);
                ((TextView)itemView.findViewById(R.id.tv_name1)).setTextColor(uncolor);

                ((TextView)itemView.findViewById(R.id.tv_read_size0)).setTextColor(uncolor);
                ((TextView)itemView.findViewById(R.id.tv_read_size1)).setTextColor(uncolor);
            }

            // After the id bookkeeping, NewType "1" opens SciencePicPreviewActivity and every
            // other value opens NewsDetailActivity, both with the item id.
            if(((InformationBean)adapter.getItem(position)).getNewType().equals("1")){ // 科技前线_图集

                Intent intent = new Intent(getActivity().getApplicationContext(),SciencePicPreviewActivity.class);
                intent.putExtra("id",((InformationBean)adapter.getItem(position)).getId());
                startActivity(intent);

            }
            else{
                Intent intent = new Intent(getActivity().getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("id",((InformationBean)adapter.getItem(position)).getId());
                startActivity(intent);
            }
        }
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
        loadInformations(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns whether a load was started; false tells the refresh layout there is nothing more
        // to load.
        if (hasMore) {
            pageIndex++;
            loadInformations(false);
            return true;
        } else {
            return false;
        }
    }

    private void loadInformations(boolean isShowLoadingDialog){
        if (isShowLoadingDialog) {
            loadingDialog.show();
        }

        JSONObject map = null; // 都是最新的
        try {
            map = new JSONObject();
            map.put("PageIndex", pageIndex);
            // This size must match the 10 in the hasMore check below.
            map.put("PageSize", 10);
            map.put("OrderType", "Time");
            // The cast requires the fragment to be hosted by AuthorHomeActivity.
            map.put("AuthorMemberAccount", ((AuthorHomeActivity)getActivity()).getAuthorId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "http://service.example/api/Cms/GetNewsVideoCmsList", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {

                try {
                    System.out.println("获取作者资讯："+response.toString());

                    // The dialog and both host spinners are stopped before parsing, so they end
                    // even when ErrorCode is non-zero or the JSON is malformed.
                    if(loadingDialog!=null){ loadingDialog.dismiss(); }

                    ((AuthorHomeActivity)getActivity()).endRefreshing();
                    ((AuthorHomeActivity)getActivity()).endLoadingMore();

                    int code = response.getInt("ErrorCode");
                    if (code == 0){
                        JSONObject data = response.getJSONObject("Data");

                        JSONArray datas = data.getJSONArray("DocList");

                        List<InformationBean> informationList = new ArrayList<>();
                        for (int i = 0; i < datas.length(); i++) {
                            InformationBean bean = new InformationBean();
                            JSONObject mapData = datas.getJSONObject(i);

                            // These fields use required getters: one missing field throws
                            // JSONException, which abandons the rest of the page and leaves the
                            // adapter as it was, though items parsed before it are already saved
                            // in the database.
                            bean.setTitleImgType(mapData.getInt("TitleImgType"));
                            bean.setId(mapData.getInt("Id"));
                            bean.setTitle(mapData.getString("Title"));
                            bean.setSummary(mapData.getString("Summary"));
                            bean.setContent(mapData.getString("Content"));
                            bean.setUpdateTime(mapData.getString("UpdateDate"));
                            bean.setHitCount(mapData.getInt("HitCount"));
                            bean.setPraiseCount(mapData.getInt("PraiseCount"));
                            bean.setCommentCount(mapData.getInt("CommentCount"));
                            bean.setType(mapData.getString("Type"));
                            bean.setNewType(mapData.getString("NewType"));
                            bean.setDocType(mapData.getString("DocType"));
                            bean.setPraise(mapData.getBoolean("IsPraise"));

                            // The thumbnail and attachment URLs are kept both as string lists and
                            // as the raw JSON text of their arrays.
                            ArrayList<String> thumbnailUrlList = new ArrayList<>();
                            JSONArray thumbnailUrlListData = mapData.getJSONArray("ThumbnailUrl");
                            for (int ii = 0; ii < thumbnailUrlListData.length(); ii++) {
                                thumbnailUrlList.add(thumbnailUrlListData.getString(ii));
                            }
                            bean.setThumbnailUrl(thumbnailUrlList);
                            bean.setThumbnailUrlString(thumbnailUrlListData.toString());

                            ArrayList<String> attachmentUrlList = new ArrayList<>();
                            JSONArray attachmentUrlListData = mapData.getJSONArray("AttachmentUrl");
                            for (int ii = 0; ii < attachmentUrlListData.length(); ii++) {
                                attachmentUrlList.add(attachmentUrlListData.getString(ii));
                            }
                            bean.setAttachmentUrl(attachmentUrlList);
                            bean.setAttachmentUrlString(attachmentUrlListData.toString());

                            ArrayList<InformationBean.Pics> aniListPhotoUrl = new ArrayList<InformationBean.Pics>();
                            try{
                                // getString returns the text of the value, so this parse works
                                // whether PhotoList arrives as a JSON array or as a string holding
                                // one.
                                String photoListPhoto = mapData.getString("PhotoList");
                                JSONArray aniListPhotoMapsTemp = new JSONArray(photoListPhoto);
                                for (int k = 0; k < aniListPhotoMapsTemp.length(); k++) {
                                    JSONObject mapPhoto = aniListPhotoMapsTemp.getJSONObject(k);
                                    InformationBean.Pics bean1 = new InformationBean.Pics();
                                    bean1.setPicUrl(mapPhoto.getString("PicUrl"));
                                    bean1.setListContent(mapPhoto.getString("ListContent"));
                                    aniListPhotoUrl.add(bean1);
                                }
                                // getJSONArray accepts only a real array; if PhotoList came as a
                                // string, this throws, so the Pics list stays filled while the
                                // catch leaves the stored text empty.
                                bean.setPhotoListString(mapData.getJSONArray("PhotoList").toString());
                            }catch(Exception e){
                                // Any failure in PhotoList is kept local, so the item is still
                                // listed; Pics parsed before the failure remain in the list set
                                // just below.
                                bean.setPhotoListString("");
                            }
                            bean.setPhotoList(aniListPhotoUrl);

                            informationList.add(bean);

                            try {
                                // Looks the item up by id and saves it only when it is absent, so
                                // a row already stored is not refreshed with new counts. Database
                                // errors are printed, and the item still appears in the list.
                                InformationBean dbInformationBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(InformationBean.class).where("id", "=", bean.getId()));
                                if (dbInformationBean == null) { // 不存在
                                    MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        // As in the class list, a short page ends paging: 23 items give pages of
                        // 10, 10 and 3, and load-more stops after the third.
                        if (informationList.size() < 10) {
                            hasMore = false;
                        }

                        adapter.setFavoriteIds(app.getIntegerList());
                        if (pageIndex == 1) {
                            adapter.setData(informationList);
                        } else {
                            adapter.addMoreData(informationList);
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
                // Stepping pageIndex back lets the next load-more retry the failed page; a failure
                // on page 1 leaves it at 1.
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
        // Cancels pending requests so their listeners do not call into the host after this
        // fragment is destroyed.
        if (app != null) {
            app.cancelAll(TAG);
        }
        loadingDialog = null;
        super.onDestroy();
    }
}
