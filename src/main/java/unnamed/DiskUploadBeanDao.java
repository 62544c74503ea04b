/*
 * Room DAO for upload records. Inserts replace rows with the same key. Rows can be listed by
 * upload status, and by id they can have their status, success time or hash updated.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solrimex.qm.mode.db.beans.DiskUploadBean;

import java.util.List;

@Dao
public interface DiskUploadBeanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DiskUploadBean> diskUploads);

    @Query("update diskuploadbean set uploadStatus =:status,uploadSuccessTime=:successTime where id=:id ")
    void updateUploadStatus(long id, int status, long successTime);

    @Query("select * from diskuploadbean where uploadStatus =:status")
    List<DiskUploadBean> queryByUploadStatus(int status);

    @Query("update diskuploadbean set sha1 =:sha1 where id=:id ")
    void updateSha1(long id, String sha1);
}
