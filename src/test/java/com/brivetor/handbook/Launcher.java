/*
 * Runs the whole app under Robolectric as a scriptable launcher, not as a check: launch() starts
 * it from the launcher intent, then each key listed in KEYS is pressed with a 1.5 s wait after it.
 * After the start and after each key, show() prints the current activity, any intents started
 * outside the app, the visible view tree and any open dialog, then saves a PNG of the screen.
 * dump() walks the view tree for that printout. The server is the one named by HANDBOOK_HOST when
 * that is set, otherwise the local test server.
 */
package com.brivetor.handbook;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher (left out of the default test run): starts the app from its launcher intent under
 * Robolectric, presses the remote keys given in env KEYS (e.g. DOWN,RIGHT,ENTER,BACK), and after
 * each step prints the current activity with its visible views and writes
 * target/screens/NN-step.png (-Dbuild.dir=DIR: DIR/screens). Run it with `sh stubs/start.sh KEYS`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class Launcher {

    /**
     * Step counter shared by show() calls; it numbers both the printed headings and the PNG files,
     * with 1 for the start screen.
     */
    private int step;

    @BeforeClass
    public static void server() {
        String host = System.getenv("HANDBOOK_HOST");
        // A non-empty HANDBOOK_HOST sends the app to that server through the handbook.host
        // property; the property is set before any test runs, so it is in place when the app
        // starts.
        if (host != null && !host.isEmpty()) {
            System.setProperty("handbook.host", host);
        } else {
            TestServer.start();
        }
    }

    @Test
    public void launch() throws Exception {
        // Five seconds for the first screens to load before the first shot.
        AppDriver app = new AppDriver().launch().settle(5000);
        show(app, "start");
        String keys = System.getenv("KEYS");
        // Missing or empty KEYS gives no steps, only the start screen; keys are split on commas
        // and trimmed, so "DOWN, ENTER" also works.
        for (String key : keys == null || keys.isEmpty() ? new String[0] : keys.split(",")) {
            app.press(key.trim()).settle(1500);
            show(app, key.trim());
        }
    }

    private void show(AppDriver app, String label) throws Exception {
        step++;
        Activity a = app.current();
        System.out.println("== " + step + " " + label + " -> " + (a == null ? "(app closed)" : a.getClass().getName()));
        // Intents that left the app are printed once and then cleared, so each step lists only its
        // own.
        for (android.content.Intent intent : app.outside) {
            System.out.println("  (started outside the app: " + intent + ")");
        }
        app.outside.clear();
        // Once the app has closed there is no window to dump or draw.
        if (a == null) {
            return;
        }
        View root = a.getWindow().getDecorView();
        dump(root, "  ");
        Dialog dialog = app.dialog();
        if (dialog != null) {
            System.out.println("  [dialog " + dialog.getClass().getSimpleName() + "]");
            dump(dialog.getWindow().getDecorView(), "    ");
        }
        // At least 1x1, because createBitmap throws on a zero width or height.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // a first frame starts the cross-fades of the images loaded since; the shot is the next one
        root.draw(canvas);
        app.settle(400);
        root.draw(canvas);
        // The dialog has its own window, so it is drawn on top, centred by half the size
        // difference: a 600x300 dialog on a 1280x720 root is drawn at 340,210.
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // Output folder from the screens.dir property, default target/screens, relative to the
        // working directory.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // Step number padded to two digits and each non-word character of the label replaced by
        // "_", so step 3 with key ENTER writes 03-ENTER.png.
        File png = new File(dir, String.format("%02d-%s.png", step, label.replaceAll("\\W", "_")));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + png.getPath());
    }

    private void dump(View v, String indent) {
        // Hidden or zero-size views are skipped together with all their children.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids without an entry name, such as generated
                // ones, so the raw number is printed instead.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.isFocused()) {
            line.append("  <== focus");
        }
        // Containers with no id and no focus are not printed but are still walked, so their
        // children keep the deeper indent.
        boolean leaf = !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
        if (leaf || v.getId() != View.NO_ID || v.isFocused()) {
            System.out.println(line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
