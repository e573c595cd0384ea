/*
 * Hosts one HandVideoPlayFragment in frame_container, built from the intent extras "type", "value"
 * and "position", with season and history passed as 0.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;
import com.brivetor.handbook.fragment.HandVideoPlayFragment;

public class HandVideoActivity extends BaseActivity {

    @Override
    protected void init() {
        loadVideoFragment();
    }
    public void loadVideoFragment() {
        Bundle bundle = getIntent().getExtras();
        String cid = null;
        String type = null;
        int season = 0;
        int history = 0;
        int index = 0;

        if (bundle != null) {
            type = bundle.getString("type");
            cid = bundle.getString("value");
            index = bundle.getInt("position");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If the container already holds a fragment, for example one restored by FragmentManager
        // after recreation, no second one is added.
        if (fragmentManager.findFragmentById(R.id.frame_container) != null) {
            return;
        }
        HandVideoPlayFragment fragment = HandVideoPlayFragment.newInstance(type, cid, season, index, history, 0);
        fragmentManager.beginTransaction().add(R.id.frame_container, fragment).commit();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, so that frame_container exists when the fragment is
        // added.
        setContentView(R.layout.activity_null);
        init();
    }
}
