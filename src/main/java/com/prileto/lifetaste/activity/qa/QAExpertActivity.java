/*
 * Second step of asking a question: lists experts page by page, lets the user toggle which ones to
 * invite, and publishes the question passed in from the previous screen. The text and media arrive
 * as the "content" and "photos" extras. Publishing is a chain of three asynchronous steps, each
 * started from the previous one's success callback: FileUploader uploads the photos, AddQuestion
 * creates the question and returns its QuestionNo, and PostQuestion invites the chosen experts by
 * token. Only the last success broadcasts to close the asking flow, opens PublishSuccessActivity
 * and finishes; an error reply or network failure at any step dismisses the loading dialog and
 * leaves the screen as it is.
 */
package com.prileto.lifetaste.activity.qa;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ns.mutiphotochoser.model.ImageBean;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.adapter.ExpertAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ExpertBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.util.FileUploader;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问第二步：选择专家并发布问题（extras：content 问题内容，photos 选中的图片/视频）
 */
public class QAExpertActivity extends BaseAppCompatActivity implements View.OnClickListener,
        BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;

    private MyApplication app;
    private LoadingDialog loadingDialog;
    private ExpertAdapter adapter;
    /**
     * 1-based page number; load-more raises it before the request and a network failure lowers it
     * again.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a page brings back fewer than 10 experts; only pull-to-refresh sets it back.
     */
    private boolean hasMore = true;

    /**
     * Question text from the previous screen, sent as QuestionData.
     */
    private String content;
    /**
     * Media from the previous screen; never null after initData.
     */
    private ArrayList<ImageBean> photos;
    /**
     * Filled by the upload callback and read by postQuestion.
     */
    private JSONArray photoUrls;

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause.
        MobclickAgent.onPageStart("QAExpertActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "QAExpertActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QAExpertActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qa_expert);
    }

    @Override
    protected void bindViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        tvTitle.setText(R.string.choose_expert);
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        content = getIntent().getStringExtra("content");
        // A missing extra becomes an empty list, so the upload step always receives a list.
        photos = (ArrayList<ImageBean>) getIntent().getSerializableExtra("photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }

        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        adapter = new ExpertAdapter(recyclerView);
        adapter.setOnItemChildClickListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(app));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
        // Only this first load shows the blocking dialog.
        loadExperts(true);
    }

    @Override
    protected void initListeners() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            // Cancels every request tagged with this activity, including any step of a publish
            // chain still running.
            app.cancelAll("QAExpertActivity");
        }
        super.onDestroy();
    }

    /**
     * 点击“邀请”：选中或取消该专家
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only the invitation button toggles; the choice lives on the ExpertBean itself, so a
        // refresh (which clears the adapter) discards local toggles and reloads each expert's
        // state from the server.
        if (position >= 0 && childView.getId() == R.id.tv_invitation) {
            ExpertBean expert = adapter.getItem(position);
            expert.setRequestion(!expert.isRequestion());
            // Redraws so the button shows the new state.
            adapter.notifyDataSetChangedWrapper();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarts from page 1 with an empty adapter.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadExperts(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false once the last page is loaded stops further pull-ups; pageIndex then
        // stays where it is.
        if (hasMore) {
            pageIndex++;
            loadExperts(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right: //发布
                // Without login the login screen opens and nothing is sent.
                if (!MyApplication.initialized) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    break;
                }
                // At least one expert must be toggled among the loaded items.
                if (selectedTokens().length() == 0) {
                    showToast(R.string.choose_expert_tips);
                    break;
                }
                // The dialog stays up across all three requests and is dismissed by whichever step
                // ends the chain.
                loadingDialog.show();
                uploadPhotos();
                break;
        }
    }

    /**
     * Scans every loaded item in list order. Example: with 12 experts loaded and items 0 and 5
     * toggled, it returns their two tokens. It is called again when inviting, so toggles made
     * while the upload runs change who is invited.
     */
    private JSONArray selectedTokens() {
        JSONArray tokens = new JSONArray();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).isRequestion()) {
                tokens.put(adapter.getItem(i).getMemberToken());
            }
        }
        return tokens;
    }

    /**
     * 上传全部图片，全部上传后发布问题
     */
    private void uploadPhotos() {
        // Uploads all photos; success passes the URLs on and starts question creation.
        FileUploader.uploadImages(photos, "http://app-server.example/api/Unit/UploadFile?path=newsfile",
                new FileUploader.ImagesListener() {
                    @Override
                    public void onUploaded(JSONArray urls) {
                        // Stored first because postQuestion reads the field.
                        photoUrls = urls;
                        postQuestion();
                    }

                    @Override
                    public void onFailed() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        showToast("上传图片异常！");
                    }
                });
    }

    /**
     * 加载专家
     */
    private void loadExperts(boolean first) {
        // True only from initData; refresh and load-more use the layout's own indicator.
        if (first) {
            loadingDialog.show();
        }
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("PageIndex", pageIndex);
            // PageSize must match the 10 used below to detect the last page.
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Expert/GetMemberExpertList", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取专家：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Both indicators are stopped because this callback serves refresh and
                            // load-more alike.
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();
                            if (response.getInt("ErrorCode") == 0) {
                                // Here Data is the array itself. A missing or mistyped field
                                // throws JSONException, caught below, so the whole page is
                                // dropped.
                                JSONArray array = response.getJSONArray("Data");
                                List<ExpertBean> experts = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject data = array.getJSONObject(i);
                                    ExpertBean expert = new ExpertBean();
                                    expert.setMemberToken(data.getString("MemberToken"));
                                    expert.setName(data.getString("Name"));
                                    expert.setPhotoUrl(data.getString("PhotoUrl"));
                                    expert.setDescription(data.getString("Description"));
                                    expert.setHospital(data.getString("Hospital"));
                                    expert.setAnswerNum(data.getInt("AnswerNum"));
                                    // The server's IsRequestion seeds the toggle, so an expert can
                                    // arrive already selected.
                                    expert.setRequestion(data.getBoolean("IsRequestion"));
                                    experts.add(expert);
                                }
                                // Example: 10 experts keeps paging; 6 marks the last page.
                                if (experts.size() < 10) {
                                    hasMore = false;
                                }
                                adapter.addMoreData(experts);
                            } else {
                                // On an error reply the list is left unchanged and the server
                                // message is shown.
                                showToast(response.getString("ErrorMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure undoes the load-more increment; the guard keeps the
                        // first page at 1.
                        if (pageIndex > 1) pageIndex--;
                        System.out.println(error.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();
                    }
                });
        app.addToRequestQueue(request, "QAExpertActivity");
    }

    /**
     * 发布问题：先提交问题，再按问题编号邀请选中的专家（同 InvitationExpertActivity）
     */
    private void postQuestion() {
        JSONObject params = null;
        try {
            params = new JSONObject();
            // PhotoUrl is the array from the upload step.
            params.put("MemberToken", BeanUser.get_instance().getToken());
            params.put("QuestionData", content);
            params.put("PhotoUrl", photoUrls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Question/AddQuestion", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("发布问题：" + response.toString());
                            // The dialog stays up here; the new QuestionNo is handed straight to
                            // the invitation step.
                            if (response.getInt("ErrorCode") == 0) {
                                inviteExperts(response.getJSONObject("Data").getString("QuestionNo"));
                            } else {
                                // An error reply ends the chain, so the dialog is dismissed before
                                // the message.
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                showToast(response.getString("ErrorMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure ends the chain with no message.
                        System.out.println(error.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
        app.addToRequestQueue(request, "QAExpertActivity");
    }

    /**
     * 邀请选中的专家回答新问题
     */
    private void inviteExperts(String questionNo) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            // AnswererToken is rebuilt from the current toggles, not captured when publish was
            // tapped.
            params.put("MemberToken", BeanUser.get_instance().getToken());
            params.put("QuestionNo", questionNo);
            params.put("AnswererToken", selectedTokens());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Question/PostQuestion", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("邀请专家：" + response.toString());
                            // Dismissed first because this is the last step whatever the outcome.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (response.getInt("ErrorCode") == 0) {
                                showToast("发布成功！");
                                //关闭提问页面
                                sendBroadcast(new Intent("Broadcast_close_qa_ask_question"));
                                // The broadcast goes out before the success screen opens and this
                                // screen finishes.
                                startActivity(new Intent(QAExpertActivity.this, PublishSuccessActivity.class));
                                finish();
                            } else {
                                // The question already exists at this point; tapping publish again
                                // runs the whole chain from the upload.
                                showToast(response.getString("ErrorMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only dismisses the dialog.
                        System.out.println(error.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
        // Tagged so onDestroy's cancelAll drops it.
        app.addToRequestQueue(request, "QAExpertActivity");
    }
}
