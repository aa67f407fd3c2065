/*
 * Lists all comments on one object, and lets a signed-in user like a comment or post a new one.
 * initData reads the object id and comment type from the intent extras "id" and "newsType",
 * prepares the dialog and the list, then loads page 1. Every request is a Volley JSON POST tagged
 * with TAG, and its handler parses the reply into CommentBean objects that update the adapter.
 * pageIndex and hasMore drive paging, while selectedPosition links a like tap to its later
 * response. Liking and posting first check MyApplication.initialized and show a login prompt when
 * it is false.
 */
package com.prileto.lifetaste.activity.science;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ab.g.g;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.CommentAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.CommentDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部评论
 */
public class CommentAllActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener,
    BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
  /**
   * Every request from this screen uses this tag, so onDestroy can cancel all of them in one call.
   */
  private static final String TAG = CommentAllActivity.class.getSimpleName();

  @Bind(R.id.topbar) GlobalTopbar topbar;
  @Bind(R.id.rv_recyclerview) RecyclerView recyclerview;
  @Bind(R.id.rl_recyclerview_refresh) BGARefreshLayout refreshLayout;
  private CommentAdapter commentAdapter;
  @Bind(R.id.et_comment) EditText etComment;
  @Bind(R.id.tv_publish) TextView tvPublish;

  /**
   * Written on a like tap and read again when the PraiseObject reply arrives, so the reply is
   * applied to whatever position is stored at that moment.
   */
  private int selectedPosition; // 选中的评论
  /**
   * 0 when the "id" extra is absent, because of the getIntExtra default.
   */
  private int objectId;
  /**
   * Sent as CommentType when loading and posting comments, and as PraiseType when liking.
   */
  private String commentType;
  private int pageIndex = 1; // 当前页
  private boolean hasMore = true;
  private MyApplication app;
  private LoadingDialog loadingDialog;

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_comment_all);
  }

  @Override
  protected void bindViews() {
    ButterKnife.bind(this);
  }

  @Override
  protected void initData() {
    setStatusBarColor(R.color.global_topbar);
    topbar.setTopbarListener(this);
    topbar.setTitleName(getString(R.string.comment_all));
    // Created before loadComments(true) below calls show() on it.
    loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
    app = (MyApplication) getApplicationContext();
    initRecyclerView();
    // Read after initRecyclerView but before loadComments, because loadComments sends both values.
    objectId = getIntent().getIntExtra("id", 0);
    commentType = getIntent().getStringExtra("newsType");
    loadComments(true);
  }

  @Override
  protected void initListeners() {

  }

  @Override
  public void goBack() {
    onBackPressed();
  }

  /**
   * Hides the soft keyboard through the decor view's window token, then always finishes with
   * RESULT_OK.
   */
  @Override
  public void onBackPressed() {
    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
        (getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    setResult(RESULT_OK);
    finish();
  }

  @OnClick({R.id.iv_back, R.id.tv_publish})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.tv_publish:
        // Posting requires login; otherwise the login prompt appears and the typed text stays in
        // the field.
        if (!MyApplication.initialized) {
          showLoginDialog();
          return;
        }

        String content = etComment.getText().toString();
        // When g.a returns true for the text, a tip toast is shown and nothing is sent.
        if (g.a(content)) {
          showToast(R.string.input_comment_tips);
          return;
        }

        postComment(content);
        break;
    }
  }

  @Override
  protected void onDestroy() {
    if (app != null) {
      app.cancelAll(TAG);
    }
    super.onDestroy();
  }

  private void initRecyclerView() {
    // Setting the delegate routes pull-to-refresh and load-more gestures to the two callbacks
    // below.
    refreshLayout.setDelegate(this);

    commentAdapter = new CommentAdapter(recyclerview);
    commentAdapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
    commentAdapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
    recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

      }
    });
    // 设置下拉刷新和上拉加载更多的风格
    refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
    recyclerview.addItemDecoration(new CommentDividerDecoration(this));
    recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // The RecyclerView gets the header-and-footer wrapper rather than the adapter itself, which is
    // why onPraiseResult refreshes through notifyDataSetChangedWrapper.
    recyclerview.setAdapter(commentAdapter.getHeaderAndFooterAdapter());
  }

  @Override
  public void onItemChildClick(ViewGroup parent, View childContainer, int position) {
    // Only taps on the like area act; the position is stored first because both praiseComment and
    // onPraiseResult read it.
    if(childContainer.getId() == R.id.layout_like) {
      selectedPosition = position;
      praiseComment();
    }
  }

  @Override
  public void onRVItemClick(ViewGroup parent, View childContainer, int position) {

  }

  /**
   * Clearing the adapter first means the page-1 reply rebuilds the list instead of duplicating
   * rows.
   */
  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // 重置数据
    hasMore = true;
    pageIndex = 1;
    commentAdapter.clear();
    loadComments(false);
  }

  /**
   * Returns whether a page was requested; once hasMore is false it returns false and pageIndex
   * stays unchanged.
   */
  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    boolean handle = false;
    if(hasMore) {
      pageIndex ++;
      loadComments(false);
      handle = true;
    }
    return handle;
  }

  /**
   * 显示登录提示框
   */
  private void showLoginDialog() {
    // The positive button opens LoginActivity; the negative button's handler does nothing more.
    new AlertDialogBuilder(CommentAllActivity.this).builder()
        .setTitle("提示")
        .setMessage("您还未登录，请先登录！")
        .setPositiveButton("去登陆", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(loginIntent);
          }
        })
        .setNegativeButton("取消", new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        })
        .show();
  }

  /**
   * 加载评论
   */
  private void loadComments(boolean isShow) {
    // Only the first load from initData shows the dialog; refresh and load-more rely on the
    // layout's indicators.
    if (isShow) {
      loadingDialog.show();
    }

    JSONObject params = null;
    try {
      params = new JSONObject();
      params.put("ObjectId", objectId);
      // Here Type is OBJECT with an empty ParentId, whereas praiseComment sends Type COMMENT with
      // the comment id as ParentId.
      params.put("ParentId", "");
      params.put("Type", "OBJECT");
      params.put("PageIndex", pageIndex);
      params.put("PageSize", 10);
      params.put("CommentType", commentType);
      // 判断是否登录
      if (MyApplication.initialized) {
        // MemberAccount is left out when the user is not logged in.
        params.put("MemberAccount", BeanUser.get_instance().getToken());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    JsonObjectRequest getCommentRequest = new JsonObjectRequest(Request.Method.POST,
        "https://api.example/api/Cms/GetComment", params,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject arg0) {
            onCommentsLoaded(arg0);
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError arg0) {
        // Steps back the page advanced by load-more, so the next attempt asks for the same page;
        // page 1 is never lowered.
        if (pageIndex > 1) pageIndex--;
        System.out.println(arg0.toString());
        if (refreshLayout != null) {
          refreshLayout.endLoadingMore();
          refreshLayout.endRefreshing();
        }
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
      }
    });
    // 把请求加入请求队列
    app.addToRequestQueue(getCommentRequest, TAG);
  }

  /**
   * The indicators and dialog are stopped before parsing, so they also stop on an error code or a
   * bad reply. Each element of Data becomes a CommentBean; any missing key throws JSONException,
   * which drops the whole page because addMoreData runs after the loop.
   */
  public void onCommentsLoaded(JSONObject jsonObject) {
    CommentBean comment = null;
    try {
      System.out.println("获取评论：" + jsonObject.toString());

      if (refreshLayout != null) {
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
      }

      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }

      int errCode = jsonObject.getInt("ErrorCode");
      if (errCode == 0) {
        JSONArray jsonArr = jsonObject.getJSONArray("Data");
        List<CommentBean> comments = new ArrayList<CommentBean>();
        for (int i = 0; i < jsonArr.length(); i++) {
          JSONObject jsObject = jsonArr.getJSONObject(i);
          comment = new CommentBean();
          comment.setId(jsObject.getInt("Id"));
          comment.setCommentContent(jsObject.getString("Content"));
          comment.setCommentTime(jsObject.getString("CommentDate"));
          comment.setUserName(jsObject.getString("Name"));
          comment.setUserImg(jsObject.getString("Icon"));
          comment.setLikeSize(jsObject.getInt("PraiseTime"));
          comment.setPraise(jsObject.getBoolean("IsPraise"));
          comment.setReplySize(jsObject.getInt("SecondCommentCount"));

          comments.add(comment);
        }
        // A page with fewer than 10 comments ends paging; a full page of 10 allows one more
        // request, which may come back empty.
        if (comments.size() < 10) {
          hasMore = false;
        }
        commentAdapter.addMoreData(comments);
      } else {
        String msg = jsonObject.getString("ErrorMessage");
        showToast(msg);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 点赞
   */
  private void praiseComment() {
    // 判断是否登录
    if (!MyApplication.initialized) {
      // Without login no request is sent and the login prompt is shown instead.
      showLoginDialog();
      return;
    }

    JSONObject params = null;
    try {
      params = new JSONObject();
      params.put("ObjectId", objectId);
      // ParentId carries the tapped comment's id, converted to a string.
      params.put("ParentId", ((CommentBean) commentAdapter.getItem(selectedPosition)).getId() + "");
      params.put("Type", "COMMENT");
      params.put("PraiseType", commentType);
      // 判断是否登录
      if (MyApplication.initialized) {
        params.put("MemberAccount", BeanUser.get_instance().getToken());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    JsonObjectRequest praiseCommentRequest = new JsonObjectRequest(Request.Method.POST,
        "https://api.example/api/Actions/PraiseObject", params,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject arg0) {
            onPraiseResult(arg0);
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError arg0) {
        // Failures are only logged, and the comment's like state and count stay as they were.
        System.out.println(arg0.toString());
      }
    });
    // 把请求加入请求队列
    app.addToRequestQueue(praiseCommentRequest, TAG);
  }

  /**
   * The server sends the new like state rather than a count, so the local count is adjusted by
   * one: with a count of 5, IsPraiseComment true gives 6 and false gives 4. The row is then
   * redrawn through the wrapper adapter.
   */
  public void onPraiseResult(JSONObject jsonObject) {
    try {
      System.out.println("点赞：" + jsonObject.toString());

      int errCode = jsonObject.getInt("ErrorCode");
      if (errCode == 0) {
        JSONObject jsObject = jsonObject.getJSONObject("Data");
        // 设置点赞状态
        boolean isPraised = jsObject.getBoolean("IsPraiseComment");
        ((CommentBean) commentAdapter.getItem(selectedPosition)).setPraise(isPraised);
        int currPraiseNum = ((CommentBean) commentAdapter.getItem(selectedPosition)).getLikeSize();
        if (isPraised) {
          ((CommentBean) commentAdapter.getItem(selectedPosition)).setLikeSize(currPraiseNum + 1);
        } else {
          ((CommentBean) commentAdapter.getItem(selectedPosition)).setLikeSize(currPraiseNum - 1);
        }
        commentAdapter.notifyDataSetChangedWrapper();
      } else {
        String msg = jsonObject.getString("ErrorMessage");
        showToast(msg);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 发表评论
   */
  private void postComment(String content) {
    // Shown on every post and dismissed by both the success and the error handler.
    loadingDialog.show();
    JSONObject params = null;
    try {
      params = new JSONObject();
      params.put("ObjectId", objectId);
      params.put("ParentId", "");
      params.put("Type", "OBJECT");
      params.put("CommentContent", content);
      // The token is added without a login check because onViewClicked only calls postComment
      // after confirming login.
      params.put("MemberAccount", BeanUser.get_instance().getToken());
      params.put("CommentType", commentType);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    JsonObjectRequest postCommentRequest = new JsonObjectRequest(Request.Method.POST,
        "https://api.example/api/Cms/PostComment", params,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject arg0) {
            onCommentPosted(arg0);
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError arg0) {
        // On failure the dialog closes but the typed text stays in the field, so the user can send
        // it again.
        System.out.println(arg0.toString());
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
      }
    });
    // 把请求加入请求队列
    app.addToRequestQueue(postCommentRequest, TAG);
  }

  /**
   * Builds a CommentBean from the returned Data, inserts it at the top of the list, and clears the
   * input only after that succeeds; an error code shows the server's message and leaves the text
   * in place.
   */
  public void onCommentPosted(JSONObject jsonObject) {
    try {
      System.out.println("添加评论：" + jsonObject.toString());

      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }

      int errCode = jsonObject.getInt("ErrorCode");
      if (errCode == 0) {
        JSONObject jsObject = jsonObject.getJSONObject("Data");
        CommentBean comment = new CommentBean();
        comment.setLikeSize(jsObject.getInt("PraiseTime"));
        comment.setPraise(jsObject.getBoolean("IsPraise"));
        comment.setReplySize(jsObject.getInt("SecondCommentCount"));
        comment.setUserImg(jsObject.getString("Icon"));
        comment.setUserName(jsObject.getString("Name"));
        comment.setCommentTime(jsObject.getString("CommentDate"));
        comment.setCommentContent(jsObject.getString("Content"));
        comment.setId(jsObject.getInt("Id"));

        commentAdapter.addFirstItem(comment);
        etComment.setText("");
      } else {
        String msg = jsonObject.getString("ErrorMessage");
        showToast(msg);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
