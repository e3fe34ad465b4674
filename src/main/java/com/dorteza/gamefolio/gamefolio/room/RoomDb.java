/*
 * Room database with the News and Save tables at schema version 1, reached through roomDao, and
 * with no exported schema file.
 */
package com.dorteza.gamefolio.gamefolio.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.dorteza.gamefolio.gamefolio.room.entity.News;
import com.dorteza.gamefolio.gamefolio.room.entity.Save;

@Database(entities = {News.class, Save.class}, version = 1, exportSchema = false)
public abstract class RoomDb extends RoomDatabase {
    public abstract RoomDao roomDao();
}
