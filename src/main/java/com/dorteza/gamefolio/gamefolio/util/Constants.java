/*
 * Holds shared string constants: a share footer and two six-entry arrays, feed addresses and tab
 * labels, that line up index by index.
 */
package com.dorteza.gamefolio.gamefolio.util;

public class Constants {
    public static final String msg = "\n\nGamefolio:\nGaming, Latest movies and Anime news app:\n" +
                                       "https://play.google.com/store/apps/details?id=com.dorteza.gamefolio.gamefolio";

    public static final String[] LINKS = {
            "http://in.ign.com/feed.xml",
            "https://www.cinemablend.com/rss/topic/news/movies",
            "https://www.dccomics.com/feed",
            "https://www.gamespot.com/feeds/news/",
            "https://otakumode.com/news/feed",
            "https://kotaku.com/rss"
    };

    /**
     * Must stay the same length as LINKS so one index picks both a feed and its label.
     */
    public static final String[] TAB_NAMES = new String[]{"IGN", "Cinemablend",
            "DCComics", "Gamespot", "Otaku", "Kotaku"};

}
