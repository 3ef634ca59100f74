/*
 * Stand-in for Firebase instance ids, which need Google Play services and Google's servers. It
 * makes a random token of its own the first time, keeps it for the install and answers through a
 * real play-services Task, at once or, as over a slow network, after delayMillis.
 */
package com.google.firebase.iid;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    /** How long the token takes to come; a test sets it. */
    public static long delayMillis;

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences preferences = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_instance_id", 0);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        InstanceIdResult result = new InstanceIdResult(token);
        if (delayMillis == 0) {
            return Tasks.forResult(result);
        }
        TaskCompletionSource<InstanceIdResult> answer = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).postDelayed(() -> answer.setResult(result), delayMillis);
        return answer.getTask();
    }
}
