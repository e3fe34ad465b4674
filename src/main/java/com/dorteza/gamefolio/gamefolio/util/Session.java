/*
 * Stores and reads one Firebase token in the private app_prefs preferences file.
 */
package com.dorteza.gamefolio.gamefolio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {
    private SharedPreferences sp;

    public Session(Context context) {
        sp = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public void setFirebaseToken(String token) {
        sp.edit().putString("firebaseToken", token).apply();
    }

    public String getFirebaseToken() {
        // Returns null until setFirebaseToken has run once.
        return sp.getString("firebaseToken", null);
    }
}
