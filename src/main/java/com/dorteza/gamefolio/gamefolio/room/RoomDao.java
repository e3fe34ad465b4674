/*
 * Room queries over News and Save: News rows are deleted and listed per tab position, optionally
 * also matched on the stored sync date, and Save rows are only inserted.
 */
package com.dorteza.gamefolio.gamefolio.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dorteza.gamefolio.gamefolio.room.entity.News;
import com.dorteza.gamefolio.gamefolio.room.entity.Save;

import java.util.List;

@Dao
public interface RoomDao {
    @Query("DELETE FROM News WHERE tabPosition = :tabPosition")
    void deleteNewsByTabPosition(int tabPosition);

    @Query("SELECT * FROM News WHERE tabPosition = :tabPosition")
    List<News> getListNewsByTabPosition(int tabPosition);

    /**
     * Matches dateSync by exact string equality, so stored and compared dates must use one format.
     */
    @Query("SELECT * FROM News WHERE tabPosition = :tabPosition AND dateSync = :dateSync")
    List<News> getListNewsByTabPositionAndCurrentDate(int tabPosition, String dateSync);

    @Insert
    void insertNews(News news);

    @Insert
    void insertSave(Save save);
}
