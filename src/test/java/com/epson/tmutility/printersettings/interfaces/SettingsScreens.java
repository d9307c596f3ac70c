package com.epson.tmutility.printersettings.interfaces;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.printersettings.PrinterSettingsMenueActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Walks the app as the user does: the main menu's Printer settings row (which reads every setting from the
 * printer into the store), then rows of the settings screens.
 */
public final class SettingsScreens {
    private SettingsScreens() {
    }

    /** Opens the main menu, waits for its connection check, taps Printer settings and opens the settings menu. */
    public static PrinterSettingsMenueActivity openSettingsMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_list_menu);
        click(main, list, main.getString(R.string.MAIN_Title_SettingChange));
        return (PrinterSettingsMenueActivity) next(main, PrinterSettingsMenueActivity.class);
    }

    /** Taps the row of the list that shows text, and opens the screen that it starts. */
    public static <T extends Activity> T open(Activity from, int listId, int textId, Class<T> screen) {
        click(from, from.findViewById(listId), from.getString(textId));
        return screen.cast(next(from, screen));
    }

    /** Taps the row of list that shows text. */
    public static void click(Activity from, ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (shows(row, text)) {
                System.err.println("CLICK " + i + " " + text);
                list.performItemClick(row, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no row " + text + " on " + from.getClass().getSimpleName());
    }

    /** Waits until from starts an activity of class screen, and creates it with that intent. */
    public static Activity next(Activity from, Class<? extends Activity> screen) {
        Intent[] started = {null};
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) System.err.println("STARTED " + intent);
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Waits until from starts an intent (e.g. a browser) and returns it. */
    public static Intent nextIntent(Activity from) {
        Intent[] started = {null};
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper until condition holds, for at most 90 s; background threads run meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1800; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Thread.getAllStackTraces().forEach((t, st) -> { System.err.println("THREAD " + t.getName()); for (StackTraceElement e : st) { if (e.getClassName().startsWith("com.epson")) System.err.println("   " + e); } });
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.err.println("DIALOG " + dialog + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        fail("timed out" + (dialog != null && dialog.isShowing() ? ", showing " + texts(dialog.getWindow().getDecorView()) : ""));
    }

    /** Waits until a dialog that shows text is on screen, and returns it. */
    public static android.app.Dialog waitForDialog(String text) {
        android.app.Dialog[] found = {null};
        waitFor(() -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks the item at position of a spinner, as the user's choice from its drop-down. */
    public static void select(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that view shows. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "; ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Whether view or one of its children shows text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a row of list shows text. */
    public static boolean hasRow(ListView list, String text) {
        assertNotNull(list.getAdapter());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }
}
