/*
 * Holds the one Room database over five entity tables and hands out one DAO per table; callers
 * reach it only through getInstance, which builds it lazily on the application context.
 */
package com.solrimex.qm.mode.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.library.base.BaseApp;
import com.solrimex.qm.mode.db.beans.DiskUploadBean;
import com.solrimex.qm.mode.db.beans.DownloadBean;
import com.solrimex.qm.mode.db.beans.MediaInfo;
import com.solrimex.qm.mode.db.beans.UploadBean;
import com.solrimex.qm.mode.db.beans.UserDirBean;

import unnamed.DiskUploadBeanDao;
import unnamed.DownloadBeanDao;
import unnamed.MediaInfoDao;
import unnamed.UploadBeanDao;
import unnamed.UserDirDao;

/**
 * 应用数据库，单例，建于应用 context 上。
 */
@Database(entities = {UploadBean.class, MediaInfo.class, DownloadBean.class, UserDirBean.class, DiskUploadBean.class},
        version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    // Volatile so a thread that skips the lock still sees a fully built instance; it is set once
    // and never cleared.
    private static volatile AppDataBase instance;

    public abstract UploadBeanDao getUploadBeanDao();

    public abstract MediaInfoDao getMediaInfoDao();

    public abstract DownloadBeanDao getDownloadBeanDao();

    public abstract UserDirDao getUserDirDao();

    public abstract DiskUploadBeanDao getDiskUploadBeanDao();

    public static AppDataBase getInstance() {
        if (instance == null) {
            synchronized (AppDataBase.class) {
                if (instance == null) {
                    // Checked again inside the lock because another thread may have built it while
                    // this one waited; allowMainThreadQueries lets DAO calls run on the UI thread
                    // without Room throwing.
                    instance = Room.databaseBuilder(BaseApp.Companion.getApp().getApplicationContext(),
                            AppDataBase.class, "appdatabase.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
