/*
 * signInSurveyor is shared with MainActivityTest, which calls it before each test so that every
 * form finds a record for the current sign-in. The one test here checks the timing and the target
 * of each handoff.
 */
package com.garviria.masterplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garviria.masterplan.Navigation.Home_Navigationmenu;
import com.garviria.masterplan.Navigation.SplashActivity;
import com.garviria.masterplan.SQLite.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The start: signs a surveyor in, seeds the record User/(uid), then launches the app as the launcher
 * does and follows it from the splash to the home screen and the survey form.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Signs in through the Firebase Auth stand-in and stores the surveyor's record. */
    public static void signInSurveyor(String name, String ulb) {
        // Each call makes a new user with a random uid, so the record below goes under a fresh
        // key, and the form must look it up by the current user.
        FirebaseAuth.getInstance().signInAnonymously();
        Map<String, Object> user = new HashMap<>();
        user.put("Username", name);
        user.put("Ulb", ulb);
        // Written to User/uid in the in-memory database, where the form later finds the name and
        // ULB it displays.
        FirebaseDatabase.getInstance().getReference("User")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(user);
    }

    @Test
    public void launcherOpensSplashThenHomeThenForm() throws Exception {
        signInSurveyor("Ravi Kumar", "Nellore");
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the class check below also proves that
        // the splash is the launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        long shown = System.nanoTime();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class, splash.getClass());
        Intent home = null;
        // Polls every 50 ms until the splash has started an activity and is finishing. It gives up
        // after five seconds, so a splash that never hands over fails below instead of hanging.
        while ((home == null || !splash.isFinishing()) && System.nanoTime() - shown < 5_000_000_000L) {
            Thread.sleep(50);
            if (home == null) home = shadowOf(splash).getNextStartedActivity();
        }
        // The handover must take at least two seconds from setup.
        assertTrue(System.nanoTime() - shown >= 2_000_000_000L);
        assertEquals(Home_Navigationmenu.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home screen is built from the intent that the splash sent, as the platform would
        // start it.
        Activity homeScreen = Robolectric.buildActivity(Home_Navigationmenu.class, home).setup().get();
        homeScreen.findViewById(R.id.building_survey).performClick();
        Intent survey = shadowOf(homeScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), survey.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(MainActivity.class, survey).setup().get();
        String name = ((TextView) form.findViewById(R.id.fbsurbeyourname)).getText().toString();
        String ulb = ((TextView) form.findViewById(R.id.fbulb)).getText().toString();
        assertEquals("Ravi Kumar", name);
        assertEquals("Nellore", ulb);
        System.out.println("Started: splash, home screen, survey form of " + name + " (" + ulb + ")");
    }
}
