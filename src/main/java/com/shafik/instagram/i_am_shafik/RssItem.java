/*
 * One feed entry. Its fields are package-visible so the parser can write them, and each stays null
 * when its tag is absent.
 */
package com.shafik.instagram.i_am_shafik;

public class RssItem {
    String title, link, publishDate, image;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getImage() {
        return image;
    }
}
