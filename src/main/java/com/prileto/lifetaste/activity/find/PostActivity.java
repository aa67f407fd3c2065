/*
 * Composes a post from text, up to nine images and chosen topics, then publishes it in two stages.
 * Images come from GalleryActivity and topics from CreateSuperTalkActivity via
 * startActivityForResult, and onActivityResult merges the results into selectedImages and
 * selectedTalks. Publishing needs login and non-empty text. It then uploads every selected image
 * through FileUploader, and only the upload's onUploaded callback, which carries the URLs, calls
 * submitPost. The loading dialog stays up from the tap until the upload fails or the post request
 * answers.
 */
package com.prileto.lifetaste.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ns.mutiphotochoser.GalleryActivity;
import com.ns.mutiphotochoser.model.ImageBean;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.adapter.PostImageAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.SuperTalkBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.util.FileUploader;
import com.prileto.lifetaste.view.MyGridview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态：文字、图片和话题
 */
public class PostActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * PostImageAdapter 的图片操作回调
     */
    public interface ImageActionListener {
        /**
         * position indexes selectedImages directly; the listener removes that entry.
         */
        void onDeleteImage(int position);

        /**
         * Asks to open the picker; the listener refuses once MAX_IMAGES are selected.
         */
        void onAddImage();
    }

    /**
     * Used both to refuse more picks and to compute the limit handed to the picker.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Request codes that onActivityResult uses to tell the picker's result from the topic
     * screen's.
     */
    private static final int REQUEST_IMAGES = 1;
    private static final int REQUEST_TALKS = 2;

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private EditText etContent;
    private MyGridview gridView;
    private TextView tvTalk;

    private MyApplication app;
    private LoadingDialog loadingDialog;
    private PostImageAdapter adapter;
    /**
     * The list of record for chosen images; after every change the whole list is pushed to the
     * adapter with replaceImages.
     */
    private ArrayList<ImageBean> selectedImages = new ArrayList<>();
    /**
     * Replaced wholesale by the topic screen's result, and sent to that screen as its starting
     * selection.
     */
    private List<SuperTalkBean> selectedTalks = new ArrayList<>();
    /**
     * Filled by the upload callback and read by submitPost as PhotoUrl.
     */
    private JSONArray photoUrls;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PostActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "PostActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PostActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_post);
    }

    @Override
    protected void bindViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        etContent = (EditText) findViewById(R.id.et_content);
        gridView = (MyGridview) findViewById(R.id.gridView);
        tvTalk = (TextView) findViewById(R.id.tv_talk);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        tvTitle.setText(R.string.post_title);
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Cell width is the screen width minus five 5dp gaps, split over 4 columns. Example: if
        // 5dp converts to 15 px, a 1080 px screen gives (1080 - 75) / 4 = 251 px.
        adapter = new PostImageAdapter(this, (dm.widthPixels - DensityUtil.dip2px(getApplicationContext(), 5.0F) * 5) / 4);
        adapter.setListener(new ImageActionListener() {
            @Override
            public void onDeleteImage(int position) {
                // Removes by index, then refreshes the grid from the updated list.
                selectedImages.remove(position);
                adapter.replaceImages(selectedImages);
            }

            @Override
            public void onAddImage() {
                if (selectedImages.size() >= MAX_IMAGES) {
                    showToast("最多选择" + MAX_IMAGES + "张图片");
                    return;
                }
                Intent intent = new Intent(PostActivity.this, GalleryActivity.class);
                // The picker is allowed only the remaining slots: with 6 images already chosen it
                // may return at most 3.
                intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", MAX_IMAGES - selectedImages.size());
                startActivityForResult(intent, REQUEST_IMAGES);
            }
        });
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvTalk.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            app.cancelAll("PostActivity");
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the current selection unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGES) {
            ArrayList<ImageBean> images = data.getParcelableArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
            if (images != null) {
                // New picks are appended to the earlier ones; nothing here re-checks the total
                // against MAX_IMAGES, so the limit passed in onAddImage is what bounds it.
                selectedImages.addAll(images);
                adapter.replaceImages(selectedImages);
            }
        } else if (requestCode == REQUEST_TALKS) {
            List<SuperTalkBean> talks = (List<SuperTalkBean>) data.getSerializableExtra("listTalk");
            // A missing list clears the topics instead of keeping the old ones.
            selectedTalks = talks == null ? new ArrayList<SuperTalkBean>() : talks;
            StringBuilder text = new StringBuilder();
            for (SuperTalkBean talk : selectedTalks) {
                // Example: topics A and B build "#A# #B# ", trimmed to "#A# #B#"; an empty
                // selection shows the add_talk placeholder instead.
                text.append('#').append(talk.getTitle()).append("# ");
            }
            tvTalk.setText(selectedTalks.isEmpty() ? getString(R.string.add_talk) : text.toString().trim());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_talk: //添加话题
                Intent intent = new Intent(this, CreateSuperTalkActivity.class);
                // The cast holds because selectedTalks is either the initial ArrayList or a list
                // that arrived as a Serializable extra.
                intent.putExtra("listTalk", (Serializable) selectedTalks);
                startActivityForResult(intent, REQUEST_TALKS);
                break;
            case R.id.tv_right: //发布
                // Without login the login screen opens and nothing is uploaded or posted.
                if (!MyApplication.initialized) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    break;
                }
                // Images and topics are optional; text is required.
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    showToast("请输入内容");
                    break;
                }
                // This dialog is dismissed by the upload failure callback or by either callback of
                // the post request.
                loadingDialog.show();
                uploadImages();
                break;
        }
    }

    /**
     * 上传全部图片，全部上传后发布
     */
    private void uploadImages() {
        // Uploads the whole selection; on success the callback receives the uploaded URLs as a
        // JSONArray.
        FileUploader.uploadImages(selectedImages, "http://app-server.example/api/Unit/UploadFile?path=newsfile",
                new FileUploader.ImagesListener() {
                    @Override
                    public void onUploaded(JSONArray urls) {
                        // The URLs are stored first because submitPost reads them from the field.
                        photoUrls = urls;
                        submitPost();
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
     * 发布动态
     */
    private void submitPost() {
        JSONObject params = null;
        try {
            params = new JSONObject();
            // ThemeList carries only the topic titles; PhotoUrl is the array returned by the
            // upload.
            params.put("MemberAccount", BeanUser.get_instance().getToken());
            params.put("Content", etContent.getText().toString());
            params.put("PhotoUrl", photoUrls);
            JSONArray themes = new JSONArray();
            for (SuperTalkBean talk : selectedTalks) {
                themes.put(talk.getTitle());
            }
            params.put("ThemeList", themes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.app.example/api/Cms/PostTalk", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("发布动态：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Success closes the screen; an error reply shows the server message
                            // and keeps the text and selections for another try.
                            if (response.getInt("ErrorCode") == 0) {
                                showToast("发布成功");
                                finish();
                            } else {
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
                        // Only the dialog is dismissed, so tapping publish again uploads all
                        // images once more before posting.
                        System.out.println(error.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
        // Tagged so onDestroy's cancelAll drops it.
        app.addToRequestQueue(request, "PostActivity");
    }
}
