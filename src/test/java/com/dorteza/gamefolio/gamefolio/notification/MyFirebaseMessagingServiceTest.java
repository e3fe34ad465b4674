/*
 * Tests the messaging service under Robolectric. A message with no data must queue no MyWorker
 * work. A message carrying title and body data must post a notification on channel "kokanqawwali"
 * with that title and text and the app's notification icon, without changing the music stream
 * volume. A new token must be stored where Session reads it back.
 */
package com.dorteza.gamefolio.gamefolio.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.dorteza.gamefolio.gamefolio.R;
import com.dorteza.gamefolio.gamefolio.fragment.TabRSSTest;
import com.dorteza.gamefolio.gamefolio.util.Session;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test, so each test gets its own created service.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @Test
    public void messageWithDataBecomesANotification() throws Exception {
        // Here WorkManager is initialized through this startup provider, so the provider must
        // exist before getInstance is called.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dorteza.gamefolio.gamefolio.androidx-startup");
        service.onMessageReceived(new RemoteMessage.Builder("sender").build());
        // WorkManager tags each request with its worker's class name by default, so zero results
        // means the empty message queued nothing.
        assertEquals(0, WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get().size());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Setting a known non-zero volume lets the final assertion show that the notification path
        // left the volume unchanged.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("title", "New trailer").addData("body", "Watch it now").build());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Pumps the main looper until a notification is posted instead of checking at once.
        TabRSSTest.waitFor(() -> notifications.size() > 0);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New trailer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Watch it now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notification, notification.getSmallIcon().getResId());
        assertEquals("kokanqawwali", notification.getChannelId());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void newTokenIsKept() {
        service.onNewToken("token-1");
        // A fresh Session reads the token back, so the service must persist it rather than keep it
        // only in memory.
        assertEquals("token-1", new Session(app).getFirebaseToken());
    }
}
