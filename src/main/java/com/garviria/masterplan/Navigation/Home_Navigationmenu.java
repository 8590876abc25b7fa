/*
 * Shows the home screen from its layout and opens the survey form, MainActivity, when the
 * building_survey view is tapped.
 */
package com.garviria.masterplan.Navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garviria.masterplan.R;
import com.garviria.masterplan.SQLite.MainActivity;

public class Home_Navigationmenu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a view with id building_survey, or the findViewById call below
        // returns null and the listener setup throws.
        setContentView(R.layout.activity_home_navigationmenu);

        // The home screen's one entry opens the building survey form.
        findViewById(R.id.building_survey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_Navigationmenu.this, MainActivity.class));
            }
        });
    }
}
