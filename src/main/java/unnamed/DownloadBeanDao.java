/*
 * Room DAO for download records, implemented by DownloadDaoImpl. getAll lists the highest id
 * first, while getByStatus gives no order.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solrimex.qm.mode.db.beans.DownloadBean;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface DownloadBeanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DownloadBean> beans);

    @Delete
    void deleteList(ArrayList<DownloadBean> beans);

    /**
     * Sets status and success time together in one statement; an id with no row changes nothing.
     */
    @Query("update downloadtbl set downloadStatus =:status,downloadSuccessTime=:successTime where id=:id ")
    void updateStatus(long id, int status, long successTime);

    @Query("DELETE FROM downloadtbl")
    void deleteAll();

    @Query("select * from downloadtbl order by id desc")
    List<DownloadBean> getAll();

    @Query("select * from downloadtbl where downloadStatus =:status")
    List<DownloadBean> getByStatus(int status);

    @Query("select count(*) from downloadtbl where downloadStatus =:status")
    int countByStatus(int status);
}
