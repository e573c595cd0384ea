/*
 * Shows a two-page about screen paged with the left and right D-pad keys. Page one is visible at
 * start. showPageOne and showPageTwo swap visibility, the "n / 2" indicator text and the
 * highlighted index dot. onKeyDown consumes right only on page one and left only on page two;
 * every other key goes to the base class.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivetor.common._base.universal.BaseActivity;
import com.ott.handbook.R;

/**
 * <pre>
 *     desc   : 关于
 * </pre>
 */
public class HandAboutActivity extends BaseActivity {

    private View pageOne;
    private View pageTwo;
    private TextView pageIndicator;
    private View indexOne;
    private View indexTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_about);
        initViews();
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

    private void initViews() {
        pageOne = findViewById(R.id.rl_about_page_1);
        pageTwo = findViewById(R.id.rl_about_page_2);
        // Only page two is hidden here; the indicator and dots keep their layout defaults until
        // the first page switch.
        pageTwo.setVisibility(View.GONE);
        indexOne=findViewById(R.id.index_1);
        indexTwo=findViewById(R.id.index_2);
        pageIndicator=findViewById(R.id.tv_page);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void showPageOne(){
        pageTwo.setVisibility(View.GONE);
        pageOne.setVisibility(View.VISIBLE);
        pageIndicator.setText("1 / 2");
        indexOne.setBackgroundResource(R.drawable.about_index_page_focus);
        indexTwo.setBackgroundResource(R.drawable.about_index_page_normal);

    }

    private void showPageTwo(){
        pageOne.setVisibility(View.GONE);
        pageTwo.setVisibility(View.VISIBLE);
        pageIndicator.setText("2 / 2");
        indexTwo.setBackgroundResource(R.drawable.about_index_page_focus);
        indexOne.setBackgroundResource(R.drawable.about_index_page_normal);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Right is handled only while page one shows, so pressing it on page two falls through to
        // the base class.
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
            if(pageOne.getVisibility() == View.VISIBLE){
                showPageTwo();
                return true;
            }
        }
        else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
            if(pageTwo.getVisibility() == View.VISIBLE){
                showPageOne();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
