/*
 * Moves through the app's screens under Robolectric as a user would: it taps list rows and
 * buttons, then follows each started intent by building the activity it names. Printer work runs
 * on real background threads, so the waits poll. Each round idles the main looper for 50 ms of
 * virtual time, sleeps 5 ms of real time and checks again. It fails after 30 s and reports the
 * open dialog's message. openSetting goes through openSettingsMenu, openFromMainMenu, tapMainMenu,
 * clickRow and follow, and the saves end in waitForDialog.
 */
package com.epson.tmutility.printersettings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.mainmenu.MainActivity;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Walks the app as the user does: main menu, Printer settings (the real first read), then rows, buttons and dialogs. */
public final class SettingsScreens {
    private SettingsScreens() {
    }

    /** Starts the main menu with the selected printer, taps Printer settings and waits for the settings menu. */
    public static PrinterSettingsMenueActivity openSettingsMenu() {
        return openFromMainMenu(R.string.MAIN_Title_SettingChange, PrinterSettingsMenueActivity.class);
    }

    /** Opens the settings menu and taps the row with the string textId; returns the screen that it starts. */
    public static <T extends Activity> T openSetting(int textId, Class<T> target) {
        return open(openSettingsMenu(), R.id.presentPrinterSetting_list_menu, textId, target);
    }

    /** Taps the Save button saveId of screen and waits for the message that the printer took the settings. */
    public static void save(Activity screen, int saveId) {
        screen.findViewById(saveId).performClick();
        // Success is judged only by this dialog text; a dialog with any other text makes the wait
        // time out.
        waitForDialog(screen.getString(R.string.CM_Success_Change_Settings));
    }

    /** Taps Save on Batch save, which sends every held change, and waits for the message that follows the printer's restart. */
    public static void saveBatch(BatchSaveActivity batch) {
        batch.findViewById(R.id.batchSave_button_save).performClick();
        // The success message here is the app's text for code 0 from convertEngineDefErrorCode;
        // any other message leads to a time-out.
        waitForDialog(PrinterUtil.convertEngineDefErrorCode(batch, 0));
    }

    /** Opens the settings menu anew, which reads the printer again, and returns the settings that the app then holds. */
    public static PrinterSettingStore readAgain() {
        openSettingsMenu();
        // The store is taken from the application object only after the menu has opened, so it
        // holds what that fresh read found.
        return ((TMUtilityApplication) RuntimeEnvironment.getApplication()).getPrinterSettingStore();
    }

    /** Starts the main menu with the selected printer, taps the row with the string textId, and returns the screen that it starts. */
    public static <T extends Activity> T openFromMainMenu(int textId, Class<T> target) {
        return follow(tapMainMenu(textId), target);
    }

    /** Starts the main menu with the selected printer and taps the row with the string textId. */
    public static MainActivity tapMainMenu(int textId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickRow(main.findViewById(R.id.main_list_menu), main.getString(textId));
        return main;
    }

    /** Taps the row of list that shows text. */
    public static void clickRow(ListView list, String text) {
        // Idles first so that work posted by the screen has run before the adapter's rows are
        // counted.
        idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is made anew by the adapter rather than taken from the list, so matching
            // also works for rows not laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, text)) {
                // Runs the list's item listener with the row, position and id, as a tap would.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no row matched; the failure names the missing text.
        fail("no row " + text);
    }

    /** Taps the row with the string textId in the list listId of activity, and returns the screen that it starts. */
    public static <T extends Activity> T open(Activity activity, int listId, int textId, Class<T> target) {
        clickRow(activity.findViewById(listId), activity.getString(textId));
        return follow(activity, target);
    }

    /**
     * Searches view and all its descendants, visible or not, for a whole-text match: "Buzzer" does
     * not match "Buzzer test".
     */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper and starts what the screen on top starts, until target is on screen. */
    public static <T extends Activity> T follow(Activity activity, Class<T> target) {
        // The limit is wall-clock time, because the background threads that lead to the next
        // screen run in real time.
        long end = System.currentTimeMillis() + 30000;
        while (!target.isInstance(activity)) {
            if (System.currentTimeMillis() > end) {
                fail("not reached: " + target.getSimpleName() + ", on screen: " + activity + " " + dialogText());
            }
            // Advances the main looper by 50 ms so that posted work and timers on the main thread
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Only the screen on top is watched: when A starts B and B starts the target, B is
            // built, becomes the watched screen, and its next intent is followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            } else {
                // Sleeps only when nothing was started, giving background threads real time before
                // the next poll.
                sleep();
            }
        }
        // A last idle lets work that the target posted while starting run before it is returned.
        idle();
        return target.cast(activity);
    }

    /** Presses Back on screen (as the system does, through its onBackPressed) and hands its result, if it finished with one, to the screen that started it. */
    public static void back(Activity screen, Activity caller) {
        // Calling onBackPressed directly runs the screen's own handling, which may finish it with
        // a result or keep it open.
        screen.onBackPressed();
        idle();
        // A result is passed on only when the screen finished; a null caller skips that step.
        if (screen.isFinishing() && caller != null) {
            // The result is handed over by hand through the shadow, with the screen's own starting
            // intent identifying the request, so the caller's onActivityResult runs.
            shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            idle();
        }
    }

    /** Starts the activity that intent names, as Android would. */
    public static Activity start(Intent intent) {
        try {
            // asSubclass throws ClassCastException when the named class is not an activity.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A name that cannot be loaded is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** Waits, running the main looper, until condition holds (background threads and tasks run for real). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before any idling, so one that already holds returns after a
        // single idle.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The message of any open alert dialog is appended so the failure shows an error
                // that may have stopped the flow.
                fail("timed out waiting for " + what + " " + dialogText());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
        idle();
    }

    /** Waits for an alert dialog that shows text, and returns it. */
    public static AlertDialog waitForDialog(String text) {
        waitFor("dialog " + text, () -> dialogText().contains(text));
        // This is the same dialog whose message matched, because dialogText reads the latest alert
        // dialog too.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The message of the alert dialog on screen, or "". */
    public static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        // Only the message is read, not the title or buttons; a dialog without a message gives "".
        CharSequence message = shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    /** Taps a button (AlertDialog.BUTTON_*) of the dialog on screen. */
    public static void press(AlertDialog dialog, int which) {
        // getButton returns null for a button the dialog lacks, so which must name one it shows.
        dialog.getButton(which).performClick();
        idle();
    }

    public static void idle() {
        // Runs all main-looper work due now without advancing the clock; delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Real time, unlike idleFor, so that background threads make progress between polls.
     */
    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner can still see it; the wait loop itself
            // goes on.
            Thread.currentThread().interrupt();
        }
    }
}
