/*
 * Shows the splash layout, waits two seconds on a background thread, then opens the home
 * navigation screen and closes itself.
 */
package com.garviria.masterplan.Navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garviria.masterplan.R;

public class SplashActivity extends AppCompatActivity {
    Thread splashthread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashthread = new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeping off the main thread lets the layout draw meanwhile.
                    sleep(2000);
                    Intent i = new Intent(getBaseContext(),
                            Home_Navigationmenu.class);
                    startActivity(i);
                    // Finishing removes the splash from the back stack, so Back on the home screen
                    // does not return to it.
                    finish();
                } catch (Exception e) {

                }
            }
        };
        splashthread.start();
    }

    // Back during the wait destroys the splash; the interrupt ends the sleep, so the home screen
    // is not started.
    @Override
    protected void onDestroy() {
        splashthread.interrupt();
        super.onDestroy();
    }
}
