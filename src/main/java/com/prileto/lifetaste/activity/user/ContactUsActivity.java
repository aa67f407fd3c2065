/*
 * Collects a feedback text and a phone number, optionally with one image from the camera or
 * gallery, and posts them to the server. On submit the fields are validated and repeats are
 * throttled. Without an image the JSON request goes out at once; with one, the file is first
 * uploaded on a background thread, and UploadHandler takes the result on the main thread and calls
 * submitFeedback with the returned data. Picking an image runs a chain of permission requests in
 * pickerCallback, then onActivityResult fills selectedImages, and refreshImagePreview shows the
 * first entry. initData creates the list, dialog, display options and handler that all these steps
 * rely on.
 */
package com.prileto.lifetaste.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ns.mutiphotochoser.model.ImageBean;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.PermissionHelper;
import com.prileto.lifetaste.base.AppPaths;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.util.FileUploader;
import com.prileto.lifetaste.util.ImageSizeFilter;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends BaseAppCompatActivity {
    // 时间戳
    private long lastSubmitTime = 0L;

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.iv_img)
    ImageView ivImg;
    @Bind(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Shown for the upload and again for the feedback request, and dismissed by UploadHandler or
     * by the request listeners.
     */
    private LoadingDialog loadingDialog; //提交数据时的dialog
    private MyApplication app;
    private DisplayImageOptions displayOptions;
    /**
     * Only element 0 is ever previewed or uploaded. The camera path always leaves one entry, and
     * the gallery path leaves one entry per returned path.
     */
    private ArrayList<ImageBean> selectedImages; // 临时保存选择的图片
    /**
     * Passed to FileUploader.upload. Its handleMessage treats what 0 as failure and what 1 as
     * success.
     */
    private UploadHandler uploadHandler; //上传图片时的Handler

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("ContactUsActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "ContactUsActivity");
        // Runs on every return to the screen, so selected files deleted in the meantime are
        // dropped from the list and the preview falls back to the placeholder.
        refreshImagePreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("ContactUsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_contact_us);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.contact_us));
        app = (MyApplication) getApplication();
        //初期化加载Dialog
        loadingDialog = new LoadingDialog(this, R.style.MyDialog,
                getString(R.string.dialog_doing));
        //载入选择的图片
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_photo)
                .showImageForEmptyUri(R.drawable.default_photo)
                .showImageOnFail(R.drawable.default_photo)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)//不现在内存缓存
                .cacheOnDisk(false)//不缓存到手机SDcard
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //图片上传结果回调处理Handler初始化
        uploadHandler = new UploadHandler(this);
        //显示选中图片的数组
        selectedImages = new ArrayList<>();
        //检查本地文件夹
        createImageDirectory();
        // Prefills the phone field only when the app is initialized and the account is non-null;
        // otherwise the user types it.
        if (MyApplication.initialized && BeanUser.get_instance().getAccount() != null) {
            etPhone.setText(BeanUser.get_instance().getAccount());
        }
    }

    /**
     * 创建 图片文件夹，如果不存在的话。
     */
    private void createImageDirectory() {
        // mkdir creates only the last directory of the path, not missing parents, and its result
        // is not checked.
        File file1 = new File(AppPaths.IMAGE_DIR);
        if (!file1.exists()) {
            System.out.println("不存在");
            file1.mkdir();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        //取消当前Activity下的所有请求
        if (app != null) {
            // Uses the same tag that submitFeedback passes to addToRequestQueue, so a pending
            // feedback response is cancelled with the screen.
            app.cancelAll("ContactUsActivity");
        }
        selectedImages.clear();
        super.onDestroy();
    }

    /**
     * The dialog stays open until UploadHandler dismisses it. The upload runs on a new thread so
     * the network I/O stays off the main thread.
     */
    private void uploadImage() {
        try {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        new Thread() {
            @Override
            public void run() {
                // Called only from submit when selectedImages is non-empty, so index 0 exists.
                File file = new File(selectedImages.get(0).getPath());
                FileUploader.upload(uploadHandler,
                        file, "http://app-server.example/api/Unit/UploadFile?path=newsfile");
            }
        }.start();
    }

    /**
     * Builds the JSON body from the two fields, adding ThumbnailUrl only when picUrl is non-empty
     * and MemberToken only when the app is initialized. It posts the body through the
     * application's queue. The no-image path passes an empty string.
     */
    private void submitFeedback(String picUrl) {
        // On the upload path UploadHandler dismissed the dialog just before this call, so the
        // dialog is shown again for the second request.
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Phone", etPhone.getText().toString());
            jsonObject.put("Content", etContent.getText().toString());
            if (!picUrl.equals(""))
                jsonObject.put("ThumbnailUrl", picUrl);
            if (MyApplication.initialized)
                jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.POST, "https://app-server.example/api/Member/PostFeedback", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("成功：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The dialog closes before parsing, so it is gone even if a key is
                            // missing. ErrorCode 0 shows a toast and closes the screen; any other
                            // code shows the server's ErrorMessage and keeps the form filled in
                            // for a retry.
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                showToast("提交成功");
                                finish();
                            } else {
                                String error_message = response.getString("ErrorMessage");
                                showToast(error_message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error only the dialog closes and the error is
                        // printed; the user sees no message.
                        loadingDialog.dismiss();
                        System.out.println(error.toString());
                    }
                });
        app.addToRequestQueue(jsonRequest, "ContactUsActivity");
    }


    private void refreshImagePreview() {
        //删除数组中不存在的图片
        int i = selectedImages.size() - 1;
        // Walks from the end so that removing index i does not shift entries not yet checked. For
        // example, with [a, b, c] where b's file is gone: i=2 keeps c, i=1 removes b, i=0 keeps a,
        // which leaves [a, c].
        while (i >= 0) {
            File file = new File(selectedImages.get(i).getPath());
            if (!file.exists()) {
                selectedImages.remove(i);
            }
            i--;
        }
        if (selectedImages.size() == 0) {
            ivImg.setImageResource(R.mipmap.add_img);
        } else {//有图片地址
            ImageLoader.getInstance().displayImage("file://" + selectedImages.get(0).getPath(),
                    ivImg, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });
        }
    }

    @OnClick({R.id.btn_submit, R.id.iv_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Checks run in order: content, then phone non-empty, then phone exactly 11
                // characters. The first failure shows its toast and stops, so a 10-character phone
                // gets the invalid-number message.
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    showToast("请填写具体问题或建议");
                } else if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("请填写手机号");
                } else if (etPhone.getText().toString().length() != 11) {
                    showToast("非法手机号");
                } else {
                    //防止重复点击3秒后
                    if (System.currentTimeMillis() - lastSubmitTime >= 3_000L) {
                        // The time is stored only for accepted taps. With taps at 0 s, 2 s and 3.5
                        // s, the first and third send and the second is ignored. lastSubmitTime
                        // starts at 0, so the first tap always passes.
                        lastSubmitTime = System.currentTimeMillis();
                        // Without an image the feedback is sent directly; otherwise the image is
                        // uploaded first and UploadHandler sends the feedback after a successful
                        // upload.
                        if (selectedImages.size() == 0) {
                            submitFeedback("");
                        } else {
                            uploadImage();
                        }
                    }
                }
                break;
            // Back and outside touches are disabled, so the sheet closes only through an item.
            // Each item stores pickSource before starting the permission chain.
            case R.id.iv_img:
                //选择图片
                new ActionSheetDialog(this)
                        .builder()
                        .setTitle("请选择操作")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.SheetItemListener() {
                            @Override
                            public void onClick(int which) {
                                //相机选取
                                pickSource = 1;
                                // The camera enters the chain at request 4, while the gallery item
                                // below enters at 8.
                                PermissionHelper.requestPermission(ContactUsActivity.this,
                                        4, pickerCallback);
                            }
                        })
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.SheetItemListener() {
                            @Override
                            public void onClick(int which) {
                                //相册选取
                                pickSource = 2;
                                PermissionHelper.requestPermission(ContactUsActivity.this,
                                        8, pickerCallback);
                            }
                        }).show();
                break;
        }
    }

    /**
     * Stays 0 until a sheet item is chosen; 1 means camera and 2 means gallery. It is read only
     * when request 7 is granted.
     */
    private int pickSource = 0;

    //权限请求回调，依次申请所需权限后打开相机或相册
    private PermissionHelper.PickerCallback pickerCallback = new PermissionHelper.PickerCallback() {
        @Override
        public void onPermissionGranted(int permissionRequestCode) {
            // Each grant requests the next code in the chain 0→4→8→7. The camera runs 4, 8, 7 and
            // the gallery runs 8, 7. Only a grant of 7 opens a picker, and pickSource decides
            // which one.
            switch (permissionRequestCode) {
                case 0:
                    PermissionHelper.requestPermission(ContactUsActivity.this,
                            4, pickerCallback);
                    break;
                case 4:
                    PermissionHelper.requestPermission(ContactUsActivity.this,
                            8, pickerCallback);
                    break;
                case 7:
                    if (pickSource == 1) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date date = new Date();
                        // Stored in a field because onActivityResult rebuilds the photo path from
                        // it after the camera returns.
                        photoFileName = dateFormat.format(date) + ".jpg";
                        File photofile = new File(AppPaths.CAMERA_DIR, photoFileName);
                        if (!photofile.getParentFile().exists()) {
                            photofile.getParentFile().mkdirs();
                        }
                        //照相
                        Uri uri = FileProvider.getUriForFile(
                                getApplicationContext(),
                                "com.prileto.lifetaste.lifetastefileprovider",
                                photofile);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The FileProvider content URI, together with the read grant, lets the
                        // camera app write the photo into CAMERA_DIR. The authority string must
                        // match a provider the app declares.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // Request code 2 is handled by the camera branch of onActivityResult.
                        startActivityForResult(intent, 2);
                    } else if (pickSource == 2) {
                        //相册
                        Matisse.from(ContactUsActivity.this)
                                .choose(MimeType.ofImage(), false)
                                .a(true)
                                .b(false)
                                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(
                                        true,
                                        "com.prileto.lifetaste.matissefileprovider"))
                                .a(1)
                                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                                .c(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .b(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(new com.zhihu.matisse.a.a.b())
                                .d(1);
                    }
                    break;
                case 8:
                    PermissionHelper.requestPermission(ContactUsActivity.this,
                            7, pickerCallback);
                    break;
            }
        }
    };

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the results to PermissionHelper with the same callback, so a grant carries the
        // chain on in pickerCallback.
        PermissionHelper.onRequestPermissionsResult(ContactUsActivity.this,
                requestCode, permissions, grantResults, pickerCallback);
    }

    //照相机拍摄后保存的文件名
    private String photoFileName;

    /**
     * 临时保存的接收UploadHandler异步处理结果的Handler，
     * 防止内存泄漏
     */
    private static class UploadHandler extends Handler {
        /**
         * The handler is static and holds only a weak reference, so a pending upload result does
         * not keep a finished activity in memory. If the activity is gone, the message is ignored.
         */
        WeakReference<ContactUsActivity> activityRef;

        private UploadHandler(ContactUsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ContactUsActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            } else {
                //上传头像
                if (activity.loadingDialog != null) {
                    // The dialog is dismissed before branching, so it closes for both outcomes and
                    // for any other what value.
                    activity.loadingDialog.dismiss();
                }
                switch (msg.what) {
                    case 0: //失败
                        activity.showToast("上传头像异常！");
                        break;
                    case 1://成功
                        JSONObject responseObj;
                        try {
                            // The JSON text of the Data array becomes picUrl unchanged. For
                            // example, a response {"Data":["x"]} sends ["x"] as ThumbnailUrl.
                            responseObj = new JSONObject(msg.obj.toString());
                            String picUrl = responseObj.getJSONArray("Data").toString();
                            activity.submitFeedback(picUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 点击下方图册或照相页中的回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的内容
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling either picker leaves the current selection
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//点击图片的选取时
                // A request-code 1 result is read as a Matisse result. The URI list and the path
                // list are paired by index, and both must be present.
                List<Uri> mSelected = Matisse.obtainResult(data);
                List<String> paths = Matisse.obtainPathResult(data);
                if (paths == null || mSelected == null)
                    return;
                //获取类型
                ContentResolver contentResolver = getContentResolver();
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                //获取文件路径进行展示
                selectedImages.clear();
                // The selection was cleared just above, so a new pick replaces the previous images
                // instead of adding to them.
                for (int i = 0; i < paths.size(); i++) {
                    ImageBean imageBean = new ImageBean();
                    // The extension comes from the content resolver's MIME type. Common image
                    // extensions get type 0; anything else, including an unknown type, gets type
                    // 1. For example, image/png maps to "png" and then to type 0.
                    String type = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(mSelected.get(i)));
                    if (type != null && (type.equals("jpg") || type.equals("jpeg") || type.equals("png")
                            || type.equals("gif") || type.equals("bmp") || type.equals("webp"))) {
                        imageBean.setType(0);
                    } else {
                        imageBean.setType(1);
                    }
                    imageBean.setPath(paths.get(i));
                    selectedImages.add(imageBean);
                }
                refreshImagePreview();
            } else if (requestCode == 2) {
                String photoPath = AppPaths.CAMERA_DIR + File.separator + photoFileName;
                String newFilePath = AppPaths.IMAGE_DIR + File.separator + "upload" + photoFileName;
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                // inSampleSize 2 halves both sides, so a 4000×3000 photo decodes as 2000×1500. It
                // is then written as JPEG quality 50 into IMAGE_DIR with an "upload" prefix, and
                // that copy is what gets previewed and uploaded.
                options1.inSampleSize = 2;
                options1.inJustDecodeBounds = false;
                Bitmap bitmap = null;
                FileOutputStream fileOutputStream = null;
                try {
                    bitmap = BitmapFactory.decodeFile(photoPath, options1);
                    fileOutputStream = new FileOutputStream(newFilePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when decoding or writing throws, so the stream is closed and the
                    // bitmap recycled in every case.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The selection is replaced by the single compressed file. If no file exists at
                // that path, refreshImagePreview removes the entry again.
                selectedImages.clear();
                ImageBean imageBean = new ImageBean();
                imageBean.setPath(newFilePath);
                selectedImages.add(imageBean);
                refreshImagePreview();
            }
        }
    }
}
