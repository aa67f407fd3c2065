/*
 * Sends one detail request for the content id passed in the launching intent and prints the raw
 * reply without showing it on screen. initData prepares the application reference and a loading
 * dialog, then initListeners reads the id and posts a JSON body asynchronously through a new
 * OkHttp client. No views are bound, and nothing on screen changes when the reply or a failure
 * arrives.
 */
package com.prileto.lifetaste.demo;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TestGetDetailVideoActivity extends BaseAppCompatActivity {

    private MyApplication application;
    private LoadingDialog loadingDialog;

    private int pageIndex = 1;
    private int detailId;
    private String listType = "VIDEOLIST";

    @Override
    protected void initLayout() {
        setContentView(R.layout.zlan_test_recycler_view);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        application = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

    }

    @Override
    protected void initListeners() {
        // A missing "id" extra defaults to 0, which is still sent as Id.
        detailId = getIntent().getIntExtra("id",0);
        OkHttpClient client = new OkHttpClient();
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("Id",detailId);
            // The member token is added only once the app reports that it has initialised.
            if(MyApplication.initialized){
                object.put("MemberToken", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text goes into the POST body with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Request request = new Request.Builder()
                .url("https://app.service.example/api/Cms/GetCmsDetailV2")
                .post(body)
                .build();
        // enqueue runs the call off the main thread and calls back on an OkHttp worker thread, so
        // these callbacks must not touch views directly; failures are dropped without any message.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx replies are read; body().string() consumes the body, so it can be read
                // only once.
                if(response.isSuccessful()){
                    String s =response.body().string();
                    System.out.println("请求成功"+s);
                }
            }
        });
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Asks the application to cancel anything queued under this class's tag, provided initData
        // has set application.
        if(application != null){
            application.cancelAll("TestGetDetailVideoActivity");
        }
        super.onDestroy();
    }

}
