/*
 * Writes and reads file upload records in the SQLite table diskuploadbean through Room. The
 * constructor builds one insert adapter and two shared update statements for the given database.
 * insertAll, updateUploadStatus and updateSha1 each run in their own transaction.
 * queryByUploadStatus reads rows through a cursor and maps each one back to a DiskUploadBean. The
 * shared statements are acquired, bound and then released in a finally block so later calls can
 * reuse them.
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

import com.solrimex.qm.mode.db.beans.DiskUploadBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DiskUploadDaoImpl implements DiskUploadBeanDao {
  public final RoomDatabase __db;

  /**
   * Writes whole beans with INSERT OR REPLACE, so a row that conflicts with an existing key
   * replaces it instead of failing.
   */
  public final EntityInsertionAdapter<DiskUploadBean> __insertionAdapterOfDiskUploadBean;

  /**
   * Reusable statement that sets both uploadStatus and uploadSuccessTime for one id.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateUploadStatus;

  /**
   * Reusable statement that sets only the sha1 column for one id.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateSha1;

  public DiskUploadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiskUploadBean = new EntityInsertionAdapter<DiskUploadBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the table assigns the key, and any other id
        // is written as given. For example, id 0 adds a new row while id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `diskuploadbean` (`filename`,`filepath`,`filesize`,`pid`,`uploadStatus`,`sha1`,`isvideo`,`mimetype`,`id`,`uploadSuccessTime`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiskUploadBean value) {
        if (value.getFileName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFileSize());
        }
        // pid and uploadStatus are primitives, so they are bound directly with no null check.
        stmt.bindLong(4, value.getPid());
        stmt.bindLong(5, value.getUploadStatus());
        if (value.getSha1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSha1());
        }
        // The nullable Boolean is stored as an integer: true becomes 1, false becomes 0, and null
        // stays NULL.
        final Integer _tmp;
        if (value.isVideo() == null) {
          _tmp = null;
        } else {
          _tmp = value.isVideo() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMimeType());
        }
        // This fills the nullif placeholder, so 0 here means a new row.
        stmt.bindLong(9, value.getId());
        if (value.getUploadSuccessTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUploadSuccessTime());
        }
      }
    };
    this.__preparedStmtOfUpdateUploadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update diskuploadbean set uploadStatus =?,uploadSuccessTime=? where id=? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSha1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update diskuploadbean set sha1 =? where id=? ";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so if any insert throws, none are kept.
   * endTransaction in finally rolls back unless setTransactionSuccessful was reached.
   */
  @Override
  public void insertAll(List<DiskUploadBean> diskUploads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiskUploadBean.insert(diskUploads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Changes status and success time for the row with this id. An id that matches no row changes
   * nothing and raises no error.
   */
  @Override
  public void updateUploadStatus(long id, int status, long successTime) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally so the next caller can reuse it, even when the
    // update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadStatus.acquire();
    int _argIndex = 1;
    // Indexes follow the query text: status is 1, successTime is 2, id is 3.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, successTime);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUploadStatus.release(_stmt);
    }
  }

  /**
   * Returns a new bean for each row with the given status. If nothing matches, the list is empty
   * rather than null.
   */
  @Override
  public List<DiskUploadBean> queryByUploadStatus(int status) {
    final String _sql = "select * from diskuploadbean where uploadStatus =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, and a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isvideo");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimetype");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUploadSuccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadSuccessTime");
      // Sizes the list from the row count so it does not have to grow.
      final List<DiskUploadBean> _result = new ArrayList<DiskUploadBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DiskUploadBean _item;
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
        final long _tmpPid;
        _tmpPid = _cursor.getLong(_cursorIndexOfPid);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        // The constructor takes only these five columns. sha1, isvideo, mimetype, id and
        // uploadSuccessTime are applied afterwards through setters.
        _item = new DiskUploadBean(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpPid,_tmpUploadStatus);
        final String _tmpSha1;
        if (_cursor.isNull(_cursorIndexOfSha1)) {
          _tmpSha1 = null;
        } else {
          _tmpSha1 = _cursor.getString(_cursorIndexOfSha1);
        }
        _item.setSha1(_tmpSha1);
        final Boolean _tmpVideo;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfVideo);
        }
        // Reverses the insert mapping: NULL stays null, and any nonzero value, not just 1, reads
        // as true.
        if (_tmp == null) {
          _tmpVideo = null;
        } else {
          _tmpVideo = _tmp != 0;
        }
        _item.setVideo(_tmpVideo);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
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
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Replaces the stored hash for one id. A null sha1 sets the column to NULL.
   */
  @Override
  public void updateSha1(long id, String sha1) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSha1.acquire();
    int _argIndex = 1;
    if (sha1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sha1);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSha1.release(_stmt);
    }
  }

  /**
   * This table needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
