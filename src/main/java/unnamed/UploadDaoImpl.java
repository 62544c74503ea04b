/*
 * Stores upload records in the SQLite table uploadalbum through Room and turns rows back into
 * UploadBean objects across seventeen columns. The constructor builds, over one shared
 * RoomDatabase, an insert adapter, a delete-by-id adapter and five reusable SQL statements. Write
 * methods acquire one of these, bind arguments, and run it inside a transaction that is always
 * ended in a finally block. Read methods borrow a pooled RoomSQLiteQuery, find columns by name,
 * and rebuild each bean from an eleven-argument constructor plus setters for the remaining six
 * columns. Every method first asserts that it is not inside a suspending transaction, so all calls
 * block the calling thread.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrimex.qm.mode.db.beans.UploadBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadDaoImpl implements UploadBeanDao {
  // The database that every adapter and statement below is bound to; each write method begins and
  // ends its transaction here.
  public final RoomDatabase __db;

  // Writes whole beans with INSERT OR REPLACE, so a row that conflicts on a unique key is replaced
  // instead of making the insert fail.
  public final EntityInsertionAdapter<UploadBean> __insertionAdapterOfUploadBean;

  // Deletes rows by the id column alone; every other field of the passed bean is ignored.
  public final EntityDeletionOrUpdateAdapter<UploadBean> __deletionAdapterOfUploadBean;

  // Reusable statement that sets the status, success time and hit flag of one row chosen by id;
  // used by updateStatusAndTime.
  public final SharedSQLiteStatement __preparedStmtOfUpdateStatusAndTime;

  // Reusable statement that moves every row from one status value to another; used by
  // replaceStatus.
  public final SharedSQLiteStatement __preparedStmtOfUpdateStatusByStatus;

  // Reusable statement that sets sha1 for the single row whose id matches.
  public final SharedSQLiteStatement __preparedStmtOfUpdateSha1ById;

  // Reusable statement that sets sha1 on every row sharing a mediainfoid; used by
  // updateSha1ByMediaInfoId.
  public final SharedSQLiteStatement __preparedStmtOfUpdateSha1ByMediaInfoId;

  // Reusable statement that empties the table; used by deleteAll.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UploadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadBean = new EntityInsertionAdapter<UploadBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a bean whose id is still 0 is inserted
        // with no explicit id, while a bean with id 42 is written with id 42 and, under OR
        // REPLACE, replaces a row it conflicts with.
        return "INSERT OR REPLACE INTO `uploadalbum` (`mediainfoid`,`filename`,`filepath`,`filesize`,`mimetype`,`createtime`,`pid`,`uploadStatus`,`sha1`,`isvideo`,`duration`,`filesizeStr`,`upDirName`,`isHitPass`,`id`,`uploadSuccessTime`,`insertTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadBean value) {
        if (value.getMediainfoid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMediainfoid());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilePath());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFileSize());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMimeType());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreateTime());
        }
        // pid and uploadStatus have no null branch because their getters are bound straight to
        // bindLong.
        stmt.bindLong(7, value.getPid());
        stmt.bindLong(8, value.getUploadStatus());
        if (value.getSha1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSha1());
        }
        // The nullable Boolean is kept in three states: true is stored as 1, false as 0, and null
        // as SQL NULL, so the read methods can bring back null.
        final Integer _tmp;
        if (value.isVideo() == null) {
          _tmp = null;
        } else {
          _tmp = value.isVideo() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDuration());
        }
        if (value.getFilesizeStr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFilesizeStr());
        }
        if (value.getUpDirName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUpDirName());
        }
        // Same three-state mapping as isvideo, for the hit flag in column 14.
        final Integer _tmp_1;
        if (value.isHitPass() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isHitPass() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        // Placeholder 15 is the one wrapped in nullif, so an id of 0 here reaches the table as
        // NULL.
        stmt.bindLong(15, value.getId());
        if (value.getUploadSuccessTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getUploadSuccessTime());
        }
        // insertTime is a primitive, so a bean that never set it stores its default value rather
        // than NULL.
        stmt.bindLong(17, value.getInsertTime());
      }
    };
    this.__deletionAdapterOfUploadBean = new EntityDeletionOrUpdateAdapter<UploadBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `uploadalbum` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateStatusAndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument order is status, success time, hit flag, then id; updateStatusAndTime binds
        // them in exactly that order.
        final String _query = "update uploadalbum set uploadStatus =?,uploadSuccessTime=?,isHitPass=? where id=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusByStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new status and the second the old one, the reverse of
        // replaceStatus's parameter order.
        final String _query = "update uploadalbum set uploadStatus =? where uploadStatus=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSha1ById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update uploadalbum set sha1 =? where id=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSha1ByMediaInfoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on mediainfoid rather than id, so one call can change several rows.
        final String _query = "update uploadalbum set sha1 =? where mediainfoid=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM uploadalbum";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UploadBean bean) {
    // The single insert runs in its own transaction; if it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<UploadBean> bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(final ArrayList<UploadBean> deleteBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUploadBean.handleMultiple(deleteBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countByStatus(final int status) {
    final String _sql = "select count(*) from uploadalbum where uploadStatus =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    // false takes the cursor as it is, without first copying it into memory, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) yields one row even for an empty table, giving 0; the else branch only covers a
      // cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateStatusAndTime(final long id, final int status, final long time,
      final boolean isHitPass) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to its owner even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusAndTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 3;
    final int _tmp = isHitPass ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusAndTime.release(_stmt);
    }
  }

  @Override
  public void replaceStatus(final int oldStatus, final int newStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldStatus);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusByStatus.release(_stmt);
    }
  }

  @Override
  public void updateSha1ByMediaInfoId(final long mediaInfoId, final String sha1Result) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSha1ByMediaInfoId.acquire();
    int _argIndex = 1;
    if (sha1Result == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sha1Result);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mediaInfoId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSha1ByMediaInfoId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public UploadBean getById(final long id) {
    final String _sql = "select * from uploadalbum  where id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because the query is select *, so column order in the table
      // does not matter; a missing column makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfMediainfoid = CursorUtil.getColumnIndexOrThrow(_cursor, "mediainfoid");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimetype");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isvideo");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFilesizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesizeStr");
      final int _cursorIndexOfUpDirName = CursorUtil.getColumnIndexOrThrow(_cursor, "upDirName");
      final int _cursorIndexOfIsHitPass = CursorUtil.getColumnIndexOrThrow(_cursor, "isHitPass");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUploadSuccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadSuccessTime");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertTime");
      final UploadBean _result;
      // moveToFirst returning false means no row matched, which leads to the null result.
      if (_cursor.moveToFirst()) {
        final Long _tmpMediainfoid;
        if (_cursor.isNull(_cursorIndexOfMediainfoid)) {
          _tmpMediainfoid = null;
        } else {
          _tmpMediainfoid = _cursor.getLong(_cursorIndexOfMediainfoid);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        final long _tmpPid;
        _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpSha1;
        if (_cursor.isNull(_cursorIndexOfSha1)) {
          _tmpSha1 = null;
        } else {
          _tmpSha1 = _cursor.getString(_cursorIndexOfSha1);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVideo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        }
        final Boolean _tmpIsVideo;
        if (_tmp == null) {
          _tmpIsVideo = null;
        } else {
          // Any non-zero stored value reads back as true, so 1 becomes true and 0 becomes false,
          // while NULL stays null.
          _tmpIsVideo = _tmp != 0;
        }
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        // The constructor takes only the first eleven columns; filesizeStr, upDirName, isHitPass,
        // id, uploadSuccessTime and insertTime have to be set after it, in the steps below.
        _result = new UploadBean(_tmpMediainfoid,_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpMimeType,_tmpCreateTime,_tmpPid,_tmpUploadStatus,_tmpSha1,_tmpIsVideo,_tmpDuration);
        final String _tmpFilesizeStr;
        if (_cursor.isNull(_cursorIndexOfFilesizeStr)) {
          _tmpFilesizeStr = null;
        } else {
          _tmpFilesizeStr = _cursor.getString(_cursorIndexOfFilesizeStr);
        }
        _result.setFilesizeStr(_tmpFilesizeStr);
        final String _tmpUpDirName;
        if (_cursor.isNull(_cursorIndexOfUpDirName)) {
          _tmpUpDirName = null;
        } else {
          _tmpUpDirName = _cursor.getString(_cursorIndexOfUpDirName);
        }
        _result.setUpDirName(_tmpUpDirName);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsHitPass)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsHitPass);
        }
        final Boolean _tmpIsHitPass;
        if (_tmp_1 == null) {
          _tmpIsHitPass = null;
        } else {
          _tmpIsHitPass = _tmp_1 != 0;
        }
        _result.setHitPass(_tmpIsHitPass);
        final long _tmpId;
        // id and insertTime are read with getLong and no null check, so a NULL there would come
        // back as 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpUploadSuccessTime;
        if (_cursor.isNull(_cursorIndexOfUploadSuccessTime)) {
          _tmpUploadSuccessTime = null;
        } else {
          _tmpUploadSuccessTime = _cursor.getLong(_cursorIndexOfUploadSuccessTime);
        }
        _result.setUploadSuccessTime(_tmpUploadSuccessTime);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        // The result object is only complete once this last setter has run.
        _result.setInsertTime(_tmpInsertTime);
      } else {
        _result = null;
      }
      // The finally block below closes the cursor and releases the pooled query before the caller
      // gets the bean.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadBean> getByStatus(final int status) {
    final String _sql = "select * from uploadalbum where uploadStatus =?  order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMediainfoid = CursorUtil.getColumnIndexOrThrow(_cursor, "mediainfoid");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimetype");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isvideo");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFilesizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesizeStr");
      final int _cursorIndexOfUpDirName = CursorUtil.getColumnIndexOrThrow(_cursor, "upDirName");
      final int _cursorIndexOfIsHitPass = CursorUtil.getColumnIndexOrThrow(_cursor, "isHitPass");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUploadSuccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadSuccessTime");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertTime");
      // The list is presized from the cursor's row count, so it does not grow while rows are
      // added.
      final List<UploadBean> _result = new ArrayList<UploadBean>(_cursor.getCount());
      // moveToNext starts before the first row, so each pass reads one row and the loop stops
      // after the last.
      while (_cursor.moveToNext()) {
        final UploadBean _item;
        final Long _tmpMediainfoid;
        if (_cursor.isNull(_cursorIndexOfMediainfoid)) {
          _tmpMediainfoid = null;
        } else {
          _tmpMediainfoid = _cursor.getLong(_cursorIndexOfMediainfoid);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final Long _tmpFileSize;
        if (_cursor.isNull(_cursorIndexOfFileSize)) {
          _tmpFileSize = null;
        } else {
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        }
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        final long _tmpPid;
        _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpSha1;
        if (_cursor.isNull(_cursorIndexOfSha1)) {
          _tmpSha1 = null;
        } else {
          _tmpSha1 = _cursor.getString(_cursorIndexOfSha1);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVideo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        }
        final Boolean _tmpIsVideo;
        if (_tmp == null) {
          _tmpIsVideo = null;
        } else {
          _tmpIsVideo = _tmp != 0;
        }
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        // Each row is built the same way as in getById: constructor for eleven columns, then six
        // setters.
        _item = new UploadBean(_tmpMediainfoid,_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpMimeType,_tmpCreateTime,_tmpPid,_tmpUploadStatus,_tmpSha1,_tmpIsVideo,_tmpDuration);
        final String _tmpFilesizeStr;
        if (_cursor.isNull(_cursorIndexOfFilesizeStr)) {
          _tmpFilesizeStr = null;
        } else {
          _tmpFilesizeStr = _cursor.getString(_cursorIndexOfFilesizeStr);
        }
        _item.setFilesizeStr(_tmpFilesizeStr);
        final String _tmpUpDirName;
        if (_cursor.isNull(_cursorIndexOfUpDirName)) {
          _tmpUpDirName = null;
        } else {
          _tmpUpDirName = _cursor.getString(_cursorIndexOfUpDirName);
        }
        _item.setUpDirName(_tmpUpDirName);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsHitPass)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsHitPass);
        }
        final Boolean _tmpIsHitPass;
        if (_tmp_1 == null) {
          _tmpIsHitPass = null;
        } else {
          _tmpIsHitPass = _tmp_1 != 0;
        }
        // The hit flag keeps its three states here too, so a row inserted with a null flag reads
        // back as null.
        _item.setHitPass(_tmpIsHitPass);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpUploadSuccessTime;
        if (_cursor.isNull(_cursorIndexOfUploadSuccessTime)) {
          _tmpUploadSuccessTime = null;
        } else {
          _tmpUploadSuccessTime = _cursor.getLong(_cursorIndexOfUploadSuccessTime);
        }
        _item.setUploadSuccessTime(_tmpUploadSuccessTime);
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.setInsertTime(_tmpInsertTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no type converter is needed; each Boolean is turned into 1, 0 or
  // NULL inline in the methods above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
