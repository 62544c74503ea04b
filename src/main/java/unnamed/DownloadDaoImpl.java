/*
 * Implements DownloadBeanDao over the downloadtbl table using Room's insertion and deletion
 * adapters, shared statements and cursors. The constructor builds every adapter and statement
 * once. Each method then follows the same order: assert it is not inside a suspending transaction,
 * acquire or build a statement, bind arguments, run it in a transaction or read it through a
 * cursor, and release everything in finally. getAll and getByStatus map rows to DownloadBean
 * identically. A column change must therefore be mirrored in the insert query, bind, both readers
 * and the column lookups.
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

import com.solrimex.qm.mode.db.beans.DownloadBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All fields are final and set once in the constructor, so one instance serves every call on the
 * same database.
 */
@SuppressWarnings("unchecked")
public final class DownloadDaoImpl implements DownloadBeanDao {
  /**
   * Every adapter and statement below is tied to this database, and each method asserts against it
   * before touching data.
   */
  public final RoomDatabase __db;

  /**
   * Compiled once; insertAll runs it for each bean in the list, binding through bind below.
   */
  public final EntityInsertionAdapter<DownloadBean> __insertionAdapterOfDownloadBean;

  /**
   * Used only by deleteList; it reads nothing from a bean except the id.
   */
  public final EntityDeletionOrUpdateAdapter<DownloadBean> __deletionAdapterOfDownloadBean;

  /**
   * Backs updateStatus, which acquires it before binding and releases it after the transaction.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public final SharedSQLiteStatement __preparedStmtOfUpdateStatusByStatus;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSha1;

  /**
   * Backs deleteAll, which follows the same acquire, run and release order as updateStatus.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only prepares the adapters and statements; no SQL runs until a method is called.
   */
  public DownloadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadBean = new EntityInsertionAdapter<DownloadBean>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row whose key already exists instead of failing.
        // nullif(?, 0) binds an id of 0 as NULL, so the database generates a new key rather than
        // storing 0.
        return "INSERT OR REPLACE INTO `downloadtbl` (`filename`,`pid`,`sha1`,`sha1_pre`,`size`,`type`,`ftype`,`minitype`,`duration`,`video_duration`,`albumName`,`filesizeStr`,`localpath`,`id`,`insertTime`,`downloadStatus`,`downloadSuccessTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?)";
      }

      // Binds placeholders 1 to 17 in the column order of the INSERT above. A null field is bound
      // as NULL at its own index instead of being skipped, so later indices never shift.
      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadBean value) {
        if (value.getFilename() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilename());
        }
        // Boxed numbers are unboxed only in the else branch, so a null pid, size or type never
        // throws here.
        if (value.getPid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPid());
        }
        if (value.getSha1() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSha1());
        }
        if (value.getSha1_pre() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSha1_pre());
        }
        if (value.getSize() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSize());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getType());
        }
        if (value.getFtype() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getFtype());
        }
        if (value.getMinitype() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMinitype());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDuration());
        }
        if (value.getVideo_duration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVideo_duration());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAlbumName());
        }
        if (value.getFilesizeStr() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFilesizeStr());
        }
        if (value.getLocalpath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalpath());
        }
        // An id of 0 here is the case that nullif in the query turns into a generated key.
        stmt.bindLong(14, value.getId());
        // insertTime and downloadStatus get no null branch, unlike the columns around them, and
        // are bound as they come from the bean.
        stmt.bindLong(15, value.getInsertTime());
        stmt.bindLong(16, value.getDownloadStatus());
        // A missing success time is stored as NULL, which getAll and getByStatus read back as null
        // rather than 0.
        if (value.getDownloadSuccessTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getDownloadSuccessTime());
        }
      }
    };
    this.__deletionAdapterOfDownloadBean = new EntityDeletionOrUpdateAdapter<DownloadBean>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id only. A bean whose id has no row changes nothing and raises no
        // error.
        return "DELETE FROM `downloadtbl` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadBean value) {
        // This is the only placeholder in the DELETE. An id of 0 therefore removes only a row
        // whose key really is 0.
        stmt.bindLong(1, value.getId());
      }
    };
    // Each shared statement is compiled once and reused, so every acquire must be paired with a
    // release.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run status, success time and then id, the order in which updateStatus binds
        // them.
        String _query = "update downloadtbl set downloadStatus =?,downloadSuccessTime=? where id=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusByStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bulk transition that moves every row in one status to another. For example, binding (0,
        // 2) moves all rows with status 2 to status 0.
        String _query = "update downloadtbl set downloadStatus =? where downloadStatus=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSha1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "update downloadtbl set sha1 =? where id=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM downloadtbl";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<DownloadBean> beans) {
    // Room rejects this blocking call when the thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: if any row fails, none are kept. An empty list
    // commits nothing.
    __db.beginTransaction();
    // Each bean goes through bind above. An id of 0 gets a freshly generated key, while an id that
    // already exists replaces that row.
    try {
      __insertionAdapterOfDownloadBean.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was not reached, ending the transaction rolls it back.
      __db.endTransaction();
    }
  }

  /**
   * Takes an ArrayList, as the interface declares; all deletions commit or roll back together.
   */
  @Override
  public void deleteList(final ArrayList<DownloadBean> beans) {
    __db.assertNotSuspendingTransaction();
    // The transaction begins only after the assertion, so a rejected call leaves the database
    // untouched.
    __db.beginTransaction();
    try {
      // Deletes each bean by its id within the single surrounding transaction.
      __deletionAdapterOfDownloadBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether the deletions succeeded or threw, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(final long id, final int status, final long successTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // Index 1 is status, 2 is success time and 3 is id. For example, updateStatus(7, 2, 1000) sets
    // downloadStatus 2 and downloadSuccessTime 1000 on the row whose id is 7.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, successTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no row updates zero rows; the transaction still commits and nothing reports the
      // miss.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared slot only after the transaction ends, in both the
      // success and failure paths.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  /**
   * Runs a fixed statement with no arguments, so nothing is bound between acquire and execute.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement before the transaction, in the same order as updateStatus.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // Wipes every row in one transaction; afterwards getAll returns an empty list.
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
  public List<DownloadBean> getAll() {
    // Same text as the @Query on DownloadBeanDao.getAll. The highest id comes first, so with
    // generated keys the most recently inserted row leads.
    final String _sql = "select * from downloadtbl order by id desc";
    // The query object comes from a pool and must be released in finally, or the pool would not
    // get it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null ask for no cursor copy and no cancellation signal; the cursor is closed
    // in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of select * does not matter. A missing
      // column throws here, before any row is read.
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfSha1Pre = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1_pre");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ftype");
      final int _cursorIndexOfMinitype = CursorUtil.getColumnIndexOrThrow(_cursor, "minitype");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
      final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfFilesizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesizeStr");
      final int _cursorIndexOfLocalpath = CursorUtil.getColumnIndexOrThrow(_cursor, "localpath");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertTime");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfDownloadSuccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSuccessTime");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<DownloadBean> _result = new ArrayList<DownloadBean>(_cursor.getCount());
      // Each pass maps one row to one bean; moveToNext returns false after the last row, ending
      // the loop.
      while (_cursor.moveToNext()) {
        final DownloadBean _item;
        final String _tmpFilename;
        // Every nullable column is checked with isNull first, because getLong and getInt return 0
        // for NULL and would lose the difference between missing and zero. String columns follow
        // the same pattern.
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final Long _tmpPid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _tmpPid = null;
        } else {
          _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        }
        final String _tmpSha1;
        if (_cursor.isNull(_cursorIndexOfSha1)) {
          _tmpSha1 = null;
        } else {
          _tmpSha1 = _cursor.getString(_cursorIndexOfSha1);
        }
        final String _tmpSha1_pre;
        if (_cursor.isNull(_cursorIndexOfSha1Pre)) {
          _tmpSha1_pre = null;
        } else {
          _tmpSha1_pre = _cursor.getString(_cursorIndexOfSha1Pre);
        }
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Integer _tmpFtype;
        if (_cursor.isNull(_cursorIndexOfFtype)) {
          _tmpFtype = null;
        } else {
          _tmpFtype = _cursor.getInt(_cursorIndexOfFtype);
        }
        final String _tmpMinitype;
        if (_cursor.isNull(_cursorIndexOfMinitype)) {
          _tmpMinitype = null;
        } else {
          _tmpMinitype = _cursor.getString(_cursorIndexOfMinitype);
        }
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        final String _tmpVideo_duration;
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideo_duration = null;
        } else {
          _tmpVideo_duration = _cursor.getString(_cursorIndexOfVideoDuration);
        }
        // The constructor takes only the first ten columns, in this exact order. The remaining
        // fields are filled through setters below.
        _item = new DownloadBean(_tmpFilename,_tmpPid,_tmpSha1,_tmpSha1_pre,_tmpSize,_tmpType,_tmpFtype,_tmpMinitype,_tmpDuration,_tmpVideo_duration);
        final String _tmpAlbumName;
        if (_cursor.isNull(_cursorIndexOfAlbumName)) {
          _tmpAlbumName = null;
        } else {
          _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        }
        // The setter-filled fields come after the constructor, so they overwrite whatever values
        // DownloadBean starts them with.
        _item.setAlbumName(_tmpAlbumName);
        final String _tmpFilesizeStr;
        if (_cursor.isNull(_cursorIndexOfFilesizeStr)) {
          _tmpFilesizeStr = null;
        } else {
          _tmpFilesizeStr = _cursor.getString(_cursorIndexOfFilesizeStr);
        }
        _item.setFilesizeStr(_tmpFilesizeStr);
        final String _tmpLocalpath;
        if (_cursor.isNull(_cursorIndexOfLocalpath)) {
          _tmpLocalpath = null;
        } else {
          _tmpLocalpath = _cursor.getString(_cursorIndexOfLocalpath);
        }
        _item.setLocalpath(_tmpLocalpath);
        // These three columns are read without a null check. With SQLite cursors a NULL value here
        // reads as 0.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setInsertTime(_cursor.getLong(_cursorIndexOfInsertTime));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final Long _tmpDownloadSuccessTime;
        if (_cursor.isNull(_cursorIndexOfDownloadSuccessTime)) {
          _tmpDownloadSuccessTime = null;
        } else {
          _tmpDownloadSuccessTime = _cursor.getLong(_cursorIndexOfDownloadSuccessTime);
        }
        // Null stays null here, matching how bind stored a missing success time.
        _item.setDownloadSuccessTime(_tmpDownloadSuccessTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes and the query returns to the pool on both a normal return and an
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps rows exactly as getAll does; only the WHERE clause differs. With no ORDER BY, the row
   * order is left to SQLite.
   */
  @Override
  public List<DownloadBean> getByStatus(final int status) {
    final String _sql = "select * from downloadtbl where downloadStatus =?";
    // Acquired with room for one argument, the status bound at index 1 just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    // Same cursor options as getAll: no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfSha1Pre = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1_pre");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ftype");
      final int _cursorIndexOfMinitype = CursorUtil.getColumnIndexOrThrow(_cursor, "minitype");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
      final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfFilesizeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesizeStr");
      final int _cursorIndexOfLocalpath = CursorUtil.getColumnIndexOrThrow(_cursor, "localpath");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertTime");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfDownloadSuccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSuccessTime");
      // A status that no row has yields an empty list, never null.
      final List<DownloadBean> _result = new ArrayList<DownloadBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadBean _item;
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final Long _tmpPid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _tmpPid = null;
        } else {
          _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        }
        final String _tmpSha1;
        if (_cursor.isNull(_cursorIndexOfSha1)) {
          _tmpSha1 = null;
        } else {
          _tmpSha1 = _cursor.getString(_cursorIndexOfSha1);
        }
        final String _tmpSha1_pre;
        if (_cursor.isNull(_cursorIndexOfSha1Pre)) {
          _tmpSha1_pre = null;
        } else {
          _tmpSha1_pre = _cursor.getString(_cursorIndexOfSha1Pre);
        }
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Integer _tmpFtype;
        if (_cursor.isNull(_cursorIndexOfFtype)) {
          _tmpFtype = null;
        } else {
          _tmpFtype = _cursor.getInt(_cursorIndexOfFtype);
        }
        final String _tmpMinitype;
        if (_cursor.isNull(_cursorIndexOfMinitype)) {
          _tmpMinitype = null;
        } else {
          _tmpMinitype = _cursor.getString(_cursorIndexOfMinitype);
        }
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        final String _tmpVideo_duration;
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideo_duration = null;
        } else {
          _tmpVideo_duration = _cursor.getString(_cursorIndexOfVideoDuration);
        }
        // Uses the same ten-argument constructor order as getAll.
        _item = new DownloadBean(_tmpFilename,_tmpPid,_tmpSha1,_tmpSha1_pre,_tmpSize,_tmpType,_tmpFtype,_tmpMinitype,_tmpDuration,_tmpVideo_duration);
        final String _tmpAlbumName;
        if (_cursor.isNull(_cursorIndexOfAlbumName)) {
          _tmpAlbumName = null;
        } else {
          _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        }
        _item.setAlbumName(_tmpAlbumName);
        final String _tmpFilesizeStr;
        if (_cursor.isNull(_cursorIndexOfFilesizeStr)) {
          _tmpFilesizeStr = null;
        } else {
          _tmpFilesizeStr = _cursor.getString(_cursorIndexOfFilesizeStr);
        }
        _item.setFilesizeStr(_tmpFilesizeStr);
        final String _tmpLocalpath;
        if (_cursor.isNull(_cursorIndexOfLocalpath)) {
          _tmpLocalpath = null;
        } else {
          _tmpLocalpath = _cursor.getString(_cursorIndexOfLocalpath);
        }
        _item.setLocalpath(_tmpLocalpath);
        // Read without null checks, as in getAll.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setInsertTime(_cursor.getLong(_cursorIndexOfInsertTime));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final Long _tmpDownloadSuccessTime;
        if (_cursor.isNull(_cursorIndexOfDownloadSuccessTime)) {
          _tmpDownloadSuccessTime = null;
        } else {
          _tmpDownloadSuccessTime = _cursor.getLong(_cursorIndexOfDownloadSuccessTime);
        }
        _item.setDownloadSuccessTime(_tmpDownloadSuccessTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Example: with three rows at downloadStatus 1, countByStatus(1) returns 3; a status that no row
   * has returns 0.
   */
  @Override
  public int countByStatus(final int status) {
    // Same WHERE as getByStatus, so countByStatus(s) equals the size of getByStatus(s) read at the
    // same moment.
    final String _sql = "select count(*) from downloadtbl where downloadStatus =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row. The else branch only covers a cursor that unexpectedly has
      // no rows.
      if (_cursor.moveToFirst()) {
        // Index 0 is the only column count(*) returns, so reading by position is enough.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Released in the same order as in the list queries: the cursor first, then the pooled
      // query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO uses no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
