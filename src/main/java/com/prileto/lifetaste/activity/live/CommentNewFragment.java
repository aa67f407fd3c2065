/*
 * Shows the comments of one live item and lets the user like the item or a comment, post a
 * comment, and filter to their own comments. initViews binds the views, then initListeners builds
 * the adapter, reads the id argument, loads the first page with loadComments and starts a
 * ten-second timer. Each timer tick goes through CommentHandler to loadCommentsPage(2), which
 * fetches a page anchored at the last item's time. Every list response is filtered through
 * commentIds, so a comment already shown is not added twice, whether it comes from polling, paging
 * or a local post. List requests are tagged "CommentNewFragment" and likes and posts
 * "CommentNewFragmentAction", so cancelling the list tag before each reload leaves actions
 * running.
 */
package com.prileto.lifetaste.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.prileto.lifetaste.adapter.LiveCommentAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseFragment;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.bean.LiveCommentBean;
import com.prileto.lifetaste.bean.LiveNewBean;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentNewFragment extends NewBaseFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.layout_load_more)
    LinearLayout layoutLoadMore;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.layout_share)
    LinearLayout layoutShare;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.tv_like_size)
    TextView tvLikeSize;
    @Bind(R.id.layout_like)
    RelativeLayout layoutLike;
    @Bind(R.id.tv_see_myself)
    TextView tvSeeMyself;

    /**
     * When true and MyApplication.initialized is set, list requests add the user's token as
     * MemberAccount. It is toggled by tv_see_myself, which also empties the list and reloads it.
     */
    private boolean seeMyself = false;
    private LiveCommentAdapter adapter;
    private MyApplication app;
    private LoadingDialog loadingDialog;
    private LiveNewBean liveBean;
    /**
     * Adapter position of the comment whose like button was last tapped. The COMMENT praise
     * response reads it when the reply arrives to find which item to update.
     */
    private int clickPosition;
    /**
     * Read from the "id" argument in initListeners; sent as LiveId in list requests and as
     * ObjectId in likes and posts.
     */
    private int liveId;
    /**
     * Timer and task are created together in startCommentTimer and cancelled together in
     * stopCommentTimer. Both are nulled, so a second stop does nothing.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Moves the timer's ticks onto the handler's looper thread, where the list request and adapter
     * updates run.
     */
    private CommentHandler handler;
    /**
     * Ids of every comment added to the adapter; response loops skip any id already here. It must
     * be cleared whenever the adapter is cleared, or a reload would drop every returning item.
     */
    private List<Integer> commentIds;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentNewFragment");
    }

    /**
     * Checked on every resume rather than once, so a change of MyApplication.initialized made
     * while another screen was in front shows up when this one returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommentNewFragment");

        if (MyApplication.initialized) {
            tvSeeMyself.setVisibility(View.VISIBLE);
        } else {
            tvSeeMyself.setVisibility(View.GONE);
        }
    }

    /**
     * The live id travels in the arguments bundle under "id", which initListeners reads back, so
     * the fragment needs these arguments before it is attached.
     */
    public static CommentNewFragment newInstance(int liveId) {
        Bundle args = new Bundle();
        args.putInt("id", liveId);
        CommentNewFragment fragment = new CommentNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    /**
     * Binding uses getView(), so the layout must already be inflated when this runs;
     * ButterKnife.unbind in onDestroyView undoes it.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this, getView());
    }

    @Override
    protected void initListeners() {
        // Order matters: app, handler and commentIds must exist and the RecyclerView must have its
        // adapter before loadComments runs, because its callback uses them. The same holds before
        // the timer starts posting to handler.
        app = (MyApplication) getActivity().getApplication();
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        handler = new CommentHandler(this);
        commentIds = new ArrayList<>();

        initRecyclerView();

        liveId = getArguments().getInt("id");
        loadComments();

        startCommentTimer();
    }

    private void startCommentTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
        // The first tick comes after 10 000 ms, then one every 10 000 ms. Each tick only posts
        // message 0, because TimerTask runs on the timer's own thread, which must not touch views
        // or the adapter.
        timer.schedule(timerTask, 10000, 10000);
    }

    private void stopCommentTimer() {
        if (timer != null) {
            // Timer.cancel discards runs not yet started and lets its thread end; a run already in
            // progress still finishes and may post one more message.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void initData() {
    }

    private void initRecyclerView() {
        // The fragment itself is the refresh delegate: pull-down calls loadCommentsPage(1) and
        // load-more calls loadCommentsPage(2).
        refreshLayout.setDelegate(this);

        adapter = new LiveCommentAdapter(recyclerview);
        // Item clicks and child clicks both come back to this fragment; only the like child view
        // inside an item is acted on, in onItemChildClick.
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // The true argument enables the load-more footer, which is what makes
        // onBGARefreshLayoutBeginLoadingMore fire when the list reaches its end.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity().getApplicationContext(), true));

        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext()));
        // Orientation 1 is vertical and false keeps normal order, so index 0 sits at the top and
        // addLastItem appends at the bottom.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), 1, false));
        // The RecyclerView gets the adapter's header-and-footer wrapper, while data changes still
        // go through adapter itself.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the @Bind fields are null, which is why the network callbacks test
        // refreshLayout before using it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        // Clears the id set, stops polling and cancels pending requests under both tags, so no
        // timer tick or response runs against this fragment after detach.
        commentIds.clear();

        stopCommentTimer();

        if (app != null) {
            app.cancelAll("CommentNewFragment");
            app.cancelAll("CommentNewFragmentAction");
        }

        super.onDetach();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on a comment's like area count. A comment already praised is left alone, so a
        // comment like cannot be withdrawn from here.
        if (childView.getId() == R.id.layout_like) {
            if (((LiveCommentBean) adapter.getItem(position)).isPraise()) {     //已点赞
            } else {        //未点赞
                // The position is stored before the request because the praise response needs it
                // to find and update the same item.
                clickPosition = position;
                praise("COMMENT", "" + ((LiveCommentBean) adapter.getItem(position)).getId());
            }
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View childView, int position) {
    }

    /**
     * Pull-down loads type 1, anchored at the first item's CommentTime, and its results go to the
     * top of the list.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadCommentsPage(1);
    }

    /**
     * Shows the load-more bar and cancels any list request still in flight, including a timer
     * poll, before asking for the page after the last item. Returning true tells the refresh
     * layout a load is running until a callback calls endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        layoutLoadMore.setVisibility(View.VISIBLE);
        app.cancelAll("CommentNewFragment");

        loadCommentsPage(2);
        return true;
    }

    /**
     * 获取评论
     */
    private void loadComments() {
        // The first-page request sends Type 0 with an empty CommentDate and a page size of 10, so
        // unlike loadCommentsPage it is not anchored at any item.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("LiveId", liveId);
            jsonObject.put("PageSize", 10);
            jsonObject.put("CommentDate", "");
            jsonObject.put("Type", 0);
            // The token is added only when the user chose to see their own comments and
            // MyApplication.initialized is true; otherwise all comments are requested.
            if (seeMyself && MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Live/GetLiveCommentV1", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取评论：" + response.toString());
                    // Ends whichever spinner is showing. refreshLayout is null after onDestroyView
                    // unbinds the views, so it is checked before use.
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                    layoutLoadMore.setVisibility(View.GONE);

                    int errorCode = response.getInt("ErrorCode");

                    // ErrorCode 0 means success. Any other value shows the server's ErrorMessage
                    // as a toast and leaves the list unchanged.
                    if (errorCode == 0) {
                        JSONArray commentArray = response.getJSONObject("Data").getJSONArray("CommentList");
                        List<LiveCommentBean> list = new ArrayList<LiveCommentBean>();

                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject jsonObject = commentArray.getJSONObject(i);
                            // Each entry holds the member's comment under MemberComment and the
                            // author's replies under AuthorComment. A missing key throws
                            // JSONException, which abandons the whole page, including entries
                            // already parsed.
                            JSONObject jsonMember = jsonObject.getJSONObject("MemberComment");

                            LiveCommentBean bean = new LiveCommentBean();
                            bean.setId(jsonMember.getInt("Id"));
                            bean.setMemberAccount(jsonMember.getString("MemberAccount"));
                            bean.setCommentContent(jsonMember.getString("Content"));
                            bean.setCommentTime(jsonMember.getString("CommentDate"));
                            bean.setUserName(jsonMember.getString("Name"));
                            bean.setUserImg(jsonMember.getString("Icon"));
                            bean.setLikeSize(jsonMember.getInt("PraiseTime"));
                            bean.setPraise(jsonMember.getBoolean("IsPraise"));
                            bean.setReplySize(jsonMember.getInt("SecondCommentCount"));
                            bean.setAuthor(jsonMember.getBoolean("IsAuthor"));
                            bean.setCommentName(jsonMember.getString("CommentName"));

                            // When MyApplication.initialized is false, a local LikeBean row with
                            // this comment's id, likeType LIVE and isComment true marks the
                            // comment as praised, overriding IsPraise. The table is created first
                            // so the query works on a fresh database. Database errors are printed
                            // and the server's value is kept.
                            if (!MyApplication.initialized) {
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", bean.getId()).and("likeType", "=", "LIVE").and("isComment", "=", true));
                                    if (likeBean != null) {
                                        bean.setPraise(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            List<CommentBean> listChild = new ArrayList<>();
                            // Replies become CommentBean children stored on the parent through
                            // setListTeacherReply; an empty AuthorComment array gives an empty
                            // list.
                            JSONArray array = jsonObject.getJSONArray("AuthorComment");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject jsonObject2 = array.getJSONObject(j);

                                CommentBean childBean = new CommentBean();
                                childBean.setId(jsonObject2.getInt("Id"));
                                childBean.setMemberAccount(jsonObject2.getString("MemberAccount"));
                                childBean.setCommentContent(jsonObject2.getString("Content"));
                                childBean.setCommentTime(jsonObject2.getString("CommentDate"));
                                childBean.setUserName(jsonObject2.getString("Name"));
                                childBean.setUserImg(jsonObject2.getString("Icon"));
                                childBean.setLikeSize(jsonObject2.getInt("PraiseTime"));
                                childBean.setPraise(jsonObject2.getBoolean("IsPraise"));
                                childBean.setReplySize(jsonObject2.getInt("SecondCommentCount"));
                                childBean.setAuthor(jsonObject2.getBoolean("IsAuthor"));
                                childBean.setCommentName(jsonObject2.getString("CommentName"));
                                listChild.add(childBean);
                            }
                            bean.setListTeacherReply(listChild);

                            // An id already in commentIds, for example a comment this user just
                            // posted or one a timer poll already added, is skipped. Only new ids
                            // are recorded and shown.
                            if (!commentIds.contains(bean.getId())) {
                                commentIds.add(bean.getId());
                                list.add(bean);
                            }
                        }
                        // The first page is appended with addMoreData. After a see-myself toggle
                        // has cleared the adapter, the list therefore holds exactly this page,
                        // minus duplicates.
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
                System.out.println(error.toString());
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
                layoutLoadMore.setVisibility(View.GONE);
            }
        });

        app.addToRequestQueue(jsonObjectRequest, "CommentNewFragment");
    }

    /**
     * 获取评论分页数据
     */
    private void loadCommentsPage(final int type) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("LiveId", liveId);
            jsonObject.put("PageSize", 10);
            jsonObject.put("Type", type);
            // An empty adapter has no first or last item to read a time from, so the current time
            // is used as the anchor.
            if (adapter.getData().size() == 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                jsonObject.put("CommentDate", format.format(new Date()));
            } else {
                // Type 1 anchors at the top item and any other type at the bottom item, matching
                // where the results are inserted below.
                if (type == 1) {
                    jsonObject.put("CommentDate", ((LiveCommentBean) adapter.getFirstItem()).getCommentTime());
                } else {
                    jsonObject.put("CommentDate", ((LiveCommentBean) adapter.getLastItem()).getCommentTime());
                }
            }
            if (seeMyself && MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Live/GetLiveCommentV1", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取评论：" + response.toString());
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                    layoutLoadMore.setVisibility(View.GONE);

                    int errorCode = response.getInt("ErrorCode");

                    if (errorCode == 0) {
                        JSONArray commentArray = response.getJSONObject("Data").getJSONArray("CommentList");
                        List<LiveCommentBean> list = new ArrayList<LiveCommentBean>();

                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject jsonObject = commentArray.getJSONObject(i);
                            JSONObject jsonMember = jsonObject.getJSONObject("MemberComment");

                            LiveCommentBean bean = new LiveCommentBean();
                            bean.setId(jsonMember.getInt("Id"));
                            bean.setMemberAccount(jsonMember.getString("MemberAccount"));
                            bean.setCommentContent(jsonMember.getString("Content"));
                            bean.setCommentTime(jsonMember.getString("CommentDate"));
                            bean.setUserName(jsonMember.getString("Name"));
                            bean.setUserImg(jsonMember.getString("Icon"));
                            bean.setLikeSize(jsonMember.getInt("PraiseTime"));
                            bean.setPraise(jsonMember.getBoolean("IsPraise"));
                            bean.setReplySize(jsonMember.getInt("SecondCommentCount"));
                            bean.setAuthor(jsonMember.getBoolean("IsAuthor"));
                            bean.setCommentName(jsonMember.getString("CommentName"));

                            // Applies the same local LikeBean check as loadComments to pages
                            // fetched while MyApplication.initialized is false.
                            if (!MyApplication.initialized) {
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", bean.getId()).and("likeType", "=", "LIVE").and("isComment", "=", true));
                                    if (likeBean != null) {
                                        bean.setPraise(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            List<CommentBean> listChild = new ArrayList<>();
                            JSONArray array = jsonObject.getJSONArray("AuthorComment");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject jsonObject2 = array.getJSONObject(j);

                                CommentBean childBean = new CommentBean();
                                childBean.setId(jsonObject2.getInt("Id"));
                                childBean.setMemberAccount(jsonObject2.getString("MemberAccount"));
                                childBean.setCommentContent(jsonObject2.getString("Content"));
                                childBean.setCommentTime(jsonObject2.getString("CommentDate"));
                                childBean.setUserName(jsonObject2.getString("Name"));
                                childBean.setUserImg(jsonObject2.getString("Icon"));
                                childBean.setLikeSize(jsonObject2.getInt("PraiseTime"));
                                childBean.setPraise(jsonObject2.getBoolean("IsPraise"));
                                childBean.setReplySize(jsonObject2.getInt("SecondCommentCount"));
                                childBean.setAuthor(jsonObject2.getBoolean("IsAuthor"));
                                childBean.setCommentName(jsonObject2.getString("CommentName"));
                                listChild.add(childBean);
                            }
                            bean.setListTeacherReply(listChild);

                            if (!commentIds.contains(bean.getId())) {
                                commentIds.add(bean.getId());

                                // For type 1 each new bean is inserted at index 0, which reverses
                                // the server order: a reply of A, B, C becomes C, B, A before
                                // addNewData puts the batch at the top. Other types keep server
                                // order and are appended with addMoreData.
                                if (type == 1) {
                                    list.add(0, bean);
                                } else {
                                    list.add(bean);
                                }
                            }
                        }
                        if (type == 1) {
                            adapter.addNewData(list);
                        } else {
                            adapter.addMoreData(list);
                        }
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
                System.out.println(error.toString());
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
                layoutLoadMore.setVisibility(View.GONE);
            }
        });

        // Tagged like the first load, so load-more, the timer and the see-myself toggle can cancel
        // it before issuing the next list request.
        app.addToRequestQueue(jsonObjectRequest, "CommentNewFragment");
    }

    /**
     * Sends a like either for the live item (type OBJECT, empty parentId) or for one comment (type
     * COMMENT, parentId is the comment id). The UI is updated from the server's answer, not in
     * advance. The request is tagged CommentNewFragmentAction, so list cancellations do not drop
     * it.
     */
    private void praise(final String type, String parentId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ObjectId", liveId);
            jsonObject.put("ParentId", parentId);
            jsonObject.put("Type", type);
            jsonObject.put("PraiseType", "LIVE");
            // MemberAccount is sent only when MyApplication.initialized is true. Without it the
            // server's answer is still applied, and the like is also recorded in the local
            // LikeBean table below.
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Actions/PraiseObjectV1", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("点赞：" + response.toString());

                    int errorCode = response.getInt("ErrorCode");

                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        // OBJECT replies carry IsPraiseDoc and COMMENT replies carry
                        // IsPraiseComment; any type other than OBJECT falls into the comment
                        // branch.
                        if (type.equals("OBJECT")) {
                            boolean result = data.getBoolean("IsPraiseDoc");
                            liveBean.setPraise(result);

                            // The count comes from the label, not from liveBean. A label of "4"
                            // becomes "5" when the result is true and "3" when it is false. The
                            // label hides only when the new count is exactly 0.
                            String likeSize = tvLikeSize.getText().toString();
                            int likeSizeInt = likeSize.equals("") ? 0 : Integer.parseInt(likeSize);
                            if (result) {
                                tvLikeSize.setText("" + (likeSizeInt + 1));
                                ivLike.setImageResource(R.drawable.like_true);
                                tvLikeSize.setVisibility(View.VISIBLE);
                            } else {
                                tvLikeSize.setText("" + (likeSizeInt - 1));
                                ivLike.setImageResource(R.drawable.like_false);
                                if ((likeSizeInt - 1) == 0) {
                                    tvLikeSize.setVisibility(View.GONE);
                                }
                            }

                            // When MyApplication.initialized is false, the like is also kept
                            // locally as a LikeBean for this live id with isComment false. The row
                            // is added only if none exists, so repeated likes leave one row.
                            if (!MyApplication.initialized) {
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", liveId).and("likeType", "=", "LIVE").and("isComment", "=", false));
                                    if (likeBean == null) {
                                        LikeBean like = new LikeBean();
                                        like.setComment(false);
                                        like.setLikeId(liveId);
                                        like.setLikeType("LIVE");
                                        MyApplication.getInstance().getDbUtils().saveOrUpdate(like);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            boolean result = data.getBoolean("IsPraiseComment");
                            ((LiveCommentBean) adapter.getItem(clickPosition)).setPraise(result);

                            // The comment's count moves by one in the direction of the result, and
                            // notifyDataSetChangedWrapper redraws the list. clickPosition is read
                            // now, so it refers to whichever comment was tapped last.
                            int likeSize = ((LiveCommentBean) adapter.getItem(clickPosition)).getLikeSize();
                            if (result) {
                                ((LiveCommentBean) adapter.getItem(clickPosition)).setLikeSize(likeSize + 1);
                            } else {
                                ((LiveCommentBean) adapter.getItem(clickPosition)).setLikeSize(likeSize - 1);
                            }
                            adapter.notifyDataSetChangedWrapper();

                            // Mirrors the OBJECT branch with isComment true and the comment's id.
                            // This is the row that loadComments and loadCommentsPage look up to
                            // show the comment as praised.
                            if (!MyApplication.initialized) {
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", ((LiveCommentBean) adapter.getItem(clickPosition)).getId()).and("likeType", "=", "LIVE").and("isComment", "=", true));
                                    if (likeBean == null) {
                                        LikeBean like = new LikeBean();
                                        like.setComment(true);
                                        like.setLikeId(((LiveCommentBean) adapter.getItem(clickPosition)).getId());
                                        like.setLikeType("LIVE");
                                        MyApplication.getInstance().getDbUtils().saveOrUpdate(like);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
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
                // Failures are only printed; the like icon and count stay as they were.
                System.out.println(error.toString());
            }
        });

        app.addToRequestQueue(jsonObjectRequest, "CommentNewFragmentAction");
    }

    /**
     * Asks the user to log in: the positive button starts LoginActivity and the negative one only
     * closes the dialog. Publish uses it when MyApplication.initialized is false.
     */
    private void showLoginDialog() {
        new AlertDialogBuilder(getActivity())
                .builder().setTitle("提示").setMessage("您还未登录，请先登录！").setPositiveButton("去登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                startActivity(intent2);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * One click handler serves all five views bound with listeners, and the view id picks the
     * action.
     */
    @OnClick({R.id.iv_back, R.id.layout_share, R.id.layout_like, R.id.tv_publish, R.id.tv_see_myself})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            // Share casts the hosting activity to LiveActivity, so any other host throws
            // ClassCastException here.
            case R.id.layout_share:
                ((LiveActivity) getActivity()).showShareMenu();
                break;
            case R.id.layout_like:
                // The live item can only be liked from here, not unliked. Nothing happens until
                // bindLiveNew has supplied liveBean.
                if (liveBean != null && !liveBean.isPraise()) {
                    praise("OBJECT", "");
                }
                break;
            case R.id.tv_see_myself:
                // Both branches flip the filter, relabel the button, empty the adapter and
                // commentIds together, and cancel pending list requests, so a late page from the
                // old filter cannot land in the new list. Then the first page is reloaded.
                if (seeMyself) {
                    seeMyself = false;
                    tvSeeMyself.setText(getString(R.string.see_myself));
                    adapter.clear();
                    commentIds.clear();
                    app.cancelAll("CommentNewFragment");

                    loadComments();
                } else {
                    seeMyself = true;
                    tvSeeMyself.setText(getString(R.string.see_all));
                    adapter.clear();
                    commentIds.clear();
                    app.cancelAll("CommentNewFragment");

                    loadComments();
                }
                break;
            case R.id.tv_publish:
                // Posting requires MyApplication.initialized; otherwise only the login prompt is
                // shown and the typed text is kept.
                if (!MyApplication.initialized) {
                    showLoginDialog();
                    return;
                }
                String comment = etComment.getText().toString();
                if (StringUtils.isEmpty(comment)) {     //判断是否为空
                    showToast(R.string.input_comment_tips);
                    return;
                }

                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                postComment(comment);
                break;
        }
    }

    /**
     * Posts the text as a top-level comment (empty ParentId, Type OBJECT, CommentType LIVE) with
     * the user's token. loadingDialog stays up until either callback dismisses it.
     */
    private void postComment(String comment) {
        loadingDialog.show();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ObjectId", liveId);
            jsonObject.put("ParentId", "");
            jsonObject.put("Type", "OBJECT");
            jsonObject.put("CommentContent", comment);
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("CommentType", "LIVE");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/PostComment", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("添加评论：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject jsonObject = response.getJSONObject("Data");
                        LiveCommentBean bean = new LiveCommentBean();
                        bean.setMemberAccount(jsonObject.getString("MemberAccount"));
                        bean.setLikeSize(jsonObject.getInt("PraiseTime"));
                        bean.setPraise(jsonObject.getBoolean("IsPraise"));
                        bean.setReplySize(jsonObject.getInt("SecondCommentCount"));
                        bean.setUserImg(jsonObject.getString("Icon"));
                        bean.setUserName(jsonObject.getString("Name"));
                        bean.setCommentTime(jsonObject.getString("CommentDate"));
                        bean.setCommentContent(jsonObject.getString("Content"));
                        bean.setId(jsonObject.getInt("Id"));

                        // The new comment is appended at the bottom and scrolled into view. Its id
                        // is recorded so the next timer poll or load-more does not add it again.
                        // The input is cleared only on success, so a failed post keeps the text.
                        adapter.addLastItem(bean);
                        recyclerview.scrollToPosition(adapter.getItemCount() - 1);
                        commentIds.add(bean.getId());
                        etComment.setText("");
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
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        app.addToRequestQueue(jsonObjectRequest, "CommentNewFragmentAction");
    }

    /**
     * Holds the fragment weakly, so a message still queued after the fragment is gone does not
     * keep it alive. handleMessage does nothing once the reference has been cleared.
     */
    private static class CommentHandler extends Handler {
        WeakReference<CommentNewFragment> ownerRef;

        private CommentHandler(CommentNewFragment fragment) {
            this.ownerRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CommentNewFragment newsDetailFragment = ownerRef.get();
            if (newsDetailFragment != null) {
                switch (msg.what) {
                    // Message 0 comes from the comment timer. It cancels any list request in
                    // flight, so polls do not pile up, then loads the page after the last item.
                    case 0:
                        newsDetailFragment.app.cancelAll("CommentNewFragment");

                        newsDetailFragment.loadCommentsPage(2);
                        break;
                }
            }
        }
    }

    @Override
    public void bindLiveNew(LiveNewBean bean) {
        if (bean != null) {
            liveBean = bean;
            if (tvLikeSize != null) {
                if (liveBean.isPraise()) {
                    ivLike.setImageResource(R.drawable.like_true);
                } else {
                    ivLike.setImageResource(R.drawable.like_false);
                }

                // A zero count still writes "0" to the hidden label, so praise can parse it and
                // show 1 after a like.
                if (liveBean.getPariseNum() == 0) {
                    tvLikeSize.setText("0");
                    tvLikeSize.setVisibility(View.GONE);
                } else {
                    tvLikeSize.setText("" + liveBean.getPariseNum());
                    tvLikeSize.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
