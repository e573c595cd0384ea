package com.brivetor.handbook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common._base.broadcast_receiver.registry.ReceiverRegistry;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.handbook.activity.SplashActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part for tests and the launcher: starts the app from its launcher intent, runs
 * the main looper, follows every activity the app starts or finishes, and presses remote keys.
 */
public class AppDriver {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private ActivityController<? extends Activity> resumed;
    /** Intents the app started that no activity of its own answers (web links, installers...). */
    public final List<Intent> outside = new ArrayList<>();

    /** Sets up the host's part, as on a TV box. */
    public AppDriver() {
        if (System.getenv("APPLOG") != null) {
            ShadowLog.stream = System.out;
            com.brivetor.logging.Logger.enabled = true;
        }
        Application app = RuntimeEnvironment.getApplication();
        // no touch screen: the first window starts out of touch mode, so the home screen takes
        // focus at its top (TvResources keeps the default off for the windows that follow)
        new Instrumentation().setInTouchMode(false);
        // the system binds the app's player service and hands over its binder; unbinding doesn't
        // call onServiceDisconnected
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                Robolectric.buildService(PlayerService.class).create().get().onBind(null));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // the media decoder opens every source the app plays (2 s long)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 100));
        // the user allows the storage permission the splash asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a new app process: its receiver group isn't registered yet (the app keeps that flag static)
        if (shadowOf(app).getRegisteredReceivers().isEmpty()) {
            ReflectionHelpers.setStaticField(ReceiverRegistry.class, "registered", false);
        }
    }

    public AppDriver launch() {
        return launch(new Intent());
    }

    /** Starts SplashActivity with the launcher intent plus the extras of the given intent. */
    public AppDriver launch(Intent extras) {
        Intent intent = new Intent(extras).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        resumed = show(Robolectric.buildActivity(SplashActivity.class, intent));
        stack.push(resumed);
        return this;
    }

    /** Starts an activity of the app with the given intent, as the app itself would start it. */
    @SuppressWarnings("unchecked")
    public AppDriver start(Intent intent) {
        if (resumed != null) {
            resumed.windowFocusChanged(false).pause().stop();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            resumed = show(Robolectric.buildActivity(cls, intent));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        stack.push(resumed);
        return this;
    }

    /** Runs the main looper and its clock for the given time (real time passes too: the app reads System.currentTimeMillis), following activities. */
    public AppDriver settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            follow();
            host();
        }
        return this;
    }

    /** Presses and releases each key (names as in KeyEvent: DOWN, UP, LEFT, RIGHT, ENTER, BACK, MENU, A...). */
    public AppDriver press(String... names) {
        for (String name : names) {
            String code = name.matches("UP|DOWN|LEFT|RIGHT|CENTER") ? "DPAD_" + name : name;
            int keyCode = KeyEvent.keyCodeFromString("KEYCODE_" + code);
            Dialog dialog = dialog();
            View root = dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // through the window's input stages, as the system delivers remote keys, so focus moves
                root.getViewRootImpl().dispatchInputEvent(new KeyEvent(action, keyCode));
                shadowOf(Looper.getMainLooper()).idle();
            }
            settle(300);
        }
        return this;
    }

    /** Waits (looper time and real time) until the current activity is of the given class. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls, long millis) {
        for (long t = 0; t < millis && !cls.isInstance(current()); t += 100) {
            settle(100);
        }
        if (!cls.isInstance(current())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but at " + current());
        }
        return (T) current();
    }

    /** Waits (looper time and real time, at most 10 s) until the condition holds. */
    public AppDriver waitFor(BooleanSupplier condition) {
        for (long t = 0; t < 10000 && !condition.getAsBoolean(); t += 100) {
            settle(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met at " + current());
        }
        return this;
    }

    /** The window manager focuses a dialog's window when it shows. */
    private void host() {
        Dialog dialog = dialog();
        if (dialog != null && !dialog.getWindow().getDecorView().hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(dialog.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        }
    }

    /** Shows an activity: it gets the window focus, and the system creates its video surfaces as they are laid out shown. */
    private ActivityController<? extends Activity> show(ActivityController<? extends Activity> controller) {
        View decor = controller.get().getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> createSurfaces(decor));
        return controller.setup().windowFocusChanged(true);
    }

    private void createSurfaces(View view) {
        if (view instanceof SurfaceView && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                holder.removeCallback(callback);
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The dialog on top of the current screen, if one is showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @SuppressWarnings("unchecked")
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName cn = next.getComponent();
            if (cn == null || !cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (ri == null || ri.activityInfo == null) {
                    outside.add(next);
                    continue;
                }
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            if (resumed != null) {
                resumed.windowFocusChanged(false).pause().stop();
            }
            resumed = show(Robolectric.buildActivity(cls, next));
            stack.push(resumed);
        }
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                it.remove();
                if (c == resumed) {
                    c.windowFocusChanged(false).pause().stop();
                    resumed = null;
                }
                c.destroy();
            }
        }
        if (resumed == null && !stack.isEmpty()) {
            resumed = stack.peek();
            resumed.restart().start().resume().windowFocusChanged(true);
        }
        // the system runs each service the app starts
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(next.getComponent().getClassName()), next).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
