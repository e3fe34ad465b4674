/*
 * Feed tab tests run against a local MockWebServer. Before each test, every Constants.LINKS entry
 * is pointed at the server path "/" plus its index. The dispatcher records each requested path and
 * answers with a two-item feed, or with a 500 for "/error". openRow starts MainActivity, waits
 * until the first tab's list has bound both rows, and returns the first row. The tests then check
 * what that row shows, what is written to News and Save, and what clicking the row, its save
 * button or its share button starts. Other test classes reuse waitFor.
 */
package com.dorteza.gamefolio.gamefolio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.gamefolio.gamefolio.MainActivity;
import com.dorteza.gamefolio.gamefolio.R;
import com.dorteza.gamefolio.gamefolio.WebActivity;
import com.dorteza.gamefolio.gamefolio.util.Constants;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TabRSSTest {
    /**
     * Two items cover both image sources and both date cases: the first has an enclosure and a
     * parseable pubDate, the second a media:thumbnail and the pubDate "yesterday".
     */
    private static final String FEED = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Feed</title>"
            + "<item><title>First</title><link>http://news/1</link><pubDate>Fri, 11 Dec 2026 12:00:00 +0000</pubDate>"
            + "<enclosure url=\"http://img/1.jpg\" type=\"image/jpeg\"/></item>"
            + "<item><title>Second</title><link>http://news/2</link><pubDate>yesterday</pubDate>"
            + "<media:thumbnail url=\"http://img/2.jpg\"/></item></channel></rss>";

    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the dispatcher adds paths from the server's thread while the test reads
     * them on its own thread.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void serveFeeds() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                return request.getPath().equals("/error") ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(FEED);
            }
        });
        for (int i = 0; i < Constants.LINKS.length; i++) {
            // Rewrites the static array in place before every test, which also undoes the changes
            // showsTextWhenUnreachableAndToastOnHttpError makes to entry 0.
            Constants.LINKS[i] = server.url("/" + i).toString();
        }
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms each, about ten seconds, and every round first runs the work
        // queued on the main looper, so callbacks posted there can complete.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private View firstTab(int id) {
        // This is the tag FragmentPagerAdapter gives the page at position 0, so it finds the first
        // tab only after the pager has created it.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_vp + ":0").requireView().findViewById(id);
    }

    private View openRow() throws InterruptedException {
        // Builds a fresh activity on each call; readsTheFeedIntoNewsOnceADay calls this twice to
        // check that the second load sends no request.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        RecyclerView rv = (RecyclerView) firstTab(R.id.tab_rss_rv);
        // Waiting for position 1 ensures both feed items are bound, not just the first.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Cursor query(String sql) {
        Cursor c = MainActivity.dbMain.getOpenHelper().getReadableDatabase().query(sql);
        // Fails on an empty result and leaves the cursor on the first row, so callers can read
        // columns right away.
        assertTrue(c.moveToFirst());
        return c;
    }

    @Test
    public void readsTheFeedIntoNewsOnceADay() throws Exception {
        View row = openRow();
        assertEquals("First", text(row, R.id.singleTvTitle));
        // The row shows the pubDate reformatted as day-month-year, after a "Date: " prefix.
        assertEquals("Date: 11-Dec-2026", text(row, R.id.singleTvDate));
        assertEquals("IGN", text(row, R.id.singleTvSource));
        assertEquals(R.drawable.ign, shadowOf(((ImageView) row.findViewById(R.id.singleIvSource)).getDrawable()).getCreatedFromResId());

        // Both items are stored for tab 0, ordered by their generated ids.
        Cursor c = query("SELECT image, dateTime, dateSync FROM News WHERE tabPosition = 0 ORDER BY id");
        assertEquals(2, c.getCount());
        assertEquals("http://img/1.jpg", c.getString(0));
        assertEquals(MainActivity.strCurrentDate, c.getString(2));
        c.moveToNext();
        assertEquals("http://img/2.jpg", c.getString(0));
        // The unparseable date is stored as given, while savesARow expects the saved copy to hold
        // the reformatted date.
        assertEquals("yesterday", c.getString(1));

        assertEquals("First", text(openRow(), R.id.singleTvTitle));
        // Reopening still shows the rows, yet "/0" was requested only once, so the second load
        // fetched nothing over the network for tab 0.
        assertEquals(1, Collections.frequency(paths, "/0"));
    }

    @Test
    public void showsTextWhenUnreachableAndToastOnHttpError() throws Exception {
        // A connection failure here is expected to make the tab's text view visible instead of a
        // list.
        Constants.LINKS[0] = "http://localhost:1/";
        activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> firstTab(R.id.tab_rss_tv).getVisibility() == View.VISIBLE);

        // An HTTP 500 response, unlike a connection failure, is expected to produce the error
        // toast.
        Constants.LINKS[0] = server.url("/error").toString();
        activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> "Error to load news...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savesARow() throws Exception {
        openRow().findViewById(R.id.singleSave).performClick();
        waitFor(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The saved fields come from the first row: link and image from the feed, the date in its
        // reformatted form, and tab position 0.
        Cursor c = query("SELECT title, tabPosition, image, dateTime, link FROM Save");
        assertEquals("First", c.getString(0));
        assertEquals(0, c.getInt(1));
        assertEquals("http://img/1.jpg", c.getString(2));
        assertEquals("11-Dec-2026", c.getString(3));
        assertEquals("http://news/1", c.getString(4));

        // A second save from a new activity that is destroyed at once; the row must still be
        // written afterwards.
        openRow().findViewById(R.id.singleSave).performClick();
        controller.pause().stop().destroy();
        waitFor(() -> query("SELECT * FROM Save").getCount() == 2);
        // Lets any work still posted after the insert run before the test ends.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharesARowAsPictureAndLink() throws Exception {
        // Registers the permission library's provider under the app's authority before the share
        // click needs it.
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.dorteza.gamefolio.gamefolio.tedpermissionprovider");
        // Granted up front so the permission check passes without user input.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openRow().findViewById(R.id.singleShare).performClick();
        // The share click starts the permission activity, and running it through setup lets the
        // share continue.
        Robolectric.buildActivity(TedPermissionActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture must go out as a content URI under the app's authority and also be written
        // to Pictures/gamefolio_share.jpeg on external storage.
        assertEquals("content://com.dorteza.gamefolio.gamefolio", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://news/1\n"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/gamefolio_share.jpeg").length() > 0);
    }

    @Test
    public void opensARowInWebActivity() throws Exception {
        // Clicking the row itself opens WebActivity, passing the link in the "shafik" extra.
        openRow().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://news/1", intent.getStringExtra("shafik"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // WebActivity sets its WebView directly as the content view, so the WebView is the first
        // child of android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://news/1", shadowOf(webView).getLastLoadedUrl());
    }
}
