/*
 * Room DAO for the mediainfo table: read every row or only those with uploadStatus 2, insert a
 * list replacing rows that clash, delete a list, and set one row's uploadStatus by id.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solrimex.qm.mode.db.beans.MediaInfo;

import java.util.List;

@Dao
public interface MediaInfoDao {
    @Query("select * from mediainfo")
    List<MediaInfo> getAll();

    /** 已上传的本地媒体 */
    @Query("select * from mediainfo where uploadStatus = 2")
    List<MediaInfo> getAllMediaInfo();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<MediaInfo> mediaInfos);

    @Delete
    void delete(List<MediaInfo> mediaInfos);

    @Query("update mediainfo set uploadStatus =:status where id=:id ")
    void updateStatusById(long id, int status);
}
