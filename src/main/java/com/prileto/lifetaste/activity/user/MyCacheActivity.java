/*
 * Shows the courses saved in the local database, minus APK records, as a list of cached downloads
 * and lets the user select and delete them. initData builds the image options, list and adapter
 * and loads the rows. initListeners then registers the adapter and this activity with
 * FileDownloader so that created or deleted download files reload the list from the database. It
 * must run after initData because it uses adapter. The edit toggle puts the adapter in a
 * selectable mode and shows the bottom bar, where check-all sets every item's check flag and
 * delete asks for confirmation before handing the selected URLs to FileDownloader. courseList is
 * shared with the adapter, so it is refilled in place rather than replaced.
 */
package com.prileto.lifetaste.activity.user;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.DownloadCacheAdapter;
import com.prileto.lifetaste.db.helper.DatabaseHelper;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.CoursePreviewInfo;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.AlertDialogBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;

public class MyCacheActivity extends BaseAppCompatActivity implements OnDownloadFileChangeListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.rv_recyclerview)
    RecyclerView rvRecyclerview;
    @Bind(R.id.iv_check)
    ImageView ivCheck;
    @Bind(R.id.layout_check_all)
    LinearLayout layoutCheckAll;
    @Bind(R.id.layout_delete)
    LinearLayout layoutDelete;
    @Bind(R.id.layout_bottom)
    RelativeLayout layoutBottom;

    private MyApplication app;
    /**
     * True while edit mode is on; the selection listener ignores check changes otherwise.
     */
    boolean editMode;
    private DownloadCacheAdapter adapter;
    /**
     * The same list instance the adapter was given, so new rows must go in through clear and
     * addAll for notifyDataSetChanged to show them.
     */
    List<CoursePreviewInfo> courseList;

    LoadingDialog loadingDialog;
    DisplayImageOptions displayImageOptions;
    /**
     * Changed only by the check-all button; ticking items one by one updates the icon through the
     * selection listener but leaves this flag as it was.
     */
    boolean allChecked;

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end, and resume and pause, are paired across onResume and onPause under
        // the same page name.
        MobclickAgent.onPageStart("MyCacheActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "MyCacheActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCacheActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_cache);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        // Kept for the cancelAll call in onDestroy.
        app = (MyApplication) MyCacheActivity.this.getApplication();

        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        // Placeholder images cover loading, an empty URI and failure; RGB_565 uses two bytes per
        // pixel instead of four, halving the memory each decoded thumbnail takes.
        displayImageOptions = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.image_loading)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.image_no)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.image_error)
                // 设置加载前是否重置视图
                .resetViewBeforeLoading(true)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)
                // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        courseList = new ArrayList<>();
        // The adapter is attached before loadCourses, so the first notifyDataSetChanged reaches a
        // list that is already bound.
        rvRecyclerview.setLayoutManager((new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)));
        adapter = new DownloadCacheAdapter(this, courseList, displayImageOptions);
        rvRecyclerview.setAdapter(adapter);
        loadCourses();
    }

    @Override
    protected void initListeners() {
        //选中状态变化时更新全选图标
        adapter.setOnSelectionChangedListener(new DownloadCacheAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Scans every item, and any unchecked one turns the icon off: with 3 items and 2
                // ticked the false icon shows, and an empty list shows the true icon.
                if (editMode) {
                    boolean allCheck = true;
                    for (CoursePreviewInfo courses : courseList) {
                        if (!courses.isCheck()) allCheck = false;
                    }
                    ivCheck.setImageResource(allCheck ? R.mipmap.check_pay_type_true : R.mipmap.check_pay_type_false);
                }
            }
        });

        // Both registrations are undone in onDestroy. The adapter receives download status
        // callbacks and this activity receives file create, update and delete callbacks.
        FileDownloader.registerDownloadStatusListener(adapter);
        FileDownloader.registerDownloadFileChangeListener(MyCacheActivity.this);
    }

    @Override
    public void goBack() {
        MyCacheActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        if (app != null) app.cancelAll("MyCacheActivity");
        super.onDestroy();

        // Unregistering keeps FileDownloader from calling back into a destroyed activity or its
        // adapter.
        FileDownloader.unregisterDownloadStatusListener(adapter);
        FileDownloader.unregisterDownloadFileChangeListener(MyCacheActivity.this);
        if (adapter != null) {
            adapter.releaseAll();
        }
    }

    @Override
    public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
        //下载文件变化后重新加载列表
        loadCourses();
    }

    /**
     * Updates are ignored; only creation and deletion change which rows are loaded.
     */
    @Override
    public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {
    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
        //下载文件变化后重新加载列表
        loadCourses();
    }


    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.layout_check_all, R.id.layout_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                MyCacheActivity.this.finish();
                break;
            case R.id.tv_edit:
                // The button's own text holds the mode: the "管理" label enters edit mode, and any
                // other text leaves it.
                if (tvEdit.getText().toString().equals("管理")) {
                    editMode = true;
                    tvEdit.setText("完成");
                    layoutBottom.setVisibility(View.VISIBLE);
                } else {
                    editMode = false;
                    tvEdit.setText("管理");
                    layoutBottom.setVisibility(View.GONE);
                }
                // The adapter gets the new mode and redraws every row so the check boxes appear or
                // disappear.
                adapter.setSelectable(editMode);
                adapter.notifyDataSetChanged();
                break;
            case R.id.layout_check_all:
                // With nothing listed the press is ignored, and allChecked stays as it was.
                if (courseList.size() == 0) return;
                // Alternates on allChecked: one press ticks all items and the next clears them
                // all, then every row is redrawn.
                if (allChecked) {
                    allChecked = false;
                    ivCheck.setImageResource(R.mipmap.check_pay_type_false);
                    for (int i = 0; i < courseList.size(); i++) courseList.get(i).setCheck(false);
                    adapter.notifyDataSetChanged();
                } else {
                    allChecked = true;
                    ivCheck.setImageResource(R.mipmap.check_pay_type_true);
                    for (int i = 0; i < courseList.size(); i++) courseList.get(i).setCheck(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.layout_delete:
                // Counts the ticked items, and deleteChecked runs only when at least one is
                // ticked; for example, 5 items with none ticked do nothing.
                if (adapter.getItemCount() == 0) return;

                int count = 0;
                for (int i = 0; i < courseList.size(); i++) {
                    if (courseList.get(i).isCheck()) count++;
                }
                if (count != 0) deleteChecked();
                break;
        }
    }

    //读取数据库数据
    private void loadCourses() {
        // data stays null if the query throws, and the finally block then shows a failure toast
        // instead of clearing the list.
        List<CoursePreviewInfo> data = null;
        try {
            data = DatabaseHelper.getHelper(this).getDao(CoursePreviewInfo.class).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (data != null) {
                //排除APK类型的记录
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (data.get(i).getCourseType().equals("APK")) data.remove(i);
                }
                for (CoursePreviewInfo p : data) {
                    if (p != null) {
                        p.setmCourseDbHelper(DatabaseHelper.getHelper(MyCacheActivity.this));
                        p.init();
                    }
                }
                // The list is cleared and refilled only after a successful query, so a failed load
                // keeps the rows already shown.
                courseList.clear();
                courseList.addAll(data);
                adapter.notifyDataSetChanged();
            } else {
                showToast("获取数据失败！");
            }
        }
    }

    //删除已选择的
    private void deleteChecked() {
        // urls is final because the confirm button's callback captures it.
        final List<String> urls = new ArrayList<>();
        final List<CoursePreviewInfo> list = new ArrayList<>();
        for (CoursePreviewInfo info : courseList) {
            if (info.isCheck()) list.add(info);
        }
        if (org.wlf.filedownloader.e.b.a(list)) return;

        for (CoursePreviewInfo info : list) {
            if (info != null) {
                // A row without a download record falls back to its course URL, and a row with
                // neither is skipped, so urls can be shorter than list.
                if (info.getDownloadFileInfo() == null) {
                    if (info.getCourseUrl() != null) urls.add(info.getCourseUrl());
                } else {
                    urls.add(info.getDownloadFileInfo().getUrl());
                }
            }

        }
        if (org.wlf.filedownloader.e.b.a(urls)) {
            showToast(getString(R.string.advanced_use__delete_failed));
            return;
        }
        //提示用户是否删除
        String promptStr = String.format(getString(R.string.course_center__course_cache_delete_confirm), urls.size());
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMessage(promptStr)
                .setPositiveButton(getString(R.string.advanced_use__dialog_btn_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every collected URL goes to FileDownloader in one call, together with a
                        // callback.
                        FileDownloader.delete(urls, true, new org.wlf.filedownloader.listener.a() {
                            @Override
                            public void a(List<DownloadFileInfo> succeedList, List<DownloadFileInfo> notExistsList, List<DownloadFileInfo> notOnTaskList, DownloadFileInfo notChanged) {
                            }

                            @Override
                            public void a(List<DownloadFileInfo> succeedList) {
                            }

                            @Override
                            public void a(List<DownloadFileInfo> notExistsList, List<DownloadFileInfo> notOnTaskList) {
                                // This is the only one of the three callbacks with a body; it
                                // resets the check-all icon to unchecked.
                                ivCheck.setImageResource(R.mipmap.check_pay_type_false);
                            }
                        });
                    }
                })
                .setNegativeButton(getString(R.string.advanced_use__dialog_btn_cancel), new View.OnClickListener() {
                    // Cancelling leaves every check flag as it was.
                    @Override
                    public void onClick(View view) {
                    }
                })
                .show();
    }
}
