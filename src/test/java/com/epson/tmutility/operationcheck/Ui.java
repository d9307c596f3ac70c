/*
 * Screen helpers for the operation-check tests, built on the settings helpers. Waits go through
 * SettingsScreens.waitFor, so they share its 30 s limit and its polling of the main looper while
 * real background threads work. Texts are gathered by walking the view tree. Dialogs are read from
 * the latest one Robolectric recorded and are told apart by type. Opening a screen taps through
 * the menus, then builds the activity from the intent the previous screen started.
 */
package com.epson.tmutility.operationcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.CustomProgressDialog;
import com.epson.tmutility.printersettings.SettingsScreens;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What the operation-check and status tests do on screen: open the operation check, wait, read the visible texts and dialogs, start the next screen. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper while background work goes on, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        SettingsScreens.waitFor("the screen", done);
    }

    /** The visible texts under view that are not empty, each followed by "|". */
    public static String texts(View view) {
        // A hidden or gone view adds nothing, and recursion stops here, so none of its children
        // are read either.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are dropped so that a blank label adds no lone separator; a label "OK"
            // gives "OK|".
            return text.length() == 0 ? "" : text + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so a title above a button gives
            // "Title|Execute|".
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static String texts(Activity activity) {
        // Dialogs have windows of their own and are not part of this decor view; alertText reads
        // them.
        return texts(activity.getWindow().getDecorView());
    }

    /** The message dialog on screen (not the progress dialog), or null. */
    public static Dialog alert() {
        // Only the most recent dialog is looked at, so a message dialog hidden behind a later
        // progress dialog gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof CustomProgressDialog) ? dialog : null;
    }

    /** Whether a progress dialog is on screen. */
    public static boolean busy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CustomProgressDialog && dialog.isShowing();
    }

    /** The text of the message dialog on screen, or "". */
    public static String alertText() {
        Dialog dialog = alert();
        // Walks the whole dialog window, so the title and button labels are included along with
        // the message.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The intent of the activity that from starts, once it has started one. */
    public static Intent started(Activity from) {
        // A one-element array lets the lambda store what it found, since locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so it is kept on the
        // first non-null call rather than read again.
        SettingsScreens.waitFor("a screen started by " + from, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the operation check of the selected printer as the user does: main menu, Testing, then its first row. */
    public static CheckPrinterOperationActivity openOperationCheck() {
        OperationCheckMenuActivity menu = SettingsScreens.openFromMainMenu(R.string.MAIN_Title_Testing, OperationCheckMenuActivity.class);
        // Position 0 is the first row of the operation-check menu; the shadow clicks by position.
        shadowOf((ListView) menu.findViewById(R.id.oc_list_menu)).performItemClick(0);
        return next(menu, CheckPrinterOperationActivity.class);
    }

    /** Starts the activity that from starts, which must be a type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = started(from);
        // Fails with the started intent shown instead of building an activity of the wrong class.
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next + " instead of " + type.getName());
        }
        // Built with the started intent so the new screen sees its extras; setup takes it through
        // create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
