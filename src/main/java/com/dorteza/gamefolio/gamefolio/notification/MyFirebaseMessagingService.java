/*
 * Handles Firebase Cloud Messaging callbacks. A message that carries data has its title and body
 * handed to WorkManager as a one-time MyWorker job, which posts the notification. A message
 * without data entries is only logged. Each new registration token is stored through Session.
 */
package com.dorteza.gamefolio.gamefolio.notification;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorteza.gamefolio.gamefolio.util.Session;

import org.jetbrains.annotations.NotNull;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        loge("getFrom: " + from);
        if (remoteMessage.getData().size() > 0) {
            loge("getData: " + remoteMessage.getData());
            // Either value is null when its key is absent, and the null is passed on to the work
            // request unchanged.
            String strTitle = remoteMessage.getData().get("title");
            String strBody = remoteMessage.getData().get("body");
            scheduleJob(strTitle, strBody);
        } else {
            loge("else");
        }
    }

    @Override
    public void onNewToken(@NotNull String token) {
        loge("onNewToken");
        Session session = new Session(this);
        session.setFirebaseToken(token);
    }

    private void scheduleJob(String strTitle, String strBody) {
        Data data = new Data.Builder()
                .putString("strTitle", strTitle).putString("strBody", strBody)
                .build();
        // The keys "strTitle" and "strBody" must match the keys MyWorker reads, or the
        // notification gets null text.
        @SuppressLint("RestrictedApi") OneTimeWorkRequest myWorkReq = new OneTimeWorkRequest.Builder(MyWorker.class)
                .setInputData(data)
                .build();
        WorkManager.getInstance(this).enqueue(myWorkReq);
    }

    private void loge(String s) {
        Log.e("FirebaseService", s);
    }
}
