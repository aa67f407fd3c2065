/*
 * Shows the user's comment notifications as a paged list that supports pull-to-refresh and
 * load-more. initData builds the views and asks for page 1. requestComments posts the page number
 * and a page size of 10, and its response handler turns the returned items into
 * LikeAndDianPingBean rows and appends them to the adapter. The refresh delegate methods change
 * the shared pageIndex and hasMore before each request, and the failure paths roll pageIndex back.
 * Tapping a row opens a screen chosen from the row's UnionType and IsComment flag.
 */
package com.prileto.lifetaste.activity.user.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.DianPingMessageAdapter;
import com.prileto.lifetaste.activity.NoteActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.find.CommentAllActivity;
import com.prileto.lifetaste.activity.find.DoctorSayDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.LikeAndDianPingBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the row-click listener, the child-click listener and the refresh delegate itself, so
 * initRecyclerView registers this instance for all three.
 */
public class MessageDianPingActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;
    /**
     * Becomes false once a page comes back with fewer than 10 items, which stops further load-more
     * requests; pull-to-refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * 1-based page number sent as PageIndex; the request, response and refresh callbacks all read
     * and change it.
     */
    private int pageIndex = 1;
    private DianPingMessageAdapter adapter;

    /**
     * Page start here and page end in onPause use the same tag so the analytics agent can pair
     * them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageDianPingActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "MessageDianPingActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageDianPingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_dian_ping);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Needs topbar and the other bound fields to be set already, and only bind in bindViews sets
     * them.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.message_dian_ping));
        // Set before requestComments runs below, because requestComments queues its request
        // through application.
        application = (MyApplication) getApplication();
        // Shown only for the first load; later requests rely on the refresh layout's own
        // indicator.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        imageOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.image_loading).    //设置图片在下载期间显示的图片
                showImageForEmptyUri(R.drawable.image_no).   //设置图片Uri为空或是错误的时候显示的图片
                showImageOnFail(R.drawable.image_error).     //设置图片加载或解码过程中发生错误显示的图片
                resetViewBeforeLoading(true).
                cacheInMemory(true).                        //设置下载的图片是否缓存在内存中
                cacheOnDisk(true).                          //设置下载的图片是否缓存在SD卡中
                considerExifParams(true).//是否考虑JPEG图像EXIF参数（旋转，翻转）
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
        // Must come before requestComments because the response handler appends to adapter.
        initRecyclerView();
        requestComments(true);
    }

    @Override
    protected void initListeners() {

    }

    // 初始化recyclerView
    private void initRecyclerView() {
        // 为刷新控件设置代理
        refreshLayout.setDelegate(this);
        // 设置适配器
        adapter = new DianPingMessageAdapter(recyclerview, imageOptions);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        //设置刷新视图
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // 设置分割线
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));

        // 设置LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(MessageDianPingActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        // The RecyclerView gets the header/footer wrapper adapter, not adapter itself, while
        // clicks are read back through adapter.getItem.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    /**
     * 顶栏左侧的回调
     */
    @Override
    public void goBack() {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Cancels queued requests that carry the same tag used in requestComments, so no response
        // arrives after the screen is gone; application is null if initData never ran.
        if (application != null)
            application.cancelAll("MessageDianPingActivity");
        super.onDestroy();
    }

    // 获取点评列表
    private void requestComments(boolean isShowLoading){
        // Only the first load passes true; refresh and load-more pass false.
        if(isShowLoading&&loadingDialog!=null)
            loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("PageIndex", pageIndex);
            // Page size 10 matches the fewer-than-10 test that clears hasMore.
            jsonObject.put("PageSize",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Notify/GetCommentList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleCommentList(response);
            }
            public void handleCommentList(JSONObject response){
                try {
                    System.out.println("获得的点评列表："+response.toString());
                    // Both the dialog and the refresh layout are reset before the body is parsed,
                    // so every reply stops whichever indicator was running.
                    if(loadingDialog!=null)
                        loadingDialog.dismiss();
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                    // ErrorCode 0 means the list is in Data.CommentList; every item must carry all
                    // nine keys, or getString/getInt/getBoolean throws and the whole page is
                    // dropped.
                    if(response.getInt("ErrorCode")==0){
                        JSONArray jsonArray=response.getJSONObject("Data").getJSONArray("CommentList");
                        List<LikeAndDianPingBean> list=new ArrayList<LikeAndDianPingBean>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            LikeAndDianPingBean bean=new LikeAndDianPingBean();
                            bean.setName(jsonObject1.getString("Name"));
                            bean.setPhotoUrl(jsonObject1.getString("PhotoUrl"));
                            bean.setUnionType(jsonObject1.getString("UnionType"));
                            bean.setUnionId(jsonObject1.getInt("UnionId"));
                            bean.setComment(jsonObject1.getBoolean("IsComment"));
                            bean.setAuthorName(jsonObject1.getString("AuthorName"));
                            bean.setTitle(jsonObject1.getString("Title"));
                            bean.setTime(jsonObject1.getString("Time"));
                            bean.setDel(jsonObject1.getBoolean("IsDel"));

                            list.add(bean);
                        }
                        // A page of 7 items clears hasMore at once; a last page of exactly 10
                        // leaves it true, so one more load-more fetches an empty page and clears
                        // it then.
                        if(list.size()<10)
                            hasMore = false;
                        // Rows are appended; a pull-to-refresh has already cleared the adapter, so
                        // page 1 replaces the old rows.
                        adapter.addMoreData(list);
                    }else{
                        // A nonzero ErrorCode shows the server's ErrorMessage text as a toast.
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                }catch (JSONException e){
                    // A malformed page undoes the increment from load-more, so the next load-more
                    // asks for the same page again; page 1 is never lowered.
                    e.printStackTrace();
                    if (pageIndex > 1)
                        pageIndex--;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                // Same rollback for network failures: if loading page 3 fails, pageIndex goes back
                // to 2 and the next load-more asks for 3 again.
                if (pageIndex > 1)
                    pageIndex--;
                if(loadingDialog!=null)
                    loadingDialog.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        });
        // The tag ties this request to the cancelAll call in onDestroy.
        application.addToRequestQueue(request, "MessageDianPingActivity");
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            //UnionType取值:CLASS-课程,
            //SPECIAL-专题, LIVE-直播, REGIMEN-养生,
            //NOTEBOOK-听课笔记,TALK-医生说,
            //NEWSLIST-资讯详情,VIDEOLIST-视频
            if(adapter.getItem(position).isComment()){
                if(adapter.getItem(position).getUnionType().equals("NEWSLIST")){
                    Intent intent=new Intent(this,NewsDetailActivity.class);
                    intent.putExtra("id",adapter.getItem(position).getUnionId());
                    startActivity(intent);
                }else if(adapter.getItem(position).getUnionType().equals("VIDEOLIST")){
                    Intent intent=new Intent(this,NewsDetailVideoActivity.class);
                    intent.putExtra("id",adapter.getItem(position).getUnionId());
                    startActivity(intent);
                }else if(adapter.getItem(position).getUnionType().equals("TALK")){
                    Intent intent=new Intent(this,DoctorSayDetailActivity.class);
                    intent.putExtra("id",adapter.getItem(position).getUnionId());
                    startActivity(intent);
                }else{
                    // Any other UnionType goes to CommentAllActivity, which gets the type as
                    // "newsType" besides the id.
                    Intent intent=new Intent(this,CommentAllActivity.class);
                    intent.putExtra("id",adapter.getItem(position).getUnionId());
                    intent.putExtra("newsType",adapter.getItem(position).getUnionType());
                    startActivity(intent);
                }
            }else{
                // Rows with IsComment false open the content itself; a UnionType not listed below
                // opens nothing.
                switch (adapter.getItem(position).getUnionType()){
                    case "LIVE":
                        Intent intent=new Intent(MessageDianPingActivity.this,LiveActivity.class);
                        // Each target screen reads the id under its own extra key, so the key
                        // changes with the case.
                        intent.putExtra("liveId",adapter.getItem(position).getUnionId());
                        startActivity(intent);
                        break;
                    case "CLASS":
                        Intent intentCLASS=new Intent(MessageDianPingActivity.this,ClassIntroductionActivity.class);
                        intentCLASS.putExtra("classId",adapter.getItem(position).getUnionId());
                        startActivity(intentCLASS);
                        break;
                    case "SPECIAL":
                        Intent intentSPECIAL=new Intent(MessageDianPingActivity.this,SpecialActivity.class);
                        intentSPECIAL.putExtra("specialId",adapter.getItem(position).getUnionId());
                        startActivity(intentSPECIAL);
                        break;
                    case "NOTEBOOK":
                        Intent intentNOTEBOOK=new Intent(MessageDianPingActivity.this,NoteActivity.class);
                        intentNOTEBOOK.putExtra("objectId",adapter.getItem(position).getUnionId());
                        startActivity(intentNOTEBOOK);
                        break;
                    case "REGIMEN":
                        Intent intentREGIMEN=new Intent(MessageDianPingActivity.this,HealthKnowledgeDetailActivity.class);
                        intentREGIMEN.putExtra("healthId",adapter.getItem(position).getUnionId());
                        startActivity(intentREGIMEN);
                        break;
                    case "NEWSLIST":
                        Intent intentNEWSLIST=new Intent(MessageDianPingActivity.this,NewsDetailActivity.class);
                        intentNEWSLIST.putExtra("id",adapter.getItem(position).getUnionId());
                        startActivity(intentNEWSLIST);
                        break;
                    case "VIDEOLIST":
                        Intent intentVIDEOLIST=new Intent(MessageDianPingActivity.this,NewsDetailVideoActivity.class);
                        intentVIDEOLIST.putExtra("id",adapter.getItem(position).getUnionId());
                        startActivity(intentVIDEOLIST);
                        break;
                    case "TALK":
                        Intent intentTALK=new Intent(MessageDianPingActivity.this,DoctorSayDetailActivity.class);
                        intentTALK.putExtra("id",adapter.getItem(position).getUnionId());
                        startActivity(intentTALK);
                        break;
                }
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pulling down starts over: page 1, load-more enabled again, old rows cleared before the
        // new request goes out.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        requestComments(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the layout whether a load started; false once hasMore is cleared,
        // so the layout shows no loading footer.
        boolean result = false;
        if (hasMore) {
            // Incremented before the request; the failure paths in requestComments undo it.
            pageIndex++;
            requestComments(false);
            result = true;
        }
        return result;
    }
}
