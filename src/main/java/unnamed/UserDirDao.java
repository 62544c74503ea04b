/*
 * Room access to the userdirlist table. insertAll replaces conflicting rows, clearAll empties the
 * table, and getAll returns every row in ascending id order.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.solrimex.qm.mode.db.beans.UserDirBean;

import java.util.List;

@Dao
public interface UserDirDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<UserDirBean> userDirBeanList);

    @Query("DELETE FROM userdirlist")
    void clearAll();

    @Query("select * from userdirlist order by id  ")
    List<UserDirBean> getAll();
}
