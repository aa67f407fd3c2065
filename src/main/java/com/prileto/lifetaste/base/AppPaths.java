package com.prileto.lifetaste.base;

import android.os.Environment;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.mygsonlibrary.store.StorageUtils;

import java.io.File;

/**
 * 文件路径与固定数据
 */
public class AppPaths {

    /** the app's folder on external storage; a direct child, so File.mkdir() can create it */
    private static final String APP_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + StorageUtils.getAppDirName();

    /** 缓存目录, emptied by "clear cache" */
    public static final String CACHE_DIR = APP_DIR + File.separator + "cache";

    /** 图片目录: the compressed copies of photos that are uploaded */
    public static final String IMAGE_DIR = APP_DIR;

    /** 拍照目录: photos taken with the camera */
    public static final String CAMERA_DIR = APP_DIR + File.separator + "camera";

    /** 默认头像 of the people shown on a home card; cards pick random indices 0..24 */
    public static final int[] headImages = {
            R.mipmap.head_portrait0,
            R.mipmap.head_portrait1,
            R.mipmap.head_portrait2,
            R.mipmap.head_portrait3,
            R.mipmap.head_portrait4,
            R.mipmap.head_portrait5,
            R.mipmap.head_portrait6,
            R.mipmap.head_portrait7,
            R.mipmap.head_portrait8,
            R.mipmap.head_portrait9,
            R.mipmap.head_portrait10,
            R.mipmap.head_portrait11,
            R.mipmap.head_portrait12,
            R.mipmap.head_portrait13,
            R.mipmap.head_portrait14,
            R.mipmap.head_portrait15,
            R.mipmap.head_portrait16,
            R.mipmap.head_portrait17,
            R.mipmap.head_portrait18,
            R.mipmap.head_portrait19,
            R.mipmap.head_portrait20,
            R.mipmap.head_portrait21,
            R.mipmap.head_portrait22,
            R.mipmap.head_portrait23,
            R.mipmap.head_portrait24
    };

    /** 播放倍速, stepped through in order; speeds[0] is the normal speed */
    public static final float[] speeds = {1.0f, 1.25f, 1.5f, 2.0f};
}
