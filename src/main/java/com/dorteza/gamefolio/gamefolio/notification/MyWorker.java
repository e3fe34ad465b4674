/*
 * Posts one notification per run, using the title and body from the work input data. On API 26 and
 * above, it first registers a notification channel with lights, vibration, a green light colour
 * and a notification sound, then builds the notification against that channel. On older releases,
 * the sound is attached to the notification itself. Each notification gets a random id, so new
 * messages usually appear alongside earlier ones instead of replacing them.
 */
package com.dorteza.gamefolio.gamefolio.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorteza.gamefolio.gamefolio.R;
import com.dorteza.gamefolio.gamefolio.util.Session;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;
import java.util.Random;

public class MyWorker extends Worker {
    /**
     * Read from the input data in the constructor. Each is null when its key was missing from the
     * request.
     */
    String strTitle, strBody;
    Context context;
    Session session;

    public MyWorker(@NotNull Context context, @NotNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        session = new Session(context);

        strTitle = workerParams.getInputData().getString("strTitle");
        strBody = workerParams.getInputData().getString("strBody");

        loge("Worker=> strTitle:" + strTitle + "; strBody: " + strBody);
    }

    @NotNull
    @Override
    public Result doWork() {
        // nextInt(8999) yields 0 to 8998, so ids fall between 1000 and 9998. Two runs can draw the
        // same id, and then the later notification replaces the earlier one.
        int intNotificationId = new Random().nextInt(8999) + 1000;
        Uri uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26, a notification must name a registered channel. The channel is therefore
        // registered on every run before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "kokanqawwali";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "kokanqawwali", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            // On API 26 and above, the sound and its audio usage come from the channel, not the
            // notification, so they are configured here.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            notificationChannel.setSound(uriSound, audioAttributes);
            Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);

            // setAutoCancel(false) keeps the notification shown after a tap, and no tap action is
            // attached.
            Notification notification = new Notification.Builder(this.context, channelId)
                    .setContentTitle(strTitle)
                    .setStyle(new Notification.BigTextStyle().bigText(strBody))
                    .setContentText(strBody)
                    .setSmallIcon(R.drawable.notification)
                    .setAutoCancel(false)
                    .build();
            notificationManager.notify(intNotificationId, notification);
        } else {
            Notification notification = new Notification.Builder(this.context)
                    .setContentTitle(strTitle)
                    .setStyle(new Notification.BigTextStyle().bigText(strBody))
                    .setContentText(strBody)
                    .setSmallIcon(R.drawable.notification)
                    .setAutoCancel(false)
                    .setSound(uriSound)
                    .build();
            // ORs the default-sound flag into whatever defaults the builder set, so the other
            // default bits are kept.
            notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
            Objects.requireNonNull(notificationManager).notify(intNotificationId, notification);
        }
        // Success is returned without any check, so WorkManager does not retry a run that has
        // reached this point.
        return Result.success();
    }

    void loge(String s) {
        Log.e("FirebaseService", s);
    }
}
