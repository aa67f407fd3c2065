/*
 * Collects a question's text and a list of photo and video attachments, then passes both to
 * QAExpertActivity when Next is tapped. initData builds the adapter and the selectedImages list
 * that initListeners, onActivityResult and refreshImageList all use, so it must run before the
 * listeners are attached. To add media, the adapter's add request opens an action sheet that sets
 * pickType and starts a chain of PermissionHelper requests driven by pickerCallback. That chain
 * launches a camera, gallery or video-capture activity, and onActivityResult turns the result into
 * ImageBean entries. Every change to the list ends in refreshImageList, which drops entries whose
 * files are gone and pushes the list to the adapter.
 */
package com.prileto.lifetaste.activity.qa;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ns.mutiphotochoser.model.ImageBean;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.PermissionHelper;
import com.prileto.lifetaste.adapter.QAImageAdapter;
import com.prileto.lifetaste.base.AppPaths;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.util.ImageSizeFilter;
import com.prileto.lifetaste.view.MyGridview;
import com.prileto.lifetaste.widget.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Describe:问答上传内容界面
 */
public class QAAskQuestionActivity extends BaseAppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_next)
    TextView tvNext;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.tv_size)
    TextView tvSize;
    @Bind(R.id.gridView)
    MyGridview gridView;

    /**
     * Records which source the action sheet chose: 1 for a camera photo, 2 for the gallery, 3 for
     * video capture. It stays 0 until a choice is made and is read only when the permission chain
     * reaches code 7.
     */
    private int pickType = 0;
    int screenWidth;
    private FinishReceiver closeReceiver;
    private QAImageAdapter adapter;
    /**
     * Holds the attachments in display order. The index the adapter reports on removal points into
     * this list, and its size is checked against a limit of 7 before camera or gallery picking
     * starts.
     */
    private ArrayList<ImageBean> selectedImages;
    /**
     * Set just before the camera is launched and read back when result 2 arrives. It locates the
     * captured file and names the compressed copy, so result 2 must follow a capture started by
     * this instance.
     */
    private String photoFileName;//文件名
    @Override
    protected void onResume() {
        super.onResume();
        // The page name given to onPageStart matches the one given to onPageEnd in onPause, so
        // each visible period is counted as one page view.
        MobclickAgent.onPageStart("QAAskQuestionActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"QAAskQuestionActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QAAskQuestionActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qa_ask_question);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        selectedImages = new ArrayList<>();
        ensureImageDir();
        // The adapter gets the screen width minus five gaps, divided by four. For example, if the
        // helper returns 15 for 5.0 on a 1080-pixel screen, the value is (1080 - 75) / 4 = 251.
        adapter = new QAImageAdapter(this,(screenWidth - DensityUtil.dip2px(getApplicationContext(),5.0F)*5)/4);
        gridView.setAdapter(adapter);
        registerCloseReceiver();
    }

    /**
     * 监听关闭当前界面广播
     */
    private void registerCloseReceiver() {
        IntentFilter closeFilter = new IntentFilter(
                "Broadcast_close_qa_ask_question");
        // With the highest priority, this receiver runs ahead of other receivers of an ordered
        // broadcast with this action.
        closeFilter.setPriority(Integer.MAX_VALUE);
        closeReceiver = new FinishReceiver();
        AppUtils.registerAppReceiver(this, closeReceiver, closeFilter);
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that matches the filter closes this screen, whatever extras it
            // carries.
            QAAskQuestionActivity.this.finish();
        }
    }

    @Override
    protected void initListeners() {
        //实现字数 动态变化
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Only displays the count; for example, 12 characters shows 12/300. Nothing here
                // stops typing past 300.
                tvSize.setText(length + "/300");
            }
        });
        adapter.setListener(new PhotoActionListener() {
            @Override
            public void onImageRemoved(int index) {
                // The index comes from the adapter and must be a valid position in selectedImages.
                // The refresh then re-sends the list so the grid positions match the list again.
                selectedImages.remove(index);
                refreshImageList();
            }

            @Override
            public void onAddRequested() {
                // Each item stores its choice in pickType and starts the permission chain at a
                // different code. Camera and video start at 4 and the gallery starts at 8, so the
                // gallery path skips one step.
                new ActionSheetDialog(QAAskQuestionActivity.this)
                        .builder()
                        .setTitle("请选择操作")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.SheetItemListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //拍照
                                        pickType = 1;
                                        PermissionHelper.requestPermission(QAAskQuestionActivity.this, 4, pickerCallback);
                                    }
                                })
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.SheetItemListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //相册
                                        pickType = 2;
                                        PermissionHelper.requestPermission(QAAskQuestionActivity.this, 8, pickerCallback);
                                    }
                                }).addSheetItem("摄像", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.SheetItemListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //摄像
                                        pickType = 3;
                                        PermissionHelper.requestPermission(QAAskQuestionActivity.this, 4, pickerCallback);
                                    }
                                }).show();
            }
        });
    }

    // 每项权限获得后继续申请下一项，最后执行所选操作
    private PermissionHelper.PickerCallback pickerCallback = new PermissionHelper.PickerCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 0:
                    PermissionHelper.requestPermission(QAAskQuestionActivity.this, 4, pickerCallback);
                    break;
                case 4:
                    PermissionHelper.requestPermission(QAAskQuestionActivity.this, 8, pickerCallback);
                    break;
                case 7:
                    if (pickType == 1) {
                        // With 7 or more entries already present, a toast is shown and the camera
                        // does not start, so a photo can only be added while the count is 6 or
                        // less.
                        if (selectedImages.size() >= 7) {
                            showToast("一次最多上传7个文件,请删除一些");
                        } else {
                            //调用摄像头
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                            photoFileName = formatter.format(curDate) + ".jpg";
                            File file = new File(AppPaths.CAMERA_DIR, photoFileName);
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            // The authority must match a FileProvider declared for this app, or
                            // getUriForFile throws IllegalArgumentException.
                            Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.prileto.lifetaste.lifetastefileprovider", file);
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // Request code 2 routes the result to the compression branch of
                            // onActivityResult.
                            startActivityForResult(intent, 2);
                        }
                    } else if (pickType == 2) {//选择相册
                        if (selectedImages.size() >= 7) {
                            showToast("一次最多上传7个文件,请删除一些");
                        } else {
                            // The remaining capacity, 7 minus the current count, is passed to the
                            // picker; with 3 attachments that value is 4.
                            Matisse.from(QAAskQuestionActivity.this)
                                    .choose(MimeType.ofAll(), false)
                                    .a(true)
                                    .b(false)
                                    .captureStrategy(new CaptureStrategy(
                                            true,
                                            "com.prileto.lifetaste.matissefileprovider"))
                                    .a(7 - selectedImages.size())
                                    .addFilter(new ImageSizeFilter(320,320, 5242880))
                                    .c(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .b(1)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new com.zhihu.matisse.a.a.b())
                                    .d(1);
                        }

                    } else if (pickType == 3) {//调用摄像头摄像
                        // An EXTRA_VIDEO_QUALITY of 1 asks for high quality, and request code 3
                        // sends the result to the video branch.
                        Intent intent = new Intent(
                                MediaStore.ACTION_VIDEO_CAPTURE);
                        //设置视频清晰度
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(intent, 3);
                    }
                    break;
                case 8:
                    PermissionHelper.requestPermission(QAAskQuestionActivity.this, 7, pickerCallback);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 关闭当前页面
     */
    @Override
    public void goBack() {
        finish();
    }

    /**
     * 确保存储照片文件夹存在
     */
    private void ensureImageDir(){
        File file = new File(AppPaths.IMAGE_DIR);
        if (!file.exists()) {
            System.out.println("不存在");
            // mkdir creates only the last path segment, so the parent of IMAGE_DIR must already
            // exist. The photo path uses mkdirs instead.
            file.mkdir();
        }
    }

    /**
     * 设置拍照、摄像或者图库选择后的返回
     * @param requestCode 1为图库选择，2为拍照，3为摄像
     * @param resultCode 系统指令
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, and the list stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 1){//从gallery中选取图片
                // The two lists are read at the same index, and pathList's size drives the loop.
                // They must therefore line up entry by entry, and list must be at least as long as
                // pathList.
                List<Uri> list = Matisse.a(data);
                List<String> pathList = Matisse.b(data);
                if(pathList!=null&&list!=null){
                    ContentResolver cr = this.getContentResolver();
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    for(int i = 0;i<pathList.size();i++){
                        ImageBean image = new ImageBean();
                        // The resolver's MIME type is mapped to an extension. For example,
                        // image/png gives png and type 0, while video/mp4 gives mp4 and type 1, as
                        // does any type the map does not recognise.
                        String mimeString = myMime.getExtensionFromMimeType(cr
                                .getType(list.get(i)));
                        if ("jpg".equals(mimeString) || "jpeg".equals(mimeString)|| "png".equals(mimeString) || "gif".equals(mimeString)|| "bmp".equals(mimeString) || "webp".equals(mimeString)) {
                            image.setType(0);
                        } else {
                            image.setType(1);
                        }
                        image.setPath(pathList.get(i));
                        selectedImages.add(image);
                    }
                    refreshImageList();
                }

            } else if(requestCode == 2){
            	//压缩图片到sdcard
                String photoPath = AppPaths.CAMERA_DIR+File.separator+photoFileName;
                // The compressed copy goes into IMAGE_DIR with an upload prefix, so the original
                // in CAMERA_DIR is left untouched.
                String compressPhotoPath = AppPaths.IMAGE_DIR+File.separator+"upload"+photoFileName;
                Bitmap cameraBitMap = null;
                FileOutputStream out = null;
                try {
                    BitmapFactory.Options opts=new BitmapFactory.Options();
            		// A sample size of 2 halves each dimension, so a 4000x3000 photo decodes to
            		// 2000x1500, a quarter of the pixels. The result is then written as JPEG at
            		// quality 50.
            		opts.inSampleSize = 2;//图片为原始尺寸的1/2
            		opts.inJustDecodeBounds=false;
            		cameraBitMap=BitmapFactory.decodeFile(photoPath, opts);
                    out = new FileOutputStream(compressPhotoPath);
                    cameraBitMap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if(out!=null){
                            out.flush();
                            out.close();
                        }
                        if(cameraBitMap!=null){
                            // Recycling happens after the stream is closed, once the pixels have
                            // been written, and frees the decoded bitmap.
                            cameraBitMap.recycle();//回收bitmap空间
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                ImageBean image = new ImageBean();
                image.setPath(compressPhotoPath);
                selectedImages.add(image);
                refreshImageList();
            } else if (requestCode == 3) {//调用摄像头摄像
                // The returned Uri is queried for its DATA column to get a file path. If the
                // cursor is null or has no row, or the file does not exist, nothing is added.
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    cursor.close();
                    File file = new File(videoPath);
                    if (file.exists()) {
                        // 52428800 bytes is 50 x 1024 x 1024. A larger video triggers a toast,
                        // while one of exactly that size is accepted.
                        if (file.length() > 52428800L) {
                            showToast("文件大于50M");
                        } else {
                            ImageBean image = new ImageBean();
                            image.setType(1);
                            image.setPath(file.getPath());
                            selectedImages.add(image);
                            refreshImageList();
                        }
                    }
                }
            }
        }
    }

    /**
     * Clicks reach this method through the generated binder's debouncing listeners. Cancel just
     * finishes the screen, and next first checks the text.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_next://提问下一个界面
                // Only the text is required, so a question with zero attachments can still go
                // ahead.
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    showToast(R.string.input_question);
                    return;
                }
                Intent intent=new Intent(this,QAExpertActivity.class);
                intent.putExtra("content",etContent.getText().toString());
                // The receiving screen reads the text and the attachment list under the keys
                // content and photos.
                intent.putExtra("photos",selectedImages);
                startActivity(intent);
                break;
        }
    }

	@Override
	protected void onDestroy() {
        // Removes the receiver registered in initData before the list is cleared and the base
        // class is destroyed.
        if(closeReceiver!=null){
            unregisterReceiver(closeReceiver);
        }
        selectedImages.clear();
		super.onDestroy();
	}

    /**
     * 刷新图片展示界面
     */
    private void refreshImageList() {
        //清除无用图片
        for (int i = selectedImages.size() - 1; i >= 0; i--) {
            if (!(new File(selectedImages.get(i).getPath())).exists()) {
                selectedImages.remove(i);
            }
        }
        // The pruned list is handed to the adapter, so the grid never shows an entry whose file is
        // missing.
        adapter.replaceImages(selectedImages);
    }

    /**
     * 更新界面中image View的接口
     */
    public interface PhotoActionListener{
        public void onImageRemoved(int index);
        public void onAddRequested();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results come back here and are forwarded together with pickerCallback, so
        // each granted step continues the chain in onPermissionGranted.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, pickerCallback);
    }

}
