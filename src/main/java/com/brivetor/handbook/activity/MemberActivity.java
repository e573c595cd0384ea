/*
 * Hosts a MemberFragment in the frame_container of an otherwise empty layout.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.pay.MemberFragment;
import com.brivetor.handbook.R;

/**
 * 会员页
 *
 */

public class MemberActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_null);
        init();
    }

    @Override
    protected void init() {
        showMemberFragment();
    }

    /**
     * 动态加载MemberFragment
     */
    public void showMemberFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If the container already holds a MemberFragment, for example one restored after
        // recreation, a second copy is not added.
        if (fragmentManager.findFragmentById(R.id.frame_container) instanceof MemberFragment) {
            return;
        }
        MemberFragment memberFragment = MemberFragment.newInstance();
        fragmentManager.beginTransaction()
                .add(R.id.frame_container, memberFragment).commit();
    }
}
