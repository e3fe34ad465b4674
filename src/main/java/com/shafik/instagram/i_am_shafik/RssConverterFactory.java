/*
 * Plugs into Retrofit as a converter factory that claims only responses declared as RssFeed and
 * returns null for every other type, so Retrofit moves on to its next factory. A pull parser walks
 * the XML and keeps the current item open from its start tag to its end tag. Child elements fill
 * fields only while an item is open, so the channel's own title and link are ignored. Namespace
 * processing is off, so prefixed names such as media:thumbnail keep their prefix. Any XML error is
 * rethrown as an IOException, and the body is closed whether parsing succeeds or fails.
 */
package com.shafik.instagram.i_am_shafik;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/*Reads an RSS 2.0 body into an RssFeed: one RssItem per <item>, its image from enclosure or media:content / media:thumbnail*/
public final class RssConverterFactory extends Converter.Factory {

    public static RssConverterFactory create() {
        return new RssConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return type == RssFeed.class ? RssConverterFactory::parse : null;
    }

    private static RssFeed parse(ResponseBody body) throws IOException {
        RssFeed feed = new RssFeed();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(body.charStream());
            RssItem item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                // getName is null for text events, but the event check fails first, so equals is
                // never called on null.
                if (event == XmlPullParser.END_TAG && name.equals("item")) {
                    item = null;
                } else if (event == XmlPullParser.START_TAG && name.equals("item")) {
                    item = new RssItem();
                    feed.items.add(item);
                } else if (event == XmlPullParser.START_TAG && item != null) {
                    switch (name) {
                        case "title":
                            // nextText leaves the parser on the element's end tag, so the loop's
                            // next() continues after it.
                            item.title = parser.nextText();
                            break;
                        case "link":
                            item.link = parser.nextText();
                            break;
                        case "pubDate":
                            item.publishDate = parser.nextText();
                            break;
                        case "enclosure":
                        case "media:content":
                        case "media:thumbnail":
                            // The first image tag wins: an item with an enclosure and a later
                            // thumbnail keeps the enclosure's url.
                            if (item.image == null) {
                                // Null if the tag has no url attribute, which leaves room for a
                                // later image tag to fill it.
                                item.image = parser.getAttributeValue(null, "url");
                            }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        } finally {
            body.close();
        }
        return feed;
    }
}
