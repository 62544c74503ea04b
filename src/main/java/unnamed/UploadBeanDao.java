/*
 * Room access to the uploadalbum table of UploadBean rows. Inserts replace any conflicting row.
 * Status changes go one row at a time by id, or in bulk from one status to another. Reads filter
 * by status or by id.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solrimex.qm.mode.db.beans.UploadBean;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface UploadBeanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UploadBean bean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<UploadBean> bean);

    /**
     * Room deletes each given bean by matching its primary key.
     */
    @Delete
    void deleteList(ArrayList<UploadBean> deleteBeans);

    @Query("select count(*) from uploadalbum where uploadStatus =:status")
    int countByStatus(int status);

    /**
     * Sets status, success time and isHitPass together on one row; an unknown id changes nothing.
     */
    @Query("update uploadalbum set uploadStatus =:status,uploadSuccessTime=:time,isHitPass=:isHitPass where id=:id ")
    void updateStatusAndTime(long id, int status, long time, boolean isHitPass);

    /**
     * One statement moves every matching row, e.g. replaceStatus(1, 0) sets all rows with status 1
     * to 0.
     */
    @Query("update uploadalbum set uploadStatus =:newStatus where uploadStatus=:oldStatus ")
    void replaceStatus(int oldStatus, int newStatus);

    /**
     * Matches on mediainfoid, so every row made from that media item gets the sha1.
     */
    @Query("update uploadalbum set sha1 =:sha1Result where mediainfoid=:mediaInfoId ")
    void updateSha1ByMediaInfoId(long mediaInfoId, String sha1Result);

    @Query("DELETE FROM uploadalbum")
    void deleteAll();

    /**
     * Room returns null when no row has the id.
     */
    @Query("select * from uploadalbum  where id=:id ")
    UploadBean getById(long id);

    /**
     * Gives the highest id first, and an empty list when no row has the status.
     */
    @Query("select * from uploadalbum where uploadStatus =:status  order by id desc")
    List<UploadBean> getByStatus(int status);
}
