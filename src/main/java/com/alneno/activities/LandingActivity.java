package com.alneno.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tblnursing_v5.R;
import com.alneno.fragments.MainLandingFragment;
import com.alneno.utils.TblConstants;

/*
 * Host of every screen after login. It only shows the dashboard; each fragment sets up the
 * support action bar itself and opens the next screen in al_frame_container through
 * Utils.replaceFragment.
 */
public class LandingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        // After a configuration change the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.al_frame_container, new MainLandingFragment(),
                            TblConstants.TAG_MAIN_LANDING_FRAGMENT)
                    .commit();
        }
    }
}
