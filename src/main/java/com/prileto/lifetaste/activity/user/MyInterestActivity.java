/*
 * Lets the user choose interest tags in a three-column grid and save the choice. initData loads
 * every tag from the server into the shared interests list shown by the adapter, each tag carrying
 * its saved selected flag, and tapping a cell flips that flag in place. The confirm button counts
 * checked tags and posts their names only when there are four or more; otherwise it shows a hint.
 * Both requests are tagged "MyInterestActivity" so onDestroy can cancel them.
 */
package com.prileto.lifetaste.activity.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.InterestAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.InterestBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的爱好(标签)   至少勾选四个
 */

public class MyInterestActivity extends BaseAppCompatActivity {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;

    private MyApplication myApplication;
    private LoadingDialog loadingDialog;//加载中动画
    /**
     * interests is the list the adapter was built with; it is cleared, refilled and toggled in
     * place and never reassigned after initData, so notifyDataSetChanged is enough to redraw the
     * grid.
     */
    private List<InterestBean> interests;
    InterestAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyInterestActivity");
        MobclickAgent.onResume(this);//统计时长
        MobclickAgent.onEvent(this, "MyInterestActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyInterestActivity");
        MobclickAgent.onPause(this);//统计时长
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_interest);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);

        topbar.setTopbarListener(MyInterestActivity.this);
        topbar.setTitleName(getResources().getString(R.string.my_interest));

        myApplication = (MyApplication) getApplication();

        //加载中动画
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        // The list must exist before the adapter is created on it, and before loadTags fills it.
        interests = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(MyInterestActivity.this, 3, GridLayoutManager.VERTICAL, false));
        adapter = new InterestAdapter(MyInterestActivity.this, interests);
        recyclerView.setAdapter(adapter);

        //加载标签
        loadTags();
    }

    /**
     * This dereferences adapter, so initData must have created it before listeners are attached.
     */
    @Override
    protected void initListeners() {
        adapter.setItemClickListener(new InterestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position is used directly as an index into interests, the same list the adapter
                // displays; notifyDataSetChanged then redraws every cell to show the new state.
                interests.get(position).setChecked(!interests.get(position).isChecked());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        //取消Volley队列
        if (myApplication != null) {
            myApplication.cancelAll("MyInterestActivity");
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        int count = 0;
        for (InterestBean tag : interests) {
            if (tag.isChecked()) {
                count++;
            }
        }
        // Example: 3 checked tags shows interest_tips and sends nothing; 4 or more goes on to
        // saveTags.
        if (count >= 4) {
            saveTags();
        } else {
            showToast(getString(R.string.interest_tips));
        }
    }

    /**
     * 加载标签
     */
    private void loadTags() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject();
            jsonRequest.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.server.example/api/Member/GetTagList",
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleTagsResponse(response);
                    }

                    public void handleTagsResponse(JSONObject response) {
                        try {
                            System.out.println("获取标签：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The dialog is dismissed before parsing, so a JSONException from a
                            // missing key, which the catch only prints, does not leave it showing.
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                JSONArray array = data.getJSONArray("TagList");
                                // Clearing first makes a repeated load replace the tags instead of
                                // duplicating them; IsSelect seeds each checked flag, so tags
                                // saved earlier appear already chosen.
                                interests.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject tag = array.getJSONObject(i);
                                    InterestBean interest = new InterestBean();
                                    interest.setText(tag.getString("TagName"));
                                    interest.setChecked(tag.getBoolean("IsSelect"));
                                    interests.add(interest);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                String ErrorMessage = response.getString("ErrorMessage");
                                showToast(ErrorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }
        );

        //把定义好的JsonObjectRequest对象添加到 RequestQueue请求队列中
        myApplication.addToRequestQueue(stringRequest, "MyInterestActivity");
    }

    /**
     * 保存标签
     */
    private void saveTags() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject();
            jsonRequest.put("MemberAccount", BeanUser.get_instance().getToken());
            JSONArray array = new JSONArray();
            // The loop runs from last to first, so TagList holds the checked names in reverse grid
            // order; checked A, C, D and F are sent as F, D, C, A.
            for (int i = interests.size() - 1; i >= 0; i--) {
                if (interests.get(i).isChecked()) {
                    array.put(interests.get(i).getText());
                }
            }
            jsonRequest.put("TagList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.server.example/api/Member/SelectTag",
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleSaveResponse(response);
                    }

                    public void handleSaveResponse(JSONObject response) {
                        try {
                            System.out.println("编辑标签：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // On success only a toast is shown; the activity stays open and the
                            // tags are not reloaded.
                            if (response.getInt("ErrorCode") == 0) {
                                showToast("编辑成功");
                            } else {
                                String ErrorMessage = response.getString("ErrorMessage");
                                showToast(ErrorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only dismisses the dialog; no message is shown and the
                        // checked flags stay as the user left them, so confirm can be pressed
                        // again.
                        System.out.println(error.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }
        );

        //把定义好的JsonObjectRequest对象添加到 RequestQueue请求队列中
        myApplication.addToRequestQueue(stringRequest, "MyInterestActivity");
    }
}
