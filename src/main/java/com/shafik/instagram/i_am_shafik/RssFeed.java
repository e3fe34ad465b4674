/*
 * List the parser fills in feed order; getItems returns that same list.
 */
package com.shafik.instagram.i_am_shafik;

import java.util.ArrayList;
import java.util.List;

public class RssFeed {
    final List<RssItem> items = new ArrayList<>();

    public List<RssItem> getItems() {
        return items;
    }
}
