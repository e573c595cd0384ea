/*
 * Base fragment that joins its host's key handling. It registers itself with the host BaseActivity
 * when its view is created and unregisters when the view is destroyed. It keeps a resumed flag
 * that the host reads to skip it while paused. Its key callbacks all return false, so subclasses
 * override only the ones they need.
 */
package com.brivetor.common._base.universal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common._base.listener.KeyEventListener;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.logging.Logger;

public  abstract class BaseFragment extends Fragment implements KeyEventListener {

    public String tag = getClass().getSimpleName();
    public int resType = ConstantCommon.resType_video;

    public Context context;
    public View rootView;
    public boolean viewCreated = false;
    public boolean resumed = false;
    public BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        Logger.info(tag, "onAttach: ");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(tag, "onCreate: 创建fragment = " + this);
        super.onCreate(savedInstanceState);
        context = getContext();
        // The host must be a BaseActivity, since any other activity type makes this cast throw
        // ClassCastException. activity is set here, before onCreateView uses it to register.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(tag, "onCreateView: 创建fragment_view = " + this);
        viewCreated = true;
        // Subclasses that override onCreateView must call this super method or call
        // registerKeyListener themselves; otherwise the fragment never receives keys.
        registerKeyListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        Logger.info(tag, "onStart: ");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(tag, "onResume: ");
        super.onResume();
        // Set after super.onResume and cleared before super.onPause, so the host routes keys here
        // only between those two points, and only while getUserVisibleHint is also true.
        resumed = true;
    }

    @Override
    public void onPause() {
        Logger.info(tag, "onPause: ");
        resumed = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(tag, "onStop: ");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.info(tag, "onDestroyView: 销毁fragment_view = " + this);
        viewCreated = false;
        // Pairs with the registration in onCreateView, so a view that is recreated registers again
        // without leaving a duplicate entry.
        unregisterKeyListener();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.info(tag, "onDestroy: 销毁结束");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.info(tag, "onDetach: ");
        super.onDetach();
    }

    /*
    *
    * 按键事件
    *
    * */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 注册按键事件监听
     */
    public void registerKeyListener() {
        activity.registerMyKeyListener(this);
    }


    /**
     * 取消按键事件监听
     */
    private void unregisterKeyListener() {
        activity.unregisterMyKeyListener(this);
    }


}
