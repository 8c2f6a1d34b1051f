/*
 * Shows the home layout and nothing else, holding no state and making no requests.
 */
package godw.allp.aper;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;

public class HomeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
