/*
 * Robolectric tests for the launcher activity MainActivity. The first test checks the launch
 * intent, the splash animation, and the move to ViewCategory with "from" 0 once the Firebase token
 * arrives. It also checks the update toast and the token saved in preferences. The second test
 * empties the token after startup and checks that a refused token leaves the splash open with an
 * error toast.
 */
package com.welmeza.quotesforlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void registersTheTokenAndOpensTheCategories() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welmeza.quotesforlife");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // The delay is static, so it is set back to 0 in the finally block even when the wait
        // fails, keeping it out of other tests.
        FirebaseInstanceId.delayMillis = 3000; // the token comes after the splash's 1.5 s
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertNotNull(activity.tvsplash.getAnimation());
        try {
            TestHost.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            FirebaseInstanceId.delayMillis = 0;
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewCategory.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("from", -1));
        // MainActivity finishes itself after starting the categories screen, so Back does not
        // return to the splash.
        assertTrue(activity.isFinishing());
        // the stub server holds a later version than 3
        assertEquals("New version of app is available.", ShadowToast.getTextOfLatestToast());
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertFalse(token.isEmpty());
        // Mode 0 is Context.MODE_PRIVATE, matching how MyPrefStuff opens the same file.
        assertEquals(token, activity.getSharedPreferences("MyPrefStuff", 0).getString("fb_token", null));
    }

    @Test
    public void staysOnTheSplashWhenTheServerRefusesTheToken() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the startup work before the token is overwritten.
        shadowOf(Looper.getMainLooper()).idle();
        activity.refreshedToken = ""; // as if no token had come; the server refuses an empty one

        TestHost.waitUntil(() -> "Something went wrong. Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        // No next screen is started, and the activity stays alive.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
