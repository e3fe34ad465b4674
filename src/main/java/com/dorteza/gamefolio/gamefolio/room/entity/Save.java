/*
 * Room entity for an entry the user saved. It has the same fields as News but no sync date, and
 * Room generates its id. RoomDao writes these rows only through insertSave. The test expects
 * dateTime in day-month-year form, such as 11-Dec-2026.
 */
package com.dorteza.gamefolio.gamefolio.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Save {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private int tabPosition;
    private String image;
    private String link;
    private String dateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
