/*
 * Shows the activity_commingsoon screen and leads back to ActivityHome. The back arrow and the
 * system back key take the same three steps: finish this activity, start a new ActivityHome, and
 * apply the slide_right/abc_anim transition.
 */
package com.EvreTor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class FCMmessageActivity extends Activity {

    private ImageView linlay_back;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_commingsoon);


            linlay_back = (ImageView) findViewById(R.id.linlay_back);

            linlay_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // finish only marks the activity for closing, so the calls after it still run.
                    // overridePendingTransition follows startActivity so that it applies to that
                    // transition.
                    FCMmessageActivity.this.finish();
                    Intent myIntent = new Intent(FCMmessageActivity.this, ActivityHome.class);
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
                }
            });

        }

    @Override
    public void onBackPressed() {
        // Does not call super, so this replaces the default back handling entirely.
        finish();
        Intent myIntent = new Intent(FCMmessageActivity.this, ActivityHome.class);
        startActivity(myIntent);
        overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
    }


}
