/*
 * Hosts a single HandVideoPlayFragment built from the intent's extras, and tears it down along
 * with cached images when the activity is destroyed. onCreate sets an empty container layout and
 * calls init, which creates or reuses the fragment. onDestroy removes the fragment and clears the
 * image memory. When IntentParser reports action two for HandHomeActivityApp.initCallback, it also
 * finishes every activity in ActivityStack.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.application.ActivityStack;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.fragment.HandVideoPlayFragment;
import com.brivetor.hand.util.IntentParser;
import com.ott.handbook.R;

public class HandVideoActivity extends BaseActivity {

    private HandVideoPlayFragment playFragment;

    @Override
    protected void init() {
        initFragment();
    }

    public void initFragment() {

        //获取传递过来的值
        String entryId = null;
        String playType = null;
        boolean isNeedFree = false;
        int childIndex = 0;
        // Without extras, the fragment gets null ids, index 0 and isNeedFree false. The "type"
        // extra feeds entryId and the "value" extra feeds playType.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entryId = bundle.getString("type");
            playType = bundle.getString("value");
            childIndex = bundle.getInt("position");
            isNeedFree = bundle.getBoolean("isNeedFree", false);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the FragmentManager already holds the restored fragment, so it is
        // reused instead of adding a second one on top of it.
        if (fragmentManager.findFragmentById(R.id.frame_container) instanceof HandVideoPlayFragment) {
            playFragment = (HandVideoPlayFragment) fragmentManager.findFragmentById(R.id.frame_container);
            return;
        }
        playFragment = HandVideoPlayFragment.newInstance(entryId, playType, isNeedFree, childIndex, 0, 0);
        fragmentManager.beginTransaction()
                .add(R.id.frame_container, playFragment)
                .commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_null);
        init();
    }


    @Override
    protected void onDestroy() {

        Log.d(TAG, "onDestroy: 销毁播放fragment");

        //播放fragment移除，释放资源播放资源
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss is used because onDestroy can run after the activity state has
        // been saved, and a plain commit would then throw.
        fragmentManager.beginTransaction().remove(playFragment).commitAllowingStateLoss();
        playFragment = null;

        ImageLoader.clearMemory(this);
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 当前是 action_two 就结束所有 activity
        IntentParser parser = new IntentParser();
        if (parser.isActionTwo(HandHomeActivityApp.initCallback)) {
            ActivityStack.getInstance().finishAll();
        }
        super.onDestroy();
    }
}
