/*
 * Declares an audio screen whose init step does nothing.
 */
package com.brivetor.handbook.activity;

import com.brivetor.common._base.universal.BaseActivity;

/***
 * <br>类描述:音频
 */
public class HandAudioActivity extends BaseActivity {


    @Override
    protected void init() {

    }
}
