/*
 * Prompts the user to update using an AppVersionBean passed as "VersionInfo", downloads the APK
 * once permission is granted, shows its progress and opens the installer. Confirm requests
 * permission with code 8, and granting it requests code 7. Granting code 7 either installs a
 * finished task or, on the first tap, builds downloadTask and calls startDownload. startDownload
 * creates the downloader inside a callback handed to appThread and attaches downloadListener,
 * which moves the progress bar and calls installApk when the size it is given equals
 * downloadTask.h(). installApk opens the file only when its package name and signatures match the
 * running app. A force_update value of "1" blocks Back and Cancel.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.d.c;
import com.ab.d.d;
import com.ab.f.f;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.AppVersionBean;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class UpdateAvtivityDialog extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.tv_download_tips)
    TextView tvDownloadTips;
    @Bind(R.id.pb_download)
    ProgressBar npbDownload;
    private boolean forceUpdate = false;
    /**
     * Stays null until the first granted code-7 request. The code-7 branch uses null to tell a
     * first tap from a later one, and a failed downloader setup sets it back to null so that the
     * next tap starts over.
     */
    private d downloadTask;
    //服务器信息
    private AppVersionBean versionInfo;

    private boolean downloadStarted = false;

    //下载器集合
    private HashMap<String, c> downloaders = null;

    /**
     * Computes the percentage as 100 * downloadSize / downloadTask.h() in long arithmetic. For
     * example, 512 against an h() of 2048 gives 25. The bar is updated only when that value
     * differs from its current progress. The h() != 0 check avoids dividing by zero.
     */
    com.ab.d.a_2 downloadListener = new com.ab.d.a_2() {
        @Override
        public void a(long downloadSize) {
            //正在下载

            if (downloadTask.h() != 0) {

                // 获取当前百分比
                final int percent = (int) ((100 * downloadSize) / downloadTask.h());

                // 判断与当前进度是否存在变化
                if (percent != npbDownload.getProgress()) {
                    npbDownload.post(new Runnable() {
                        @Override
                        public void run() {
                            npbDownload.setProgress(percent);
                        }
                    });
                }

                // 判断下载是否完成
                if (downloadTask.h() == downloadSize) {
                    // Completion needs exact equality with h(). a(1) is then called and installApk
                    // runs straight from this callback.
                    System.out.println("下载完成");
                    downloadTask.a(1);

                    tvDownloadTips.post(new Runnable() {
                        @Override
                        public void run() {
                            tvDownloadTips.setText(R.string.download_complete);
                        }
                    });
                    installApk();
                    if (forceUpdate) {
                    }
                }
            }
        }
    };
    private PermissionHelper.PickerCallback permissionListener = new PermissionHelper.PickerCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Code 7: while progress is strictly between 0 and 100 the tap is ignored. Otherwise
            // an existing task is installed only if d() returns 1, and an existing task in any
            // other state is left untouched.
            switch (requestCode) {
                case 7:
                    //存储权限已获得
                    if (npbDownload.getProgress() < 100 && npbDownload.getProgress() > 0) {
                        //下载中
                    } else {
                        if (downloadTask != null) {//非首次点击安装
                            //判断下载任务的下载显示
                            if (downloadTask.d() == 1) {
                                tvDownloadTips.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvDownloadTips.setText(R.string.download_complete);
                                    }
                                });

                                System.out.println("已经下载完成！");
                                installApk();

                            }
                        } else {//首次
                            // First tap: shows the progress views, creates the downloaders map
                            // before startDownload needs it, then configures the task and starts
                            // it.
                            npbDownload.setVisibility(View.VISIBLE);//npb下载可见
                            tvDownloadTips.setVisibility(View.VISIBLE);
                            downloaders = new HashMap<String, c>();
                            //下载
                            setupDownloadTask(versionInfo);
                            startDownload();

                        }
                    }

                    break;
                // Granting code 8 immediately asks for code 7, so a download starts only after
                // both are granted.
                case 8:
                    PermissionHelper.requestPermission(UpdateAvtivityDialog.this, 7, permissionListener);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_update);
        ButterKnife.bind(this);
        // initData writes into tvContent and tvTitle, so it has to run after ButterKnife.bind.
        initData();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel is ignored while progress is strictly between 0 and 100. Otherwise it closes
            // only for a non-forced update: progress 0 with force_update "0" finishes, while "1"
            // keeps the dialog open.
            case R.id.btn_cancel:
                //正在下载
                if ((npbDownload.getProgress() < 100 && npbDownload.getProgress() > 0)) {

                } else {
                    //非强制更新
                    if (!versionInfo.getForce_update().equals("1")) {
                        finish();
                    }
                }
                break;
            case R.id.btn_confirm:
                PermissionHelper.requestPermission(this, 8, permissionListener);
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without the extra, the screen closes straight away. The click and permission paths read
        // versionInfo and expect it to be set.
        versionInfo = (AppVersionBean) getIntent().getSerializableExtra("VersionInfo");
        if (versionInfo == null) {
            finish();
            return;
        }
        tvContent.setText(versionInfo.getUpdate_memo());
        tvTitle.setText("发现新版本 V" + versionInfo.getVersion());
        if (versionInfo.getForce_update().equals("1")) {
            //强制更新
            forceUpdate = true;
        } else {
            //正常更新
            forceUpdate = false;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //强制更新时 禁止点击返回键
        if (forceUpdate) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    protected void onDestroy() {
        // Stops any running downloader before the activity goes away.
        pauseDownloads();
        super.onDestroy();
    }

    /**
     * 实例化下载任务
     */
    private void setupDownloadTask(AppVersionBean versionInfo) {

        // Builds a fresh task from the app name, the version's app URL and ".apk". It then passes
        // 1 to a() when g() equals a nonzero h(), and 3 otherwise.
        downloadTask = new d();
        downloadTask.a(getResources().getString(R.string.app_name));
        downloadTask.b("");
        downloadTask.a(0);
        downloadTask.c(versionInfo.getApp_url());
        downloadTask.d(".apk");

        //状态判断
        if (downloadTask != null) {
            // 已下载大小=下载任务大小，且不等于0，则认为是已下载完成
            if (downloadTask.g() == downloadTask.h() && downloadTask.h() != 0) {
                downloadTask.a(1);
            } else {
                downloadTask.a(3);
            }
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        //SD卡未插入
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage only a toast is shown, and the task is left as it
            // was.
            Toast.makeText(getApplicationContext(),
                    getString(R.string.nosdcard),
                    Toast.LENGTH_SHORT).show();
            // 如果下载任务未开始或已暂停
        } else if (downloadTask.d() == 0
                || downloadTask.d() == 3) {
            // Branch for d() returning 0 or 3: calls a(2), then hands fileRequest to appThread.
            // The downloader is created later, inside fileRequest's a() callback.
            downloadTask.a(2);

            final f appThread = new f();
            final com.ab.f.a_2 fileRequest = new com.ab.f.a_2();
            //关键 网络请求并写入本地文件
            fileRequest.a = new com.ab.f.c() {

                @Override
                public void a() {

                    System.out.println("开始下载apk");
                    try {

                        int sid = com.ab.g.c.b(downloadTask.e());
                        downloadTask.b(sid);

                        // The downloader is stored under e() before the listener is attached, so
                        // both the d() == 2 branch and pauseDownloads can find it by that key.
                        c downloader = new c(getApplicationContext(), downloadTask, 4); // 线程数：4
                        downloaders.put(downloadTask.e(), downloader);
                        downloader.a(downloadListener);
                    } catch (Exception e) {
                        // Setting downloadTask back to null sends the next granted code-7 request
                        // through the first-tap branch, which rebuilds the task.
                        e.printStackTrace();
                        //下载器创建失败，允许再次点击重新开始
                        downloadTask = null;
                    }
                }

                @Override
                public void b() {

                }
            };
            appThread.a(fileRequest);
            //暂停下载
        } else if (downloadTask.d() == 2) {
            // Branch for d() returning 2: calls a(0), stops the stored downloader and its dao with
            // false, and removes the map entry only when dao is non-null.
            downloadTask.a(0);
            c downloader = downloaders.get(downloadTask.e());
            if (null != downloader) {
                downloader.a(false);
                com.ab.d.b dao = downloader.a();
                if (dao != null) {
                    dao.a(false);
                    downloaders.remove(downloadTask.e());
                }
            }

            //安装
        } else if (downloadTask.d() == 1) {
            tvDownloadTips.post(new Runnable() {
                @Override
                public void run() {
                    tvDownloadTips.setText(R.string.download_complete);
                }
            });
            installApk();

        }
    }

    /**
     * 安装下载后的apk文件
     */
    private void installApk() {
        // 获取当前文件的绝对路径
        String fileEx = com.ab.g.c.d(downloadTask
                .e());
        File file = new File(Environment.getExternalStorageDirectory()
                .getPath() + File.separator + com.ab.g.c.b() + fileEx);
        // Returns without opening anything, and without telling the user, when the file doesn't
        // pass the check.
        if (!isSignedLikeThisApp(file)) {
            return;
        }
        // SDK_INT above M means API 24 and later, where handing a file URI to another app throws.
        // There the file is shared as a FileProvider content URI, with a read grant so the
        // installer can open it.
        if (Build.VERSION.SDK_INT >Build.VERSION_CODES.M ){//Android 7.0及以上
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //参数2需要与androidmainfest中的authorities属性中的内容一致
            Uri apkUri = FileProvider.getUriForFile(
                    this,
                    "com.prileto.lifetaste.lifetastefileprovider", file);
            intent.setDataAndType(apkUri,    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        }else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }


    /**
     * 判断apk文件的包名与签名是否与当前应用一致
     */
    private boolean isSignedLikeThisApp(File file) {
        // Fails when the archive can't be parsed, carries no signatures, or has a different
        // package name. The two signature arrays are compared as sets, so order and repeats don't
        // matter: installed {A} against archive {A, A} matches, while {A} against {A, B} does not.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 停止下载
     */
    private void pauseDownloads() {
        // downloaders is null until the first download begins, so a dialog closed without
        // downloading does nothing here. Unlike the d() == 2 branch, this leaves entries in the
        // map and doesn't change the task.
        if (downloaders == null) {
            return;
        }

        for (Map.Entry<String, c> entry : downloaders.entrySet()) {
            c downloader = entry.getValue();
            if (null != downloader) {
                downloader.a(false);
                com.ab.d.b dao = downloader.a();
                if (dao != null) {
                    dao.a(false);
                }
            }
        }
    }

    /**
     * 回调监听请求权限结果
     *
     * @param permissions  存放权限的字符串数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands every result to PermissionHelper together with permissionListener, which is where
        // the code 7 and code 8 handling runs.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }
}
