/*
 * Home screen with three buttons, each of which starts a fixed activity: spin_btn opens
 * SpinTheWheelActivity, website_btn opens WebsiteActivity and website_list_btn opens
 * WebsiteVisitActivity.
 */
package melsavio.developingzonse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        open(R.id.spin_btn, SpinTheWheelActivity.class);
        open(R.id.website_btn, WebsiteActivity.class);
        open(R.id.website_list_btn, WebsiteVisitActivity.class);
    }

    /**
     * The target class must be final so the anonymous listener can capture it. Every click builds
     * a new Intent, so repeated clicks start the screen again each time.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
