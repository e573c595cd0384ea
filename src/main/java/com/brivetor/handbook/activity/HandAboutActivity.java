/*
 * Shows a two-page about screen paged with the remote's left and right keys. findViews hides the
 * second page at start. onKeyDown checks which page is visible: right on page one calls
 * showSecondPage, and left on page two calls showFirstPage. Each of these swaps the visible page,
 * sets the '1 / 2' or '2 / 2' label and moves the focus drawable to the matching index marker.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.handbook.R;

/***
 * <br>类描述:关于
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

        findViews();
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

    private void findViews() {
        pageOne = findViewById(R.id.rl_about_page_1);
        pageTwo = findViewById(R.id.rl_about_page_2);
        // Only the first page is visible at start, which is the state onKeyDown reads to choose a
        // direction; the label and markers keep their layout values until the first switch.
        pageTwo.setVisibility(View.GONE);
        indexOne = findViewById(R.id.index_1);
        indexTwo = findViewById(R.id.index_2);
        pageIndicator = findViewById(R.id.tv_page);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showFirstPage() {
        pageTwo.setVisibility(View.GONE);
        pageOne.setVisibility(View.VISIBLE);
        pageIndicator.setText("1 / 2");
        indexOne.setBackgroundResource(R.drawable.about_index_page_focus);
        indexTwo.setBackgroundResource(R.drawable.about_index_page_normal);
    }

    private void showSecondPage() {
        pageOne.setVisibility(View.GONE);
        pageTwo.setVisibility(View.VISIBLE);
        pageIndicator.setText("2 / 2");
        indexTwo.setBackgroundResource(R.drawable.about_index_page_focus);
        indexOne.setBackgroundResource(R.drawable.about_index_page_normal);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Right on page two or left on page one is not consumed here and falls through to the base
        // handling, as does every other key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (pageOne.getVisibility() == View.VISIBLE) {
                showSecondPage();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (pageTwo.getVisibility() == View.VISIBLE) {
                showFirstPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
