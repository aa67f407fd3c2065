/*
 * Links one downloadable course to its row in the tb_course table through ORMLite, and keeps that
 * row in step with the FileDownloader library's download records. Each instance registers itself
 * as a download-change listener in init() and stays registered until release() is called. Download
 * callbacks whose URL equals mCourseUrl save, confirm or delete the row through the DatabaseHelper
 * and cache the matching DownloadFileInfo. Callbacks for other URLs, or callbacks that arrive
 * while no helper is set, change nothing.
 */
package com.prileto.lifetaste.bean;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.prileto.lifetaste.db.helper.DatabaseHelper;

import java.sql.SQLException;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;

@DatabaseTable(tableName = "tb_course")
public class CoursePreviewInfo implements OnDownloadFileChangeListener {

    /**
     * 字段：下载链接，用于唯一标识课程
     */
    public static final String COLUMN_NAME_OF_FIELD_COURSE_URL = "course_url";

    /**
     * 下载的课程记录ID
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer mId;

    /**
     * 课程id
     */
    @DatabaseField(columnName = "course_id", canBeNull = false, unique = true)
    private String mCourseId;

    /**
     * 下载的课程链接
     */
    @DatabaseField(columnName = "course_url", canBeNull = false, unique = true)
    private String mCourseUrl;

    /**
     * 下载的课程封面链接
     */
    @DatabaseField(columnName = "course_cover_url")
    private String mCourseCoverUrl;

    /**
     * 下载的课程标题
     */
    @DatabaseField(columnName = "course_name")
    private String mCourseName;

    /**
     * 下载的课程类别
     */
    @DatabaseField(columnName = "course_type")
    private String mCourseType;

    /**
     * ormlite dbhelper
     */
    private DatabaseHelper mCourseDbHelper;

    /**
     * 文件下载信息
     */
    private DownloadFileInfo mDownloadFileInfo;

    /**
     * 是否打钩
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public DatabaseHelper getmCourseDbHelper() {
        return mCourseDbHelper;
    }

    public void setmCourseDbHelper(DatabaseHelper mCourseDbHelper) {
        this.mCourseDbHelper = mCourseDbHelper;
    }

    /**
     * ORMLite builds objects read from the table through this no-argument constructor. init() runs
     * before any field is filled, so mCourseUrl is still null, no download info is looked up, and
     * mCourseDbHelper stays null until setmCourseDbHelper is called.
     */
    private CoursePreviewInfo() {
        init();
    }

    public CoursePreviewInfo(String courseId,String courseUrl, String courseCoverUrl, String courseName, String courseType, DatabaseHelper dbHelper) {
        mCourseId=courseId;

        // Strips any query string by cutting at the last '?', so 'lesson.mp4?t=1' is stored as
        // 'lesson.mp4', and download callbacks must report this stripped URL to match. A null
        // courseUrl throws NullPointerException here.
        if(courseUrl.contains("?"))
            mCourseUrl=courseUrl.substring(0,courseUrl.lastIndexOf("?"));
        else
            mCourseUrl = courseUrl;
        mCourseCoverUrl = courseCoverUrl;
        mCourseName = courseName;
        mCourseType = courseType;
        mCourseDbHelper = dbHelper;

        init();
    }

    /**
     * 初始化内容
     */
    public void init() {
        // 注册文件下载变更监听器
        FileDownloader.registerDownloadFileChangeListener(this);

        // Skips the lookup for a null or empty URL, leaving mDownloadFileInfo null.
        if (!TextUtils.isEmpty(mCourseUrl)) {
            // 取得相应的文件下载信息
            mDownloadFileInfo = FileDownloader.getDownloadFile(mCourseUrl);
        }
    }

    /**
     * 注销相关资源
     */
    public void release() {
        // 反注册文件下载变更监听器
        FileDownloader.unregisterDownloadFileChangeListener(this);
    }

    public Integer getId() {
        return mId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getCourseUrl() {
        return mCourseUrl;
    }

    public String getCourseCoverUrl() {
        return mCourseCoverUrl;
    }

    public String getCourseName() {
        return mCourseName;
    }

    public String getCourseType() {
        return mCourseType;
    }

    public DownloadFileInfo getDownloadFileInfo() {
        return mDownloadFileInfo;
    }

    ////////////////////////////////////////// OnDownloadFileChangeListener implements //////////////////////////////////////////

    @Override
    public void onDownloadFileCreated(DownloadFileInfo fileInfo) {
        if (fileInfo == null || fileInfo.getUrl() == null) {
            return;
        }

        if (!fileInfo.getUrl().equals(mCourseUrl)) {
            // 不是同一个下载URL
            return;
        }

        try {
            if (mCourseDbHelper != null) {
                // For a new object mId is still null, so createOrUpdate inserts a row; the unique
                // course_id and course_url columns make a second insert for the same course fail
                // with SQLException.
                Dao.CreateOrUpdateStatus status = mCourseDbHelper.getDao(CoursePreviewInfo.class).createOrUpdate(this);
                if (status.isCreated() || status.isUpdated()) {
                    // 下载记录保存成功
                    mDownloadFileInfo = fileInfo;
                }
            }
        } catch (SQLException e) {
            // A failed save is only printed, and mDownloadFileInfo keeps its earlier value.
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFileUpdated(DownloadFileInfo fileInfo, Type type) {
        if (fileInfo == null || fileInfo.getUrl() == null) {
            return;
        }

        if (!fileInfo.getUrl().equals(mCourseUrl)) {
            // 不是同一个下载URL
            return;
        }

        // Only an update that arrives while nothing is cached reaches the database; later updates
        // return here and the cached object is not replaced.
        if (mDownloadFileInfo != null) {
            // 已经有下载记录，不必更新
            return;
        }

        try {
            if (mCourseDbHelper != null) {
                UpdateBuilder ub = mCourseDbHelper.getDao(CoursePreviewInfo.class).updateBuilder();
                // Sets course_url to the value it already has, so the row itself is unchanged and
                // the affected-row count acts as an existence check, 0 or 1 because course_url is
                // unique. The filter uses COLUMN_NAME_OF_FIELD_COURSE_URL, which must equal the
                // columnName of mCourseUrl for any row to match.
                ub.updateColumnValue(COLUMN_NAME_OF_FIELD_COURSE_URL, fileInfo.getUrl());
                ub.where().eq(COLUMN_NAME_OF_FIELD_COURSE_URL, fileInfo.getUrl());
                int result = ub.update();
                if (result == 1) {
                    mDownloadFileInfo = fileInfo;
                } else {
                    // 不存在记录，直接进行保存
                    Dao.CreateOrUpdateStatus status = mCourseDbHelper.getDao(CoursePreviewInfo.class).createOrUpdate(this);
                    if (status.isCreated() || status.isUpdated()) {
                        // 下载记录保存成功
                        mDownloadFileInfo = fileInfo;
                    }
                }
            }
        } catch (Exception e) {
            // This handler catches any Exception, not only SQLException, and only prints it.
            e.printStackTrace();
        }

    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo fileInfo) {
        if (fileInfo == null || fileInfo.getUrl() == null) {
            return;
        }

        if (!fileInfo.getUrl().equals(mCourseUrl)) {
            // 不是同一个下载URL
            return;
        }

        try {
            if (mCourseDbHelper != null) {
                DeleteBuilder db = mCourseDbHelper.getDao(CoursePreviewInfo.class).deleteBuilder();
                // Deletes by the stored mCourseUrl, which equals the event's URL after the check
                // above.
                db.where().eq(COLUMN_NAME_OF_FIELD_COURSE_URL, mCourseUrl);
                int result = db.delete();
                // When no row matched, the result is 0 and the cached info is kept.
                if (result == 1) {
                    mDownloadFileInfo = null;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
