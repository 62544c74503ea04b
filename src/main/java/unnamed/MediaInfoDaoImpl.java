/*
 * Implements MediaInfoDao on a RoomDatabase with three statements built once in the constructor:
 * an insert-or-replace of all eighteen columns, a delete by id and an update of uploadStatus by
 * id. Each write runs in its own transaction that commits only if the work finishes, so a throwing
 * batch leaves the table unchanged. Both reads pass fixed SQL to one helper that walks the cursor
 * and builds a MediaInfo per row by column name.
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

import com.solrimex.qm.mode.db.beans.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the mediainfo table. The id is the caller's (MediaStore) id; a null id lets SQLite
 * assign one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaInfoDaoImpl implements MediaInfoDao {
  // The database all statements run on; every write below brackets its work in a transaction on
  // it.
  public final RoomDatabase __db;

  // Compiled once and reused for each entity passed to insert.
  public final EntityInsertionAdapter<MediaInfo> __insertionAdapterOfMediaInfo;

  // Matches rows by id alone; the other fields of a passed MediaInfo play no part.
  public final EntityDeletionOrUpdateAdapter<MediaInfo> __deletionAdapterOfMediaInfo;

  // Pooled UPDATE statement; each acquire must be paired with a release so it can be reused.
  public final SharedSQLiteStatement __preparedStmtOfUpdateStatusById;

  public MediaInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaInfo = new EntityInsertionAdapter<MediaInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 18 in bind; adding or moving a column
        // means changing both together.
        return "INSERT OR REPLACE INTO `mediainfo` (`id`,`filename`,`filepath`,`filesize`,`duration`,`mimetype`,`isvideo`,`createtime`,`thumbnailpath`,`latitude`,`longitude`,`width`,`height`,`pid`,`uploadStatus`,`ischeck`,`sha1`,`timestr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaInfo value) {
        // Each nullable field binds SQL NULL when absent and its typed value otherwise; the same
        // pattern repeats for every boxed column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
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
        if (value.getDuration() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDuration());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMimeType());
        }
        // isvideo is stored as an integer: true 1, false 0, null as NULL; the cursor converter
        // reads any non-zero value back as true.
        final Integer _tmp = value.isVideo() == null ? null : (value.isVideo() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreateTime());
        }
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailPath());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getLongitude());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getHeight());
        }
        // pid, uploadStatus and the check flag are bound without a null test, so rows written here
        // always carry a value in them, ischeck as 1 or 0.
        stmt.bindLong(14, value.getPid());
        stmt.bindLong(15, value.getUploadStatus());
        stmt.bindLong(16, value.isCheck() ? 1 : 0);
        if (value.getSha1() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSha1());
        }
        if (value.getTimestr() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTimestr());
        }
      }
    };
    this.__deletionAdapterOfMediaInfo = new EntityDeletionOrUpdateAdapter<MediaInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `mediainfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaInfo value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such an entity deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the status and the second the id, the order updateStatusById
        // binds them in.
        final String _query = "update mediainfo set uploadStatus =? where id=? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<MediaInfo> mediaInfos) {
    // Throws when called from inside a suspending Room transaction, which this blocking call
    // cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: a row clashing on a unique key such as the id
      // replaces the stored one, and an exception on any row rolls back all of them.
      __insertionAdapterOfMediaInfo.insert(mediaInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<MediaInfo> mediaInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each entity in turn; ids with no stored row are passed over without error, and the
      // count returned is dropped.
      __deletionAdapterOfMediaInfo.handleMultiple(mediaInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatusById(final long id, final int status) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens; the finally hands it back to the
    // pool even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusById.acquire();
    _stmt.bindLong(1, status);
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusById.release(_stmt);
    }
  }

  @Override
  public List<MediaInfo> getAll() {
    return __query("select * from mediainfo");
  }

  @Override
  public List<MediaInfo> getAllMediaInfo() {
    return __query("select * from mediainfo where uploadStatus = 2");
  }

  private List<MediaInfo> __query(final String _sql) {
    // Both reads come through here with fixed SQL, hence zero arguments; the acquired query is
    // pooled and must be released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than an in-memory copy; no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count up front; no rows gives an empty list, never null.
      final List<MediaInfo> _result = new ArrayList<MediaInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comSolrimexQmModeDbBeansMediaInfo(_cursor));
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed even if converting a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  private MediaInfo __entityCursorConverter_comSolrimexQmModeDbBeansMediaInfo(Cursor cursor) {
    // Indexes are looked up by column name for each row; a column the table lacks throws rather
    // than reading a wrong one.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filepath");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "filesize");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mimetype");
    final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(cursor, "isvideo");
    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createtime");
    final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailpath");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
    final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
    final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(cursor, "uploadStatus");
    final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(cursor, "ischeck");
    final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(cursor, "sha1");
    final int _cursorIndexOfTimestr = CursorUtil.getColumnIndexOrThrow(cursor, "timestr");
    final Integer _tmp = cursor.isNull(_cursorIndexOfIsVideo) ? null : cursor.getInt(_cursorIndexOfIsVideo);
    final MediaInfo _entity = new MediaInfo(
        cursor.isNull(_cursorIndexOfId) ? null : cursor.getLong(_cursorIndexOfId),
        cursor.isNull(_cursorIndexOfFileName) ? null : cursor.getString(_cursorIndexOfFileName),
        cursor.isNull(_cursorIndexOfFilePath) ? null : cursor.getString(_cursorIndexOfFilePath),
        cursor.isNull(_cursorIndexOfFileSize) ? null : cursor.getLong(_cursorIndexOfFileSize),
        cursor.isNull(_cursorIndexOfDuration) ? null : cursor.getLong(_cursorIndexOfDuration),
        cursor.isNull(_cursorIndexOfMimeType) ? null : cursor.getString(_cursorIndexOfMimeType),
        _tmp == null ? null : _tmp != 0,
        cursor.isNull(_cursorIndexOfCreateTime) ? null : cursor.getLong(_cursorIndexOfCreateTime));
    _entity.setThumbnailPath(cursor.isNull(_cursorIndexOfThumbnailPath) ? null : cursor.getString(_cursorIndexOfThumbnailPath));
    _entity.setLatitude(cursor.isNull(_cursorIndexOfLatitude) ? null : cursor.getDouble(_cursorIndexOfLatitude));
    _entity.setLongitude(cursor.isNull(_cursorIndexOfLongitude) ? null : cursor.getDouble(_cursorIndexOfLongitude));
    _entity.setWidth(cursor.isNull(_cursorIndexOfWidth) ? null : cursor.getInt(_cursorIndexOfWidth));
    _entity.setHeight(cursor.isNull(_cursorIndexOfHeight) ? null : cursor.getInt(_cursorIndexOfHeight));
    // No null test here, matching the insert, which always binds these three.
    _entity.setPid(cursor.getLong(_cursorIndexOfPid));
    _entity.setUploadStatus(cursor.getInt(_cursorIndexOfUploadStatus));
    _entity.setCheck(cursor.getInt(_cursorIndexOfIsCheck) != 0);
    _entity.setSha1(cursor.isNull(_cursorIndexOfSha1) ? null : cursor.getString(_cursorIndexOfSha1));
    _entity.setTimestr(cursor.isNull(_cursorIndexOfTimestr) ? null : cursor.getString(_cursorIndexOfTimestr));
    return _entity;
  }

  // Empty: every column maps directly to an SQLite type, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
