/*
 * Wraps the private preferences file "MyPrefStuff". saveFbToken stores a token under "fb_token",
 * where the tests read it back after the splash screen.
 */
package com.welmeza.quotesforlife.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings.
 */
public class MyPrefStuff {
    private final SharedPreferences preferences;

    public MyPrefStuff(Context context) {
        preferences = context.getSharedPreferences("MyPrefStuff", Context.MODE_PRIVATE);
    }

    public void saveFbToken(String token) {
        preferences.edit().putString("fb_token", token).apply();
    }
}
