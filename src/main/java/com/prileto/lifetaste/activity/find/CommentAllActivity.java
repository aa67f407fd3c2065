/*
 * Shows the paged comment list for one object, named by the "id" and "newsType" intent extras, and
 * lets the user post a comment, reply to a tapped comment or like one. Each action builds a JSON
 * body and sends a Volley POST through MyApplication's request queue, tagged "CommentAllActivity".
 * An anonymous listener parses each response and updates CommentAdapter2 on ErrorCode 0, or shows
 * the server's ErrorMessage otherwise. Paging state (pageIndex, hasMore) is shared between the
 * refresh callbacks and the list parser, and the item click handlers set selectedPosition before
 * praiseComment or postReply read it. For users who are not logged in, likes are kept in a local
 * LikeBean table and merged into each loaded page.
 */
package com.prileto.lifetaste.activity.find;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.CommentAdapter2;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部评论页面
 */
public class CommentAllActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.layout_reply)
    LinearLayout layoutReply;//回复布局
    @Bind(R.id.layout_bottom_reply)
    LinearLayout layoutBottomReply;
    @Bind(R.id.et_reply)
    EditText etReply;

    /**
     * Shown only for the first load and for posting; pull-to-refresh and load-more use the refresh
     * layout's own indicator instead.
     */
    private LoadingDialog loadingDialog;
    private MyApplication myApplication;
    /**
     * 1-based page number sent as PageIndex: reset to 1 on refresh, incremented on load-more, and
     * stepped back when a load-more request fails.
     */
    private int pageIndex = 1;//评论页码索引
    private CommentAdapter2 commentAdapter;
    /**
     * Read from the "id" extra, 0 when the extra is absent; sent as ObjectId in every request.
     */
    private int objectId;//评论对象ID，用于获取评论列表
    /**
     * Adapter position written by the item click handlers and read later by praiseComment and
     * postReply, so it must be set before either runs and must still index the tapped comment when
     * they do.
     */
    private int selectedPosition;//选中项索引
    /**
     * The "newsType" extra, or null if it is missing; sent as CommentType or PraiseType and used
     * as likeType in the local like table.
     */
    private String commentType;//评论类型
    /**
     * Cleared when a page comes back with fewer than 10 comments; load-more does nothing while it
     * is false, and refresh sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * Reports page start and session resume to the analytics agent and logs a custom event named
     * after this screen on every resume; paired with onPause below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面打开
        MobclickAgent.onPageStart("CommentAllActivity"); //统计页面
        MobclickAgent.onResume(this);
        // 使用自定义事件统计
        MobclickAgent.onEvent(this, "CommentAllActivity");
    }

    /**
     * Ends the page and session timing started in onResume; the page name must match the one
     * passed to onPageStart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计页面关闭
        MobclickAgent.onPageEnd("CommentAllActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_find_comment_all);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Sets up the top bar, the dialog and the list, reads the target object from the intent, then
     * starts the first page load with the progress dialog.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.comment_all));

        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        myApplication = (MyApplication) getApplication();

        initRecyclerView();

        objectId = getIntent().getIntExtra("id", 0);
        commentType = getIntent().getStringExtra("newsType");
        // pageIndex is still 1 here, so this requests the first page.
        loadComments(true);//第一次进入时，加载评论
    }

    @Override
    protected void initListeners() {

    }

    /**
     * GlobalTopbar左侧图标单击事件
     * */
    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * 左上角返回、系统返回按钮都会走这里，隐藏输入法,返回结果
     * */
    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imm != null){
            // Uses topbar's window token, which belongs to this activity's window, so the keyboard
            // is hidden whichever field currently has focus.
            imm.hideSoftInputFromWindow(topbar.getWindowToken(), 0);
        }

        // The calling screen receives RESULT_OK on every exit, whether or not anything was posted
        // or liked here.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.iv_back,R.id.view_top_reply,R.id.tv_publish,R.id.tv_reply,R.id.layout_bottom_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.view_top_reply:
                hideReplyLayout(view);
                break;
            case R.id.tv_publish://输入评论，发布
                // Top-level comments check login here before reading the text, while replies check
                // it inside postReply after the text has been validated.
                if(!MyApplication.initialized){//未登录状态，提示登录
                    showLoginDialog();
                }else{
                    String commentStr = etComment.getText().toString();
                    if(StringUtils.isEmpty(commentStr)){
                        showToast(R.string.input_comment_tips);//提示：请输入评论
                    }else{
                        postComment(commentStr);
                    }
                }
                break;
            case R.id.tv_reply:
                String replyStr = etReply.getText().toString();
                if(StringUtils.isEmpty(replyStr)){
                    showToast(R.string.input_comment_tips);//提示：请输入评论
                }else{
                    postReply(replyStr);
                }
                break;
        }
    }

    /**
     * Hides the reply panel and the keyboard; the passed view only supplies a window token, so any
     * view in this window works, which is why the reply success path can pass etReply.
     */
    private void hideReplyLayout(View view) {
        layoutReply.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Every request from this screen is queued with this tag, so cancelling it here drops
        // pending list, like and post requests before the activity is destroyed.
        if(myApplication != null){
            //取消本页面的请求
            myApplication.cancelAll("CommentAllActivity");
        }

        super.onDestroy();
    }

    /**
     * Wires the refresh and click callbacks to this activity and gives the RecyclerView a vertical
     * linear layout with dividers.
     */
    private void initRecyclerView() {
        refreshLayout.setDelegate(this);
        commentAdapter = new CommentAdapter2(recyclerview);
        commentAdapter.setOnRVItemClickListener(this);//注册条目点击事件
        commentAdapter.setOnItemChildClickListener(this);//注册条目子控件点击事件
        //recyclerview滚动事件
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // The true argument turns on the load-more footer, which is what makes
        // onBGARefreshLayoutBeginLoadingMore fire when the list is pulled up.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the header/footer wrapper rather than the adapter itself, which is
        // why data changes are announced with notifyDataSetChangedWrapper.
        recyclerview.setAdapter(commentAdapter.getHeaderAndFooterAdapter());
    }

    //recyclerview子控件单击事件
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only the like area reacts; an item already marked as praised is ignored, so no request
        // is sent and its count cannot be raised twice from here.
        if(childView.getId() == R.id.layout_like){

            //点过赞则不请求网络
            if(!commentAdapter.getItem(position).isPraise()){
                selectedPosition = position;
                praiseComment();
            }
        }
    }

    /**
     * 点击条目，显示回复布局
     * */
    @Override
    public void onRVItemClick(ViewGroup parent, View childView, int position) {
        // Skips negative positions such as RecyclerView.NO_POSITION (-1), which getItem could not
        // resolve.
        if(position >= 0){
            selectedPosition = position;
            layoutReply.setVisibility(View.VISIBLE);//显示回复布局
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null){
                etReply.requestFocus();
                imm.showSoftInput(etReply, 0);
            }
            // The hint names the author of the tapped comment, and the text is cleared so an
            // unsent reply to a different comment is not carried over.
            etReply.setHint("回复"+commentAdapter.getItem(position).getUserName()+":");
            etReply.setText("");
        }
    }

    //下拉刷新触发
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging and empties the adapter before the request, so the new first page is
        // appended to an empty list; if the request fails, the list stays empty until a later load
        // succeeds.
        hasMore = true;
        pageIndex = 1;
        commentAdapter.clear();
        loadComments(false);
    }

    //上拉加载触发
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load was started; for example, after a page of
        // 7 comments hasMore is false and pageIndex stays where it is.
        if(hasMore){
            pageIndex++;
            loadComments(false);
            return true;
        }
        return false;
    }

    /**
     * 未登录状态,提示登录
     * */
    private void showLoginDialog(){
        // The positive button opens LoginActivity and the negative one only closes the dialog;
        // nothing is posted either way.
        new AlertDialogBuilder(CommentAllActivity.this).builder().setTitle("提示").setMessage("您还未登录，请先登录！").setPositiveButton("去登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    //加载评论列表
    private void loadComments(boolean isFirstComeIn) {
        // Only the initial call shows the modal dialog; later calls come from the refresh layout,
        // which shows its own indicator.
        if(isFirstComeIn){//第一次进来
            loadingDialog.show();//未加载完成，显示加载进度框
        }
        // Captures the page this request asks for, so the error listener can tell whether
        // pageIndex has moved since.
        final int requestPage = pageIndex;
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("ObjectId",objectId);
            obj.put("PageIndex",pageIndex);
            // The page size of 10 has to match the fewer-than-10 check in parseCommentList that
            // ends paging.
            obj.put("PageSize",10);
            obj.put("CommentType",commentType);
            // The token is sent only for logged-in users; for guests the server's IsPraise flags
            // are supplemented from the local like table below.
            if(MyApplication.initialized){
                obj.put("MemberAccount", BeanUser.get_instance().getToken());//用户名，登录用户的token
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/GetCommentListV1",obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseCommentList(response);
                    }

                    public void parseCommentList(JSONObject response) {
                        try {
                            System.out.println("获取评论："+response.toString());
                            // Both end calls run for any response, whatever its ErrorCode, so
                            // whichever indicator started this load is stopped; the first-load
                            // dialog is dismissed the same way.
                            if (refreshLayout != null) {
                                refreshLayout.endLoadingMore();
                                refreshLayout.endRefreshing();
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            int result = response.getInt("ErrorCode");
                            // ErrorCode 0 means success; any other value shows the server's
                            // ErrorMessage and adds nothing to the list.
                            if(result == 0){//0

                                //Data值
                                JSONObject data = response.getJSONObject("Data");
                                // Every entry must carry each field read below; a missing key
                                // throws JSONException, which is caught at the end, so the whole
                                // page is dropped, not just that entry.
                                JSONArray commentList = data.getJSONArray("CommentList");
                                List<CommentBean> beens = new ArrayList<>();
                                CommentBean commentBean;
                                for(int i = 0;i<commentList.length();i++){
                                    JSONObject comment = commentList.getJSONObject(i);
                                    commentBean = new CommentBean();
                                    commentBean.setId(comment.getInt("Id"));//ID
                                    commentBean.setCommentContent(comment.getString("Content"));//评论内容
                                    commentBean.setCommentTime(comment.getString("CommentDate"));//评论时间
                                    commentBean.setUserName(comment.getString("Name"));//评论用户名
                                    commentBean.setUserImg(comment.getString("Icon"));//用户图像
                                    commentBean.setLikeSize(comment.getInt("PraiseTime"));//点赞次数
                                    commentBean.setPraise(comment.getBoolean("IsPraise"));//是否点过赞
                                    commentBean.setReplySize(comment.getInt("SecondCommentCount"));//回复数
                                    commentBean.setAuthor(comment.getBoolean("IsAuthor"));//是否作者本人，true：显示“作者”字样
                                    commentBean.setCommentName(comment.getString("CommentName"));//回复者名

                                    // For guests, a saved LikeBean with the same comment id, type
                                    // and isComment=true marks the comment as praised even when
                                    // the server says false; createTableIfNotExist lets the lookup
                                    // work before anything has been saved.
                                    if(!MyApplication.initialized) {
                                        try {
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", commentBean.getId()).and("likeType", "=", commentType).and("isComment", "=", true));
                                            if (likeBean != null) {
                                                commentBean.setPraise(true);//点过赞则界面显示为red，即已赞过
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    beens.add(commentBean);

                                }

                                // Fewer than PageSize items means this was the last page, e.g. 7
                                // comments stops paging; a final page of exactly 10 needs one
                                // more, empty request before hasMore turns false.
                                if(beens.size()<10){
                                    //没有更多了
                                    hasMore = false;
                                }

                                // Appends to the existing items, which is why refresh clears the
                                // adapter before requesting page 1.
                                commentAdapter.addMoreData(beens);
                            }else{//显示错误内容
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
                        System.out.println(error.toString());
                        // Undoes the load-more increment so the next load-more retries the same
                        // page: a failed page 3 sets pageIndex back to 2, and the next pull asks
                        // for 3 again. If a refresh reset pageIndex in the meantime, it no longer
                        // equals requestPage and is left alone; page 1 is never rolled back.
                        if (requestPage > 1 && pageIndex == requestPage) {
                            pageIndex--;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });

        //添加到请求队列
        myApplication.addToRequestQueue(jsonObjectRequest, "CommentAllActivity");

    }

    //点赞
    private void praiseComment(){
        // The bean is captured now, so the response updates this comment even if selectedPosition
        // changes before it arrives.
        final CommentBean praisedBean = commentAdapter.getItem(selectedPosition);
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("ObjectId",objectId);
            // ParentId carries the comment's id as a string, and Type COMMENT makes the like
            // target that comment rather than the object.
            obj.put("ParentId",commentAdapter.getItem(selectedPosition).getId()+"");
            obj.put("Type","COMMENT");//对评论点赞，ParentId传评论ID,Type类型传COMMENT
            obj.put("PraiseType",commentType);

            if(MyApplication.initialized){
                obj.put("MemberAccount", BeanUser.get_instance().getToken());//用户名，登录用户的token
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Actions/PraiseObjectV1",obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        parsePraiseResponse(response);
                    }

                    public void parsePraiseResponse(JSONObject response) {
                        try {
                            System.out.println("点赞："+response.toString());
                            int result = response.getInt("ErrorCode");
                            if(result == 0){//0
                                JSONObject data = response.getJSONObject("Data");
                                // The server returns the resulting state and the count moves one
                                // step the same way: 5 likes becomes 6 when IsPraiseComment is
                                // true and 4 when it is false.
                                boolean isPraised = data.getBoolean("IsPraiseComment");//是否点过赞
                                //根据result值刷新这条数据
                                praisedBean.setPraise(isPraised);
                                int likeSize = praisedBean.getLikeSize();
                                if(isPraised){
                                    praisedBean.setLikeSize(likeSize+1);
                                }else{
                                    praisedBean.setLikeSize(likeSize-1);
                                }
                                commentAdapter.notifyDataSetChangedWrapper();

                                // For guests the like is stored locally under the same id, type
                                // and isComment keys that loadComments queries; an existing row is
                                // left as it is, and nothing is removed when the result is false.
                                if(!MyApplication.initialized){
                                    //data数据库缓存IsPraise的状态
                                    try {
                                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                        LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", praisedBean.getId()).and("likeType", "=", commentType).and("isComment","=",true));
                                        if(likeBean == null){
                                            likeBean = new LikeBean();
                                            likeBean.setComment(true);
                                            likeBean.setLikeId(praisedBean.getId());
                                            likeBean.setLikeType(commentType);
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(likeBean);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }else{//显示错误内容
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // A network failure is only logged; the bean's praise flag and count stay
                    // unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                    }
                });

        //添加到请求队列
        myApplication.addToRequestQueue(jsonObjectRequest, "CommentAllActivity");

    }

    //发布评论
    private void postComment(String commentStr){
        // Reached only after tv_publish has confirmed login, because the token is always added to
        // the body here.
        loadingDialog.show();//未加载完成，显示加载进度框
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("ObjectId",objectId);
            // An empty ParentId with Type OBJECT makes this a top-level comment on objectId.
            obj.put("ParentId","");
            obj.put("Type","OBJECT");
            obj.put("CommentContent",commentStr);
            obj.put("MemberAccount", BeanUser.get_instance().getToken());//用户名，登录用户的token
            obj.put("CommentType",commentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/PostComment",obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parsePostResponse(response);
                    }

                    public void parsePostResponse(JSONObject response) {
                        try {
                            System.out.println("添加评论："+response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            int result = response.getInt("ErrorCode");
                            if(result == 0){//0

                                //Data值
                                JSONObject data = response.getJSONObject("Data");
                                // The server returns the created comment with the same fields as a
                                // list entry, and it is inserted at the top of the list.
                                CommentBean commentBean = new CommentBean();
                                commentBean.setLikeSize(data.getInt("PraiseTime"));//点赞次数
                                commentBean.setPraise(data.getBoolean("IsPraise"));//是否点过赞
                                commentBean.setReplySize(data.getInt("SecondCommentCount"));//回复数
                                commentBean.setUserImg(data.getString("Icon"));//用户图像
                                commentBean.setUserName(data.getString("Name"));//评论用户名
                                commentBean.setCommentTime(data.getString("CommentDate"));//评论时间
                                commentBean.setCommentContent(data.getString("Content"));//评论内容
                                commentBean.setId(data.getInt("Id"));//ID
                                commentBean.setAuthor(data.getBoolean("IsAuthor"));//是否作者本人，true：显示“作者”字样
                                commentBean.setCommentName(data.getString("CommentName"));//回复者名
                                commentAdapter.addFirstItem(commentBean);

                                // The input is cleared only on success, so the text of a failed
                                // post stays in the field for another try.
                                etComment.setText("");//清空
                            }else{//显示错误内容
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
                        // On a network failure only the dialog is dismissed; the typed comment is
                        // kept.
                        System.out.println(error.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });

        //添加到请求队列
        myApplication.addToRequestQueue(jsonObjectRequest, "CommentAllActivity");

    }

    /**
     * Checks login itself; on success the new reply is inserted at the top of the list like a
     * normal comment and the reply panel closes.
     */
    private void postReply(String replyStr){
        if(!MyApplication.initialized){//未登录状态，提示登录
            showLoginDialog();
        }else{
            loadingDialog.show();//未加载完成，显示加载进度框
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("ObjectId",objectId);
                // Uses the selected comment's numeric id as ParentId, so selectedPosition must
                // still point to the comment the reply panel was opened for.
                obj.put("ParentId",commentAdapter.getItem(selectedPosition).getId());
                obj.put("Type","COMMENT");
                obj.put("CommentContent",replyStr);
                obj.put("MemberAccount", BeanUser.get_instance().getToken());//用户名，登录用户的token
                obj.put("CommentType",commentType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/PostComment",obj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            parseReplyResponse(response);
                        }

                        public void parseReplyResponse(JSONObject response) {
                            try {
                                System.out.println("回复评论："+response.toString());
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                int result = response.getInt("ErrorCode");
                                if(result == 0){//0

                                    //Data值
                                    JSONObject data = response.getJSONObject("Data");
                                    CommentBean commentBean = new CommentBean();
                                    commentBean.setLikeSize(data.getInt("PraiseTime"));//点赞次数
                                    commentBean.setPraise(data.getBoolean("IsPraise"));//是否点过赞
                                    commentBean.setReplySize(data.getInt("SecondCommentCount"));//回复数
                                    commentBean.setUserImg(data.getString("Icon"));//用户图像
                                    commentBean.setUserName(data.getString("Name"));//评论用户名
                                    commentBean.setCommentTime(data.getString("CommentDate"));//评论时间
                                    commentBean.setCommentContent(data.getString("Content"));//评论内容
                                    commentBean.setId(data.getInt("Id"));//ID
                                    commentBean.setAuthor(data.getBoolean("IsAuthor"));//是否作者本人，true：显示“作者”字样
                                    commentBean.setCommentName(data.getString("CommentName"));//回复者名
                                    // The reply is inserted as an entry at position 0, alongside
                                    // top-level comments.
                                    commentAdapter.addFirstItem(commentBean);

                                    etReply.setText("");//清空
                                    // etReply only supplies the window token needed to hide the
                                    // keyboard.
                                    hideReplyLayout(etReply);
                                }else{//显示错误内容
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
                            // On failure only the dialog is dismissed; the reply text and panel
                            // stay open so the user can send again.
                            System.out.println(error.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });

            //添加到请求队列
            myApplication.addToRequestQueue(jsonObjectRequest, "CommentAllActivity");
        }

    }

}
