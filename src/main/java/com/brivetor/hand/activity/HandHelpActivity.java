/*
 * Pages through three help images; each center or enter key press advances one page, and the press
 * after the third image closes the activity.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.brivetor.common._base.universal.BaseActivity;
import com.ott.handbook.R;

public class HandHelpActivity extends BaseActivity {

    private ImageView helpImage;
    /**
     * Starts at 1, matching the first image that initImage shows.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_help);
        initImage();
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initImage() {
        helpImage = findViewById(R.id.rl_help_page_1);
        helpImage.setImageResource(R.mipmap.help_page_1);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each center or enter press increments pageIndex: 2 and 3 swap the image, 4 finishes the
        // activity, and all three consume the key. Other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            pageIndex++;
            if (pageIndex == 2) {
                helpImage.setImageResource(R.mipmap.help_page_2);
                return true;
            } else if (pageIndex == 3) {
                helpImage.setImageResource(R.mipmap.help_page_3);
                return true;
            } else if (pageIndex == 4) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
