/*
 * Opens the course database through ORMLite. getHelper shares one instance; ORMLite calls onCreate
 * on first open and onUpgrade when DATABASE_VERSION rises.
 */
package com.prileto.lifetaste.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prileto.lifetaste.bean.CoursePreviewInfo;

import java.sql.SQLException;

/**
 * ORMLite database of the course downloads (table tb_course of CoursePreviewInfo). One instance
 * per process, on the application context.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "lifetaste_course.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads cannot both see null and build two helpers. Using the
     * application context keeps the helper from holding on to an Activity.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // SQLException is checked and onCreate cannot throw it, so it is rethrown unchecked,
            // and a failure to create the table aborts the open.
            TableUtils.createTableIfNotExists(connectionSource, CoursePreviewInfo.class);
        } catch (SQLException e) {
            throw new IllegalStateException("cannot create tb_course", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // createTableIfNotExists leaves an existing table untouched, so an upgrade only adds the
        // table when it is missing and alters no columns.
        onCreate(database, connectionSource);
    }
}
