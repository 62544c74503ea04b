/*
 * Defines the concrete database for five tables: uploadalbum, mediainfo, downloadtbl, userdirlist
 * and diskuploadbean. createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite
 * helper factory. Through that delegate the database creates, drops, opens and validates the
 * tables. createInvalidationTracker watches the same five tables for change notifications, and
 * clearAllTables empties them in one transaction. Five DAO getters each build their implementation
 * on first use, passing this database, and cache it in a volatile field under a lock on this
 * instance, so every caller shares one DAO per table.
 */
package com.solrimex.qm.mode.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.MediaInfoDao;
import unnamed.MediaInfoDaoImpl;
import unnamed.UserDirDao;
import unnamed.DownloadBeanDao;
import unnamed.UserDirDaoImpl;
import unnamed.DownloadDaoImpl;
import unnamed.UploadBeanDao;
import unnamed.UploadDaoImpl;
import unnamed.DiskUploadBeanDao;
import unnamed.DiskUploadDaoImpl;

/**
 * Extends AppDataBase and supplies the open helper, invalidation tracker, table clearing,
 * migration and converter metadata, plus one cached DAO per table.
 */
@SuppressWarnings("unchecked")
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Holds the upload DAO once built. It stays null until getUploadBeanDao first runs, and it is
     * volatile so a thread that reads it without the lock still sees a fully constructed object.
     */
    private volatile UploadBeanDao _uploadBeanDao;

    /**
     * Cached media-info DAO, filled lazily by getMediaInfoDao in the same way as the upload DAO.
     */
    private volatile MediaInfoDao _mediaInfoDao;

    /**
     * Cached download DAO, filled lazily by getDownloadBeanDao.
     */
    private volatile DownloadBeanDao _downloadBeanDao;

    /**
     * Cached user-directory DAO, filled lazily by getUserDirDao.
     */
    private volatile UserDirDao _userDirDao;

    /**
     * Cached disk-upload DAO, filled lazily by getDiskUploadBeanDao.
     */
    private volatile DiskUploadBeanDao _diskUploadBeanDao;

    /**
     * Builds the SQLite open helper that the base class uses for every connection. The returned
     * helper does not open the file here; the delegate callbacks run when a database is first
     * requested from it.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is created with schema version 1. The two strings passed after it are the
        // identity hash and the legacy hash, and RoomOpenHelper checks the stored hash against
        // them on open. The first string must match the value written into room_master_table in
        // createAllTables, or an existing file is treated as a different schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs only when the database file is new, to build every table and then record the
            // schema hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Its id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never reuses the id of a
                // deleted row. Each NOT NULL column here must appear with notNull true in
                // onValidateSchema, or validation fails on the next open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `uploadalbum` (`mediainfoid` INTEGER, `filename` TEXT, `filepath` TEXT, `filesize` INTEGER, `mimetype` TEXT, `createtime` INTEGER, `pid` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `sha1` TEXT, `isvideo` INTEGER, `duration` INTEGER, `filesizeStr` TEXT NOT NULL, `upDirName` TEXT, `isHitPass` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uploadSuccessTime` INTEGER, `insertTime` INTEGER NOT NULL)");
                // Its id is a nullable INTEGER primary key with no AUTOINCREMENT. It still aliases
                // the SQLite rowid, so inserting a null id makes SQLite assign one, and ids freed
                // by deletes can be handed out again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `mediainfo` (`id` INTEGER, `filename` TEXT, `filepath` TEXT, `filesize` INTEGER, `duration` INTEGER, `mimetype` TEXT, `isvideo` INTEGER, `createtime` INTEGER, `thumbnailpath` TEXT, `latitude` REAL, `longitude` REAL, `width` INTEGER, `height` INTEGER, `pid` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `ischeck` INTEGER NOT NULL, `sha1` TEXT, `timestr` TEXT, PRIMARY KEY(`id`))");
                // Same id pattern as uploadalbum; filesizeStr, insertTime and downloadStatus are
                // the NOT NULL data columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `downloadtbl` (`filename` TEXT, `pid` INTEGER, `sha1` TEXT, `sha1_pre` TEXT, `size` INTEGER, `type` INTEGER, `ftype` INTEGER, `minitype` TEXT, `duration` INTEGER, `video_duration` TEXT, `albumName` TEXT, `filesizeStr` TEXT NOT NULL, `localpath` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `insertTime` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `downloadSuccessTime` INTEGER)");
                // Its id is declared NOT NULL inside a composite-style PRIMARY KEY clause, so rows
                // must supply an id rather than rely on AUTOINCREMENT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `userdirlist` (`id` INTEGER NOT NULL, `createattimelong` INTEGER, `createattimestr` TEXT, `filename` TEXT, `path` TEXT, `pid` INTEGER, `sha1` TEXT, `sha1_pre` TEXT, `size` INTEGER, `type` INTEGER, `isShare` INTEGER, `isShareFromMe` INTEGER, `ShareFrom` TEXT, `ftype` INTEGER, `updatattimelong` INTEGER, `minitype` TEXT, `video_duration` TEXT, `updatattimestr` TEXT, `localPath` TEXT, `vduration` INTEGER, `itemType` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Has the fewest columns of the five tables (ten). pid and uploadStatus are the
                // only NOT NULL data columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `diskuploadbean` (`filename` TEXT, `filepath` TEXT, `filesize` INTEGER, `pid` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `sha1` TEXT, `isvideo` INTEGER, `mimetype` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uploadSuccessTime` INTEGER)");
                // The bookkeeping table is created here too, so the hash row below can be written
                // inside the same creation pass.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one hash row even if this runs again. The stored
                // hash is what later opens compare against.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae615ac00f7152900bad8f548d5b3300')");
            }

            // Called when a migration path is missing and destructive migration is allowed. It
            // removes the five data tables, but room_master_table is left in place.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The drops use IF EXISTS, so a partly created schema can still be cleared without
                // error.
                _db.execSQL("DROP TABLE IF EXISTS `uploadalbum`");
                _db.execSQL("DROP TABLE IF EXISTS `mediainfo`");
                _db.execSQL("DROP TABLE IF EXISTS `downloadtbl`");
                _db.execSQL("DROP TABLE IF EXISTS `userdirlist`");
                _db.execSQL("DROP TABLE IF EXISTS `diskuploadbean`");
                // mCallbacks is null when no callback was registered on the builder. The indexed
                // loop visits callbacks in registration order and runs only after all tables are
                // gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a brand-new file, so registered callbacks see the
            // tables already created.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Each registered callback gets the same database handle, in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after creation or migration.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the invalidation tracker is set up and before
                // callbacks run, so both see an open database through the base class.
                mDatabase = _db;
                // Sets up the tracker's change-tracking state on this connection; queries that
                // depend on change notifications rely on this having happened.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called before any migration step runs.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers so migrations can alter tables freely.
                // The schema here defines no full-text tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing needs doing after migration for this schema, so the body is empty.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // For each table in turn, builds the expected TableInfo, reads the live one with
            // TableInfo.read and compares them. The first mismatch returns a failure whose message
            // names the table, its bean class and both layouts; later tables are not checked.
            // Column arguments are name, SQL type, notNull, primary-key position (0 means not in
            // the key), default value and origin. For example, uploadalbum id is (INTEGER, true,
            // 1): not null and first key column.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity 17 equals the number of columns in uploadalbum's CREATE statement.
                // Adding a column means changing the CREATE statement, this map and the schema
                // hash together.
                final HashMap<String, TableInfo.Column> _columnsUploadalbum = new HashMap<String, TableInfo.Column>(17);
                _columnsUploadalbum.put("mediainfoid", new TableInfo.Column("mediainfoid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("filesize", new TableInfo.Column("filesize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("mimetype", new TableInfo.Column("mimetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("createtime", new TableInfo.Column("createtime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("sha1", new TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("isvideo", new TableInfo.Column("isvideo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("filesizeStr", new TableInfo.Column("filesizeStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("upDirName", new TableInfo.Column("upDirName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("isHitPass", new TableInfo.Column("isHitPass", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("uploadSuccessTime", new TableInfo.Column("uploadSuccessTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUploadalbum.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty sets declare that uploadalbum has no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUploadalbum = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUploadalbum = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUploadalbum = new TableInfo("uploadalbum", _columnsUploadalbum, _foreignKeysUploadalbum, _indicesUploadalbum);
                // Reads the columns, keys and indices that SQLite actually holds for the table in
                // this file.
                final TableInfo _existingUploadalbum = TableInfo.read(_db, "uploadalbum");
                // On a mismatch the open fails with this message instead of running DAO queries
                // against an unexpected layout.
                if (!_infoUploadalbum.equals(_existingUploadalbum)) {
                    return new RoomOpenHelper.ValidationResult(false, "uploadalbum(com.solrimex.qm.mode.db.beans.UploadBean).\n"
                            + " Expected:\n" + _infoUploadalbum + "\n"
                            + " Found:\n" + _existingUploadalbum);
                }
                // mediainfo has 18 columns. Here id is (INTEGER, false, 1): it is the primary key
                // but nullable, matching its CREATE statement, which lacks NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsMediainfo = new HashMap<String, TableInfo.Column>(18);
                _columnsMediainfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("filesize", new TableInfo.Column("filesize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("mimetype", new TableInfo.Column("mimetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("isvideo", new TableInfo.Column("isvideo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("createtime", new TableInfo.Column("createtime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("thumbnailpath", new TableInfo.Column("thumbnailpath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("ischeck", new TableInfo.Column("ischeck", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("sha1", new TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMediainfo.put("timestr", new TableInfo.Column("timestr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMediainfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMediainfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMediainfo = new TableInfo("mediainfo", _columnsMediainfo, _foreignKeysMediainfo, _indicesMediainfo);
                final TableInfo _existingMediainfo = TableInfo.read(_db, "mediainfo");
                if (!_infoMediainfo.equals(_existingMediainfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "mediainfo(com.solrimex.qm.mode.db.beans.MediaInfo).\n"
                            + " Expected:\n" + _infoMediainfo + "\n"
                            + " Found:\n" + _existingMediainfo);
                }
                // downloadtbl has 17 columns; id, filesizeStr, insertTime and downloadStatus are
                // the not-null ones.
                final HashMap<String, TableInfo.Column> _columnsDownloadtbl = new HashMap<String, TableInfo.Column>(17);
                _columnsDownloadtbl.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("pid", new TableInfo.Column("pid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("sha1", new TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("sha1_pre", new TableInfo.Column("sha1_pre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("ftype", new TableInfo.Column("ftype", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("minitype", new TableInfo.Column("minitype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("video_duration", new TableInfo.Column("video_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("filesizeStr", new TableInfo.Column("filesizeStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("localpath", new TableInfo.Column("localpath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadtbl.put("downloadSuccessTime", new TableInfo.Column("downloadSuccessTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadtbl = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloadtbl = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDownloadtbl = new TableInfo("downloadtbl", _columnsDownloadtbl, _foreignKeysDownloadtbl, _indicesDownloadtbl);
                final TableInfo _existingDownloadtbl = TableInfo.read(_db, "downloadtbl");
                if (!_infoDownloadtbl.equals(_existingDownloadtbl)) {
                    return new RoomOpenHelper.ValidationResult(false, "downloadtbl(com.solrimex.qm.mode.db.beans.DownloadBean).\n"
                            + " Expected:\n" + _infoDownloadtbl + "\n"
                            + " Found:\n" + _existingDownloadtbl);
                }
                // userdirlist has 21 columns; id is not null and the only key column, and itemType
                // is the other not-null column.
                final HashMap<String, TableInfo.Column> _columnsUserdirlist = new HashMap<String, TableInfo.Column>(21);
                _columnsUserdirlist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("createattimelong", new TableInfo.Column("createattimelong", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("createattimestr", new TableInfo.Column("createattimestr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("pid", new TableInfo.Column("pid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("sha1", new TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("sha1_pre", new TableInfo.Column("sha1_pre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("size", new TableInfo.Column("size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("isShare", new TableInfo.Column("isShare", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("isShareFromMe", new TableInfo.Column("isShareFromMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("ShareFrom", new TableInfo.Column("ShareFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("ftype", new TableInfo.Column("ftype", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("updatattimelong", new TableInfo.Column("updatattimelong", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("minitype", new TableInfo.Column("minitype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("video_duration", new TableInfo.Column("video_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("updatattimestr", new TableInfo.Column("updatattimestr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("vduration", new TableInfo.Column("vduration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserdirlist.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserdirlist = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserdirlist = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserdirlist = new TableInfo("userdirlist", _columnsUserdirlist, _foreignKeysUserdirlist, _indicesUserdirlist);
                final TableInfo _existingUserdirlist = TableInfo.read(_db, "userdirlist");
                if (!_infoUserdirlist.equals(_existingUserdirlist)) {
                    return new RoomOpenHelper.ValidationResult(false, "userdirlist(com.solrimex.qm.mode.db.beans.UserDirBean).\n"
                            + " Expected:\n" + _infoUserdirlist + "\n"
                            + " Found:\n" + _existingUserdirlist);
                }
                // diskuploadbean has 10 columns and is checked last.
                final HashMap<String, TableInfo.Column> _columnsDiskuploadbean = new HashMap<String, TableInfo.Column>(10);
                _columnsDiskuploadbean.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiskuploadbean.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiskuploadbean.put("filesize", new TableInfo.Column("filesize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiskuploadbean.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiskuploadbean.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiskuploadbean.put("sha1", new TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiskuploadbean.put("isvideo", new TableInfo.Column("isvideo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiskuploadbean.put("mimetype", new TableInfo.Column("mimetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiskuploadbean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiskuploadbean.put("uploadSuccessTime", new TableInfo.Column("uploadSuccessTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDiskuploadbean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDiskuploadbean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDiskuploadbean = new TableInfo("diskuploadbean", _columnsDiskuploadbean, _foreignKeysDiskuploadbean, _indicesDiskuploadbean);
                final TableInfo _existingDiskuploadbean = TableInfo.read(_db, "diskuploadbean");
                if (!_infoDiskuploadbean.equals(_existingDiskuploadbean)) {
                    return new RoomOpenHelper.ValidationResult(false, "diskuploadbean(com.solrimex.qm.mode.db.beans.DiskUploadBean).\n"
                            + " Expected:\n" + _infoDiskuploadbean + "\n"
                            + " Found:\n" + _existingDiskuploadbean);
                }
                // Reached only when all five tables match, which lets the open proceed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ae615ac00f7152900bad8f548d5b3300", "6c31fdaa2d68784efc95772e41e8aaf7");
        // The helper configuration carries the context, database file name and the callback above.
        // The name comes straight from the DatabaseConfiguration.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Uses whichever helper factory the configuration holds, so the same callback works with
        // any SupportSQLiteOpenHelper implementation.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * The listed table names must match the CREATE statements exactly. The tracker can only report
     * changes for tables named here, so a new table needs adding both here and in createAllTables.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no full-text shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "uploadalbum","mediainfo","downloadtbl","userdirlist","diskuploadbean");
    }

    /**
     * Empties all five tables and then compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the base class was configured to allow
        // main-thread queries.
        super.assertNotMainThread();
        // Obtains the writable database first, so a failure to open happens before any transaction
        // is started.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction, so observers never see some tables cleared
            // and others not. If any delete throws, setTransactionSuccessful is skipped and the
            // transaction rolls back.
            super.beginTransaction();
            // The tables have no foreign keys between them, so the order of the deletes does not
            // affect the outcome.
            _db.execSQL("DELETE FROM `uploadalbum`");
            _db.execSQL("DELETE FROM `mediainfo`");
            _db.execSQL("DELETE FROM `downloadtbl`");
            _db.execSQL("DELETE FROM `userdirlist`");
            _db.execSQL("DELETE FROM `diskuploadbean`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete failed, so the transaction is always closed; it commits only
            // if setTransactionSuccessful was reached.
            super.endTransaction();
            // A full checkpoint flushes the write-ahead log into the main file before compaction.
            // The returned cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open on this connection. In that case the freed pages stay in the file.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No automatic migrations are defined, so the list is empty whatever specs are passed in.
     */
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // A fresh empty set: no auto-migration spec classes have to be supplied on the builder.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps each DAO interface to the converter classes its implementation declares it needs. The
     * base class can then check that every required converter was supplied before handing out a
     * DAO.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each entry pairs an interface with its own implementation's static list, so a DAO whose
        // converters change only affects its own entry.
        _typeConvertersMap.put(MediaInfoDao.class, MediaInfoDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(UploadBeanDao.class, UploadDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DownloadBeanDao.class, DownloadDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DiskUploadBeanDao.class, DiskUploadDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(UserDirDao.class, UserDirDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking. The unsynchronized read returns the cached DAO on the fast path. A
     * null result falls into a block locked on this instance, which checks again so that two
     * racing threads build only one UploadDaoImpl, and both return that same instance.
     */
    @Override
    public UploadBeanDao getUploadBeanDao() {
        if (_uploadBeanDao != null) {
            return _uploadBeanDao;
        } else {
            synchronized(this) {
                if(_uploadBeanDao == null) {
                    _uploadBeanDao = new UploadDaoImpl(this);
                }
                return _uploadBeanDao;
            }
        }
    }

    /**
     * Same lazy, locked construction as getUploadBeanDao, producing one MediaInfoDaoImpl per
     * database instance.
     */
    @Override
    public MediaInfoDao getMediaInfoDao() {
        if (_mediaInfoDao != null) {
            return _mediaInfoDao;
        } else {
            synchronized(this) {
                if(_mediaInfoDao == null) {
                    _mediaInfoDao = new MediaInfoDaoImpl(this);
                }
                return _mediaInfoDao;
            }
        }
    }

    /**
     * Same pattern, producing one DownloadDaoImpl per database instance.
     */
    @Override
    public DownloadBeanDao getDownloadBeanDao() {
        if (_downloadBeanDao != null) {
            return _downloadBeanDao;
        } else {
            synchronized(this) {
                if(_downloadBeanDao == null) {
                    _downloadBeanDao = new DownloadDaoImpl(this);
                }
                return _downloadBeanDao;
            }
        }
    }

    /**
     * Same pattern, producing one UserDirDaoImpl per database instance.
     */
    @Override
    public UserDirDao getUserDirDao() {
        if (_userDirDao != null) {
            return _userDirDao;
        } else {
            synchronized(this) {
                if(_userDirDao == null) {
                    _userDirDao = new UserDirDaoImpl(this);
                }
                return _userDirDao;
            }
        }
    }

    /**
     * Same pattern, producing one DiskUploadDaoImpl per database instance. All five getters lock
     * on this same object, so first-time construction of different DAOs is serialized too.
     */
    @Override
    public DiskUploadBeanDao getDiskUploadBeanDao() {
        if (_diskUploadBeanDao != null) {
            return _diskUploadBeanDao;
        } else {
            synchronized(this) {
                if(_diskUploadBeanDao == null) {
                    _diskUploadBeanDao = new DiskUploadDaoImpl(this);
                }
                return _diskUploadBeanDao;
            }
        }
    }
}
