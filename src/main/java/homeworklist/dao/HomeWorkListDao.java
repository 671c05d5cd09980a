package homeworklist.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;

/**
 * Local submit state of the homework list rows, keyed by shwId (HomeWorkListDao_Impl is its
 * implementation).
 */
@Dao
public interface HomeWorkListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(HomeWorkListBean... users);

    @Query("SELECT * FROM homeworklist WHERE `shwId` = :shwId")
    HomeWorkListBean findByShwId(String shwId);

    @Query("DELETE FROM homeworklist WHERE `shwId` = :shwId")
    void deleteByShwId(String shwId);
}
