/*
 * Stores and reads UserDirBean rows in the userdirlist table through Room. The constructor binds
 * an insertion adapter and a shared delete statement to the given database, and insertAll and
 * clearAll use them for writes. Each write runs in a transaction begun and ended on that same
 * database, so a failure rolls back the whole call. getAll runs a select over every column, maps
 * each cursor row back to a bean by column name, and closes the cursor and releases the query when
 * done. Each public method runs Room's suspending-transaction assertion before touching the
 * database.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrimex.qm.mode.db.beans.UserDirBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserDirDaoImpl implements UserDirDao {
  /**
   * Database shared by the adapter, the delete statement and the read query; every transaction in
   * this class is begun and ended on it.
   */
  public final RoomDatabase __db;

  /**
   * Turns beans into rows using the SQL from createQuery and the column values set in bind.
   */
  public final EntityInsertionAdapter<UserDirBean> __insertionAdapterOfUserDirBean;

  /**
   * Delete statement shared across calls; callers must pair acquire with release so it can be
   * handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Only wires the helpers to the database; their SQL is obtained through createQuery by the Room
   * helper classes.
   */
  public UserDirDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDirBean = new EntityInsertionAdapter<UserDirBean>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes with an existing row on a unique constraint replaces it instead of
        // failing the insert. The 21 placeholders follow the column list in order, and bind must
        // set indexes 1 to 21 in that same order.
        return "INSERT OR REPLACE INTO `userdirlist` (`id`,`createattimelong`,`createattimestr`,`filename`,`path`,`pid`,`sha1`,`sha1_pre`,`size`,`type`,`isShare`,`isShareFromMe`,`ShareFrom`,`ftype`,`updatattimelong`,`minitype`,`video_duration`,`updatattimestr`,`localPath`,`vduration`,`itemType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDirBean value) {
        // id at index 1 and itemType at index 21 are bound with no null check, so these getters
        // must yield a value. Every other field is checked first and bound as SQL NULL when null.
        stmt.bindLong(1, value.getId());
        // Null check comes first because bindLong and bindString take a value and cannot express
        // NULL themselves.
        if (value.getCreateattimelong() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCreateattimelong());
        }
        if (value.getCreateattimestr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateattimestr());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilename());
        }
        if (value.getPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPath());
        }
        if (value.getPid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPid());
        }
        if (value.getSha1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSha1());
        }
        if (value.getSha1_pre() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSha1_pre());
        }
        if (value.getSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSize());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getType());
        }
        if (value.isShare() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.isShare());
        }
        if (value.isShareFromMe() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.isShareFromMe());
        }
        if (value.getShareFrom() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShareFrom());
        }
        if (value.getFtype() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getFtype());
        }
        if (value.getUpdatattimelong() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getUpdatattimelong());
        }
        if (value.getMinitype() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMinitype());
        }
        if (value.getVideo_duration() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideo_duration());
        }
        if (value.getUpdatattimestr() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUpdatattimestr());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLocalPath());
        }
        if (value.getVduration() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getVduration());
        }
        // Last placeholder; adding a column means extending the column list, the placeholder count
        // and this sequence together.
        stmt.bindLong(21, value.getItemType());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM userdirlist";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<UserDirBean> userDirBeanList) {
    // Room check made before any blocking database work on this thread.
    __db.assertNotSuspendingTransaction();
    // All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back, so the list is stored entirely or not at all. An
    // empty list commits a transaction that changes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserDirBean.insert(userDirBeanList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // Statement is acquired before the transaction starts and released in the finally block after
    // it ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows this returns is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<UserDirBean> getAll() {
    // Rows come back in ascending id order.
    final String _sql = "select * from userdirlist order by id  ";
    // The query has no placeholders, so the bind-argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied and null supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once by column name before the loop, so the column order of select *
      // does not matter. A missing column throws here rather than mid-row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateattimelong = CursorUtil.getColumnIndexOrThrow(_cursor, "createattimelong");
      final int _cursorIndexOfCreateattimestr = CursorUtil.getColumnIndexOrThrow(_cursor, "createattimestr");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfSha1Pre = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1_pre");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsShare = CursorUtil.getColumnIndexOrThrow(_cursor, "isShare");
      final int _cursorIndexOfIsShareFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "isShareFromMe");
      final int _cursorIndexOfShareFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ShareFrom");
      final int _cursorIndexOfFtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ftype");
      final int _cursorIndexOfUpdatattimelong = CursorUtil.getColumnIndexOrThrow(_cursor, "updatattimelong");
      final int _cursorIndexOfMinitype = CursorUtil.getColumnIndexOrThrow(_cursor, "minitype");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
      final int _cursorIndexOfUpdatattimestr = CursorUtil.getColumnIndexOrThrow(_cursor, "updatattimestr");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfVduration = CursorUtil.getColumnIndexOrThrow(_cursor, "vduration");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      // List is presized to the row count, so an empty table returns an empty list, not null.
      final List<UserDirBean> _result = new ArrayList<UserDirBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserDirBean _item;
        final long _tmpId;
        // id and itemType are the only columns read without an isNull check.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpCreateattimelong;
        // isNull is checked first so that SQL NULL becomes Java null rather than a default number
        // or string. The same pattern repeats for every boxed or String column below.
        if (_cursor.isNull(_cursorIndexOfCreateattimelong)) {
          _tmpCreateattimelong = null;
        } else {
          _tmpCreateattimelong = _cursor.getLong(_cursorIndexOfCreateattimelong);
        }
        final String _tmpCreateattimestr;
        if (_cursor.isNull(_cursorIndexOfCreateattimestr)) {
          _tmpCreateattimestr = null;
        } else {
          _tmpCreateattimestr = _cursor.getString(_cursorIndexOfCreateattimestr);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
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
        // Integer columns are read with getInt, while Long columns use getLong.
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Integer _tmpIsShare;
        if (_cursor.isNull(_cursorIndexOfIsShare)) {
          _tmpIsShare = null;
        } else {
          _tmpIsShare = _cursor.getInt(_cursorIndexOfIsShare);
        }
        final Integer _tmpIsShareFromMe;
        if (_cursor.isNull(_cursorIndexOfIsShareFromMe)) {
          _tmpIsShareFromMe = null;
        } else {
          _tmpIsShareFromMe = _cursor.getInt(_cursorIndexOfIsShareFromMe);
        }
        final String _tmpShareFrom;
        if (_cursor.isNull(_cursorIndexOfShareFrom)) {
          _tmpShareFrom = null;
        } else {
          _tmpShareFrom = _cursor.getString(_cursorIndexOfShareFrom);
        }
        final Integer _tmpFtype;
        if (_cursor.isNull(_cursorIndexOfFtype)) {
          _tmpFtype = null;
        } else {
          _tmpFtype = _cursor.getInt(_cursorIndexOfFtype);
        }
        final Long _tmpUpdatattimelong;
        if (_cursor.isNull(_cursorIndexOfUpdatattimelong)) {
          _tmpUpdatattimelong = null;
        } else {
          _tmpUpdatattimelong = _cursor.getLong(_cursorIndexOfUpdatattimelong);
        }
        final String _tmpMinitype;
        if (_cursor.isNull(_cursorIndexOfMinitype)) {
          _tmpMinitype = null;
        } else {
          _tmpMinitype = _cursor.getString(_cursorIndexOfMinitype);
        }
        final String _tmpVideo_duration;
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideo_duration = null;
        } else {
          _tmpVideo_duration = _cursor.getString(_cursorIndexOfVideoDuration);
        }
        final String _tmpUpdatattimestr;
        if (_cursor.isNull(_cursorIndexOfUpdatattimestr)) {
          _tmpUpdatattimestr = null;
        } else {
          _tmpUpdatattimestr = _cursor.getString(_cursorIndexOfUpdatattimestr);
        }
        // The constructor takes the first 18 columns in table order. localPath, vduration and
        // itemType are applied afterwards through setters, so a new column must be added either to
        // this argument list or as a setter call, matching what the bean exposes.
        _item = new UserDirBean(_tmpId,_tmpCreateattimelong,_tmpCreateattimestr,_tmpFilename,_tmpPath,_tmpPid,_tmpSha1,_tmpSha1_pre,_tmpSize,_tmpType,_tmpIsShare,_tmpIsShareFromMe,_tmpShareFrom,_tmpFtype,_tmpUpdatattimelong,_tmpMinitype,_tmpVideo_duration,_tmpUpdatattimestr);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _item.setLocalPath(_tmpLocalPath);
        final Long _tmpVduration;
        if (_cursor.isNull(_cursorIndexOfVduration)) {
          _tmpVduration = null;
        } else {
          _tmpVduration = _cursor.getLong(_cursorIndexOfVduration);
        }
        _item.setVduration(_tmpVduration);
        final int _tmpItemType;
        // Read as a primitive with no isNull check, matching how bind writes it unconditionally.
        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
        _item.setItemType(_tmpItemType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled query is released on
      // every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every column maps to a string or a number; the list is
   * always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
