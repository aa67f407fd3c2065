/*
 * Shows an app-update dialog built from a version record passed in the launch intent, lists the
 * stored download entries, and installs a downloaded package when an entry is tapped. Confirm
 * starts a two-step permission chain; its last step starts the package download and queues a
 * delayed reload through the weakly referenced handler. The download library's create and delete
 * callbacks reload the list from the database. The courses list is shared by the adapter, the
 * handler and installApk, and it is refilled in place. When the version record marks a forced
 * update, cancel and key presses do nothing.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.CourseDownloadAdapter;
import com.prileto.lifetaste.db.helper.DatabaseHelper;
import com.prileto.lifetaste.bean.AppVersionBean;
import com.prileto.lifetaste.bean.CoursePreviewInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.e.b;
import org.wlf.filedownloader.listener.a;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;

public class UpdateNewActivityDialog extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback ,OnDownloadFileChangeListener{

    /**
     * Set from the version record in initViews; when true, onKeyDown skips the default key
     * handling.
     */
    private boolean forceUpdate = false ;
    private AppVersionBean versionInfo;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.rvCourseDownload)
    RecyclerView mRvCourseDownload;

    /**
     * Entry for the update package, created when action 7 is granted; it is released before being
     * replaced and again in onDestroy.
     */
    CoursePreviewInfo apkCourse;
    private ReloadHandler handler;
    /**
     * The same list instance is given to the adapter, and loadCourses clears and refills it
     * instead of reassigning it.
     */
    List<CoursePreviewInfo> courses;
    private CourseDownloadAdapter adapter;
    /**
     * Static, so one Toast built from the application context is reused by every call; after the
     * first call only its text changes.
     */
    private static Toast toast;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UpdateNewActivityDialog");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "UpdateNewActivityDialog");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UpdateNewActivityDialog");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dialog_update);
        PushAgent.getInstance(this).onAppStart();
        ButterKnife.bind(this);
        initViews();
        // initViews has already called finish when the intent had no version record; returning
        // here keeps listeners from being registered for a closing dialog.
        if (versionInfo == null) {
            return;
        }
        registerListeners();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_cancel:
                // Cancel closes the dialog only when the flag is not "1". With a forced update the
                // press does nothing. The fade-out replaces the default exit animation.
                if (!versionInfo.getForce_update().equals("1")) {
                    finish();
                    overridePendingTransition(0,android.R.anim.fade_out);
                }
                break;
            case R.id.btn_confirm:
                // Action 8 is only the first request: its grant requests action 7, and only that
                // grant starts the download.
                PermissionHelper.requestPermission(this,8,permissionListener);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        handler = new ReloadHandler(UpdateNewActivityDialog.this);
        this.versionInfo = (AppVersionBean) getIntent().getSerializableExtra("VersionInfo");
        if (versionInfo==null){
            finish();
            return;
        }

        tvContent.setText(versionInfo.getUpdate_memo());
        tvTitle.setText("发现新版本 V" + versionInfo.getVersion());
        if (versionInfo.getForce_update().equals("1")) {
            forceUpdate = true;
        } else {
            forceUpdate = false;
        }


        courses = new ArrayList<>();
        mRvCourseDownload.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CourseDownloadAdapter(this, courses);

        mRvCourseDownload.setAdapter(adapter);

        // loadCourses must run first, because startApkDownloads reads the list it fills.
        loadCourses();
        startApkDownloads();
    }

    /**
     * Collects every entry of type "APK". Each URL comes from the attached download record when
     * there is one, or from the course URL otherwise, and the URLs go to FileDownloader.delete
     * with true. Entries with neither a record nor a URL are skipped.
     */
    private void startApkDownloads() {
        List<CoursePreviewInfo> apkDownloadFiles = new ArrayList<>();
        for (CoursePreviewInfo course : courses) {
            if (course.getCourseType().equals("APK")) {
                apkDownloadFiles.add(course);
            }
        }
        if (!b.a(apkDownloadFiles)) {
            List<String> urls = new ArrayList<String>();

            for (CoursePreviewInfo courseInfo : apkDownloadFiles) {
                if (courseInfo!=null){
                    if (courseInfo.getDownloadFileInfo()==null){
                        if (courseInfo.getCourseUrl()!=null) {
                            urls.add(courseInfo.getCourseUrl());
                        }
                    }else {
                        DownloadFileInfo downloadFileInfo = courseInfo.getDownloadFileInfo();
                        urls.add(downloadFileInfo.getUrl());
                    }
                }
            }
            if (!b.a(urls)) {
                FileDownloader.
                        delete(urls, true, new a() {
                            @Override
                            public void a(List<DownloadFileInfo> downloadFileInfoList) {
                            }

                            @Override
                            public void a(
                                    List<DownloadFileInfo> needCheckDownloadFileInfoList,
                                    List<DownloadFileInfo> downloadFileInfoListWithRepeatFile) {
                            }

                            @Override
                            public void a(
                                    List<DownloadFileInfo> willDeleteDownloadFileInfoListWithRepeatFile,
                                    List<DownloadFileInfo> downloadFileInfoListWithSameFilePath,
                                    List<DownloadFileInfo> downloadFileInfoListWithDir,
                                    DownloadFileInfo downloadFileInfo) {
                            }
                        });
            } else {
                showToast(getString(R.string.advanced_use__delete_failed));
            }

        }

    }

    /**
     * Reads every stored entry, and for entries of type "APK" attaches the database helper and
     * calls init before the adapter sees them.
     */
    private void loadCourses() {
        List<CoursePreviewInfo> newCourses = null;
        try {
            newCourses = DatabaseHelper.getHelper(this).getDao(CoursePreviewInfo.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            newCourses = null;
        } finally {
            if (newCourses != null) {
                for (CoursePreviewInfo oldCourse : newCourses) {
                    if (oldCourse != null && oldCourse.getCourseType().equals("APK")) {
                        oldCourse.setmCourseDbHelper(DatabaseHelper.getHelper(this));
                        oldCourse.init();
                    }
                }
                // Clearing and adding keeps the adapter's list reference; reassigning courses
                // would leave the adapter on the old list.
                this.courses.clear();
                this.courses.addAll(newCourses);
                adapter.notifyDataSetChanged();
            }else {
                showToast("获取数据失败！");
            }

        }

    }

    public void showToast(String msg) {
        if (toast == null) {
            // Concatenating with "" turns a null message into the text "null" rather than passing
            // null on.
            toast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + msg);
        }
        toast.show();
    }

    /**
     * Holds the activity only weakly, so a delayed message does not keep a closed dialog alive;
     * messages that arrive after the activity is gone are dropped.
     */
    private static class ReloadHandler extends Handler {

        WeakReference<UpdateNewActivityDialog> dialogRef;

        private ReloadHandler(UpdateNewActivityDialog dialog) {
            dialogRef = new WeakReference<UpdateNewActivityDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateNewActivityDialog dialog = dialogRef.get();
            if (dialog != null) {
                switch (msg.what) {
                    case 1:
                        // Message 1 arrives one second after a download starts. It reloads only
                        // when the list is still empty, since onDownloadFileCreated may already
                        // have filled it.
                        if (dialog.courses.size() == 0) {
                            dialog.loadCourses();
                        }
                        break;
                }
            }
        }
    }


    /**
     * Reached only after initViews succeeded, so adapter is set here; onDestroy unregisters both
     * listeners.
     */
    private void registerListeners() {
        adapter.setOnItemClickListener(new CourseDownloadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                installApk(position);

            }
        });
        FileDownloader.registerDownloadFileChangeListener(adapter);
        FileDownloader.registerDownloadFileChangeListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileDownloader.unregisterDownloadFileChangeListener(adapter);
        FileDownloader.unregisterDownloadFileChangeListener(this);
        // Null when confirm never reached action 7.
        if (apkCourse != null) {
            apkCourse.release();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means no default key handling, back navigation
        // included, runs while a forced update is pending.
        boolean downFlag =  !forceUpdate;
        return downFlag ? super.onKeyDown(keyCode, event) : downFlag;
    }


    private void installApk(int position) {
        // Looks up the download record by the tapped entry's course URL and goes on only when its
        // status is 5; otherwise the tap does nothing. The path is rebuilt from external storage,
        // a "LifeTaste" folder and the record's file name.
        DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(courses.get(position).getCourseUrl());
        if (downloadFileInfo != null && downloadFileInfo.getStatus() == 5) {
            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator +
                    "LifeTaste/"+ downloadFileInfo
                            .getFileName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // From API 24 a file URI handed to another app throws, so a content URI from the
            // FileProvider authority is used and the receiver is given read permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this,"com.prileto.lifetaste.lifetastefileprovider",file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {

                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults,permissionListener);
    }


    /**
     * Handles grants for the two actions started by confirm; any other action code is ignored.
     */
    private PermissionHelper.PickerCallback permissionListener = new PermissionHelper.PickerCallback() {
        @Override
        public void onPermissionGranted(int action) {
            switch (action) {
                case 7:
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // The previous entry is released before the new one replaces it, so only
                        // one entry is held at a time.
                        if (apkCourse != null) {apkCourse.release();}
                        String url = versionInfo.getApp_url();
                            // Builds the update entry from the version record's URL, with id "0"
                            // and type "APK", and then starts the download by that URL.
                            apkCourse = new CoursePreviewInfo("0", url, "", versionInfo.getVersion() + "安装包下载", "APK", DatabaseHelper.getHelper(UpdateNewActivityDialog.this));
                            FileDownloader.start(apkCourse.getCourseUrl());
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessageDelayed(message,1000);
                    } else {
                        Toast.makeText(UpdateNewActivityDialog.this, getString(R.string.nosdcard), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 8:
                    PermissionHelper.requestPermission(UpdateNewActivityDialog.this, 7,permissionListener);
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
        loadCourses();
    }

    /**
     * Updates trigger no reload here; the adapter is registered for the same events.
     */
    @Override
    public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
        loadCourses();
    }
}
