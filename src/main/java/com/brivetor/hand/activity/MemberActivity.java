/*
 * Shows MemberFragment in the frame_container of an otherwise empty layout. onCreate sets the
 * layout and init adds the fragment.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.pay.MemberFragment;
import com.ott.handbook.R;

/**
 * 主页面 --- 用户情况
 */
@Deprecated
public class MemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_null);
        init();
    }

    @Override
    protected void init() {
        showFragment();
    }

    public void showFragment() {
        //显示会员fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If a MemberFragment is already in the container, as after the activity is recreated, no
        // second copy is added.
        if (fragmentManager.findFragmentById(R.id.frame_container) instanceof MemberFragment) {
            return;
        }
        MemberFragment memberFragment = MemberFragment.newInstance();
        fragmentManager.beginTransaction().add(R.id.frame_container, memberFragment).commit();
    }
}
