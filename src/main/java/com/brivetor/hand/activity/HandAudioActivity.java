/*
 * An activity whose init hook is empty, relying on BaseActivity behaviour.
 */
package com.brivetor.hand.activity;

import com.brivetor.common._base.universal.BaseActivity;

public class HandAudioActivity extends BaseActivity {


    @Override
    protected void init() {

    }
}
