/*
 * Shows a blinking splash text while it gets the Firebase instance token. Once both the 1.5 second
 * delay and the token have arrived, it sends the token and version code to the web service. A
 * successful reply opens ViewCategory and closes the splash. A failed or unreadable reply only
 * shows a toast, so the splash stays on screen.
 */
package com.welmeza.quotesforlife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.welmeza.quotesforlife.R;
import com.welmeza.quotesforlife.utils.AppConstants;
import com.welmeza.quotesforlife.utils.Callback;
import com.welmeza.quotesforlife.utils.MyPrefStuff;
import com.welmeza.quotesforlife.utils.WebRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements Animation.AnimationListener {

    Context context;
    TextView tvsplash;
    Animation anim;
    MyPrefStuff myPrefStuff;
    String refreshedToken = "";
    int versionCode;
    /**
     * Each of the two events decrements this counter, and whichever arrives second sees 0 and
     * sends, so sendToken runs once. Both events run on the main thread, so the decrements cannot
     * interleave. If the token never arrives, nothing is sent.
     */
    int waiting = 2; // the splash's delay and the token, both before the token is sent

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = MainActivity.this;
        myPrefStuff = new MyPrefStuff(context);

        // Sent to the server as version_code; the server's is_update flag answers it.
        versionCode = 3;

        tvsplash = findViewById(R.id.tvsplash);

        anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        anim.setAnimationListener(this);

        tvsplash.setVisibility(View.VISIBLE);
        tvsplash.startAnimation(anim);

        FirebaseApp.initializeApp(context);

        // The listener is registered with this activity, so it is removed when the activity stops.
        // A token that arrives after that never decrements waiting.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        refreshedToken = instanceIdResult.getToken();
                        myPrefStuff.saveFbToken(refreshedToken);
                        AppConstants.showLog("Token", refreshedToken);
                        if (--waiting == 0) sendToken();
                    }
                });

        Handler handler = new Handler();
        // The Handler is created on the main thread, so the delayed check runs there, alongside
        // the token callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (--waiting == 0) sendToken();
            }
        }, 1500);
    }


    public void sendToken() {

        Map<String, String> map = new HashMap<>();
        map.put("token_id", refreshedToken + "");
        map.put("version_code", versionCode + "");

        WebRequest.WebServiceCall(context, "http://api.example/all_test/sms_duniya/webservice/add_tokenid", map, false, "Loading", new Callback() {
            @Override
            public void run(Object o) {
                String response = o.toString();
                decodeJson(response);
            }
        });
    }

    /**
     * is_update is read only when "sucess" is true, and a missing key is caught as a
     * JSONException. An update notice is just a toast, and navigation continues either way. finish
     * keeps the splash out of the back stack.
     */
    private void decodeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean sucess = jsonObject.getBoolean("sucess");
            if (sucess) {

                boolean isUpdate = jsonObject.getBoolean("is_update");

                if (isUpdate) {
                    String msg = "New version of app is available.";
                    AppConstants.showToast(context, msg);
                }

                Intent intent = new Intent(context, ViewCategory.class);
                intent.putExtra("from", 0);
                startActivity(intent);
                finish();


            } else {
                AppConstants.showToast(context, "Something went wrong. Try Again!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppConstants.showToast(context, "Something went wrong. Try Again!");
        }
    }

    /**
     * Animation.AnimationListener requires all three callbacks; none of them acts here.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
