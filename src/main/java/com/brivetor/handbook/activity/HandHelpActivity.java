/*
 * Shows a three-image help sequence in one ImageView: bindViews shows the first image. Each Enter
 * or D-pad centre press advances pageNumber, showing the second and then the third image, and the
 * fourth press finishes the activity. Other keys go to the default handling.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;

public class HandHelpActivity extends BaseActivity {
    private ImageView helpImage;
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_help);
        bindViews();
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

    @Override
    protected void init() {

    }

    private void bindViews() {
        helpImage = (ImageView) findViewById(R.id.rl_help_page_1);
        helpImage.setImageResource(R.mipmap.help_page_1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For onKeyDown, event.getKeyCode() equals the keyCode parameter, so either would do.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            pageNumber += 1;
            if (pageNumber == 2) {
                helpImage.setImageResource(R.mipmap.help_page_2);
                return true;
            } else if (pageNumber == 3) {
                helpImage.setImageResource(R.mipmap.help_page_3);
                return true;
            } else if (pageNumber == 4) {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
