/*
 * Base full-screen activity for key-driven screens. Each key event is first throttled, then
 * offered to registered KeyEventListener objects such as visible fragments, then to the subclass
 * hook myDispatchKeyEvent, and only then to the system. It also tracks whether the activity is in
 * the foreground, which gates adding or replacing fragments. BaseFragment instances register
 * themselves as listeners while their views exist.
 */
package com.brivetor.common._base.universal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.brivetor.common._base.listener.KeyEventListener;
import com.brivetor.common._base.sound.KeySoundPlayer;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.logging.Logger;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    protected String TAG = getClass().getSimpleName();
    protected abstract void init();
    protected Activity context;

    public boolean isActivityResume = true;
    protected long onKeyDownLastTime;
    public int superKeyCode;
    /**
     * Minimum gap in milliseconds between two accepted key presses; presses closer together than
     * this are swallowed by isKeyInvalid.
     */
    public int keyApartTime = 120;//两次按键最小的间隔时间

    public PlayHelper baseRecorder;
    public ActivityInitiator baseActivityInitiator;
    /**
     * Listeners in registration order; the list stays null until the first registration creates
     * it.
     */
    public List<KeyEventListener> iMyKeyListenerList;

    private long firstTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate: 打开页面，openActivity = " + getClass().getName());
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // requestWindowFeature works only before content is added, so subclasses must set their
        // layout after calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initBase();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume and cleared in onPause before super.onPause; while it is false,
        // addFragment and replaceFragment return without doing anything.
        isActivityResume = true;
        // baseRecorder is built by initBase inside onCreate, which always runs before onResume.
        baseRecorder.recordPlay(TAG);
    }

    @Override
    protected void onPause() {
        // 处于暂停状态
        isActivityResume = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(baseRecorder != null){
            baseRecorder.clearCache();//缓存清空
        }
        super.onDestroy();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Order matters. Throttled presses are consumed first, so no listener, subclass or system
        // handler sees them, and fragment listeners come before the activity's own hook. If all of
        // them decline, super dispatches the event, which in turn calls onKeyDown or onKeyUp and
        // gives the listeners a second pass.
        if(baseDispatchKeyEvent(event)) {
            return true;
        }
        //由Fragment处理 ↓
        if(traverseKeyListener_dispatch(event)) {
            return true;
        }
        //由Activity处理 ↓
        if(myDispatchKeyEvent(event)) {
            return true;
        }
        //system处理 ↓
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The traversal chooses onKeyDown or onKeyUp from the event's action, not from which
        // override called it.
        if(traverseKeyListener_keyUpOrDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(traverseKeyListener_keyUpOrDown(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Subclass hook, reached only after every listener declines; return true to consume the event.
     */
    public boolean myDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * 按键失效时间
     * @param event
     * @return
     */
    private boolean isKeyInvalid(KeyEvent event){
        // 两次按键时间间隔太短,忽略本次事件
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down events are throttled; key-up always passes. Example with keyApartTime
            // 120: downs at 1000 and 1100 differ by 100, so the second is swallowed and the stored
            // time stays 1000. A down at 1130 differs by 130 and is accepted.
            long currentTime = System.currentTimeMillis();
            if (currentTime - onKeyDownLastTime <= keyApartTime) {
                return true;
            }
            // Only accepted presses update the time, play the key sound and record superKeyCode; a
            // swallowed press changes none of them.
            onKeyDownLastTime = currentTime;
            KeySoundPlayer.playKeySound();
            superKeyCode = event.getKeyCode();
        }
        return false;
    }

    /**
     * 基本按键监听
     * @param event
     * @return
     */
    private boolean baseDispatchKeyEvent(KeyEvent event){
        if(isKeyInvalid(event)){
            return true;
        }
        return false;
    }


    private void initBase(){
        context = this;
        baseActivityInitiator = new ActivityInitiator(context);
        baseRecorder = new PlayHelper(this);
    }

    /*
    *
    * 按键监听处理
    *
    * */

    /**
     * 注册
     * @param iMyKeyListener
     */
    public void registerMyKeyListener(KeyEventListener iMyKeyListener) {

        if(iMyKeyListener == null){
            return;
        }

        if (this.iMyKeyListenerList == null){
            this.iMyKeyListenerList = new ArrayList<>();
        }

        // Duplicates are not checked: a listener added twice is visited twice, and each unregister
        // call removes one occurrence.
        this.iMyKeyListenerList.add(iMyKeyListener);
    }

    /**
     * 取消注册
     * @param iMyKeyListener
     */
    public void unregisterMyKeyListener(KeyEventListener iMyKeyListener) {

        if(iMyKeyListener == null){
            return;
        }
        if (this.iMyKeyListenerList != null){
            this.iMyKeyListenerList.remove(iMyKeyListener);
        }
    }


    /**
     * 遍历注册集合 --dispatch
     * @param event
     * @return
     */
    private boolean traverseKeyListener_dispatch(KeyEvent event) {

        if(iMyKeyListenerList == null || iMyKeyListenerList.size() <= 0){
            return false;
        }

        for (KeyEventListener iMyKeyListener : iMyKeyListenerList) {
            if (iMyKeyListener == null) {
                continue;
            }
            // Fragments are skipped unless they are resumed and visible to the user, so a paused
            // or hidden fragment in the list gets no keys.
            if(iMyKeyListener instanceof BaseFragment){
                BaseFragment bf = (BaseFragment) iMyKeyListener;
                if(!bf.resumed || !bf.getUserVisibleHint()){
                    continue;
                }
            }
            // The first listener that returns true stops the loop, so earlier registrations take
            // priority.
            if (iMyKeyListener.onDispatchKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 遍历集合 --keyup-down
     * @param keyCode
     * @param event
     * @return
     */
    private boolean traverseKeyListener_keyUpOrDown(int keyCode, KeyEvent event) {
        if(iMyKeyListenerList == null || iMyKeyListenerList.size() <= 0){
            return false;
        }

        for (KeyEventListener iMyKeyListener : this.iMyKeyListenerList) {
            if (iMyKeyListener == null) {
                continue;
            }
            if(iMyKeyListener instanceof BaseFragment){
                BaseFragment bf = (BaseFragment) iMyKeyListener;
                if(!bf.resumed || !bf.getUserVisibleHint()){
                    continue;
                }
            }
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if (iMyKeyListener.onKeyDown(keyCode, event)) {
                    return true;
                }
            }else {
                if (iMyKeyListener.onKeyUp(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing screen leaves with these slide animations
        // instead of the default transition.
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 销毁Fragment
     * @param fragment
     */
    public void removeFragment(Fragment fragment, String tag) {
        Logger.info(TAG, "removeFragment: " + fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Committed without checking isActivityResume, unlike addFragment and replaceFragment.
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * 添加Fragment
     * @param containerViewId
     * @param fragment
     * @param tag
     */
    public void addFragment(int containerViewId, Fragment fragment, @NonNull String tag) {

        if (!isActivityResume) {
            // 当前Activity不在前台
            return;
        }

        Logger.info(TAG, "addFragment: " + fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A null tag never matches the fragment already in the container.
        if (isEquals(containerViewId, tag)  || fragment == null) {
            return;
        }

        if (fragment.isAdded()) {
            // 已经添加到Activity中,不用重复添加
            return;
        }

        transaction.add(containerViewId, fragment, tag);
        transaction.commit();
    }

    /**
     * 判断当前容器中的Fragment标识是否相同
     * @param containerId
     * @param tag
     * @return
     */
    private boolean isEquals(int containerId, String tag) {
        // Compares only with the fragment currently in the container, found by id; for example,
        // tag "home" matches only if that fragment was added with tag "home".
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        if (fragment != null && tag != null && tag.equals(fragment.getTag())) {
            //当前ID的Fragment和要打开的Fragment相同，直接返回
            return true;
        }
        return false;
    }

    /**
     * 替换Fragment
     * @param containerViewId
     * @param fragment
     * @param tag
     */
    public void replaceFragment(int containerViewId, Fragment fragment, String tag) {

        if (!isActivityResume) {
            // 当前Activity不在前台
            return;
        }
        Logger.info(TAG, "replaceFragment: " + fragment);

        // Unlike addFragment, this does not check fragment.isAdded; replace removes the fragments
        // in the container and puts this one in their place.
        if (isEquals(containerViewId, tag) || fragment == null) {
            // 就是同一个模块不用更新
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(containerViewId, fragment, tag);
        transaction.commit();
    }

    /**
     * 记录时间
     * @param text
     * @param activity
     * @return
     */
    public long logTime(String text, Activity activity){
        // Returns the milliseconds since the previous call and moves the mark. firstTime starts at
        // 0, so the first call returns the full clock value; calls at 5000 and then 5300 return
        // 300 on the second.
        long second = System.currentTimeMillis();
        long offset = second - firstTime;
        Logger.info(activity.getLocalClassName(), "logTime:" + text + " = " + (offset));
        firstTime = second;
        return offset;
    }
}
