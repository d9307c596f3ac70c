/*
 * Launch runs as a JUnit test or as a plain program, where main runs the test and turns its result
 * into an exit status. The test start builds the launcher activity and hands it to follow, which
 * steps the shared main looper and builds each activity the one on screen has started until one of
 * the target class is reached. write then draws that activity's decor view into a bitmap, saves it
 * as PNG, and has collect walk the same view tree to list texts. follow must finish before write,
 * since drawing relies on the target being set up and its posted tasks run.
 */
package com.epson.tmutility;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.mainmenu.WellcomeScreenActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * The host's part under Robolectric: creates the app from the manifest, starts the launcher activity
 * as Android would, follows the activities it starts until the main menu is on screen, then writes a
 * PNG of its window and its visible texts into the build folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Prints the stack trace of each failure to standard error and exits with 0 only when every
     * test passed, so a calling script can check the status.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        // The device's shared storage is there, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ACTION_MAIN plus CATEGORY_LAUNCHER is the intent the home screen sends, so the first
        // screen reads the same intent it would get on a device.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives create, start, postCreate, resume and visible, so the screen is laid out
        // and may already have started its next activity.
        Activity activity = Robolectric.buildActivity(WellcomeScreenActivity.class, launcher).setup().get();
        activity = follow(activity, MainActivity.class);
        // The buildDir system property picks the output folder, with target under the working
        // directory as the fallback; if mkdirs fails, the FileOutputStream in write throws.
        File dir = new File(System.getProperty("buildDir", "target"));
        dir.mkdirs();
        write(activity, new File(dir, "main-menu.png"), new File(dir, "main-menu.txt"));
        System.out.println("On screen: " + activity.getClass().getName() + ", written to " + dir);
    }

    /** Runs the main looper, and starts each activity that the one on screen starts, until target is on screen. */
    public static Activity follow(Activity activity, Class<? extends Activity> target) {
        // At most 600 rounds of 100 ms looper time, so 60 s of simulated time; if the first
        // activity already is the target, no round runs.
        for (int i = 0; i < 600 && !target.isInstance(activity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each start is followed
            // once; only starts made by the activity now in hand are seen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    activity = Robolectric.buildActivity(c, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                try {
                    // When nothing was started, 5 ms of real time lets background threads post
                    // their work to the looper before the next round.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of losing it; the loop then keeps going.
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (!target.isInstance(activity)) {
            throw new IllegalStateException("not reached: " + target.getName() + ", on screen: " + activity);
        }
        // Runs what the target posted while being set up, so write sees its finished state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void write(Activity activity, File png, File texts) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Clamped to 1 because createBitmap throws on a zero size, which a view that was never
        // laid out would give.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(texts, "UTF-8")) {
            collect(root, out);
        }
    }

    /**
     * Depth-first, parent before children, so lines come in view-tree order; a view that is not
     * VISIBLE hides its whole subtree, and empty TextViews, buttons included, print no line.
     */
    private static void collect(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
