/*
 * Tests the main menu against the model given to the rule: which rows appear, which screen each
 * row starts, and what happens with no printer chosen. The rows helper reads every row from the
 * list adapter, skipping position 0, the printer header. The tap helper clicks a position and
 * waits until the click has either started an activity or raised a dialog, returning the intent or
 * null. Tests that need a chosen printer call printer.select() before building the activity; one
 * test leaves it out on purpose.
 */
package com.epson.tmutility.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.Launch;
import com.epson.tmutility.R;
import com.epson.tmutility.backuprestore.BackupRestoreMainMenuActivity;
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity;
import com.epson.tmutility.firmwareupdate.LicenseAgreementFwUpdateActivity;
import com.epson.tmutility.mainmenu.information.InformationActivity;
import com.epson.tmutility.operationcheck.OperationCheckMenuActivity;
import com.epson.tmutility.printersettings.PrinterSettingsMenueActivity;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printerstatus.StatusActivity;
import com.epson.tmutility.support.StandInPrinterRule;
import com.epson.tmutility.wifisetupwizard.WiFiSetupWizardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /** Its printer_configuration entry hides the Bluetooth wizard (BTSetupWizard Support="0"). */
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88VI");

    /** The texts of the menu rows below the printer header; a separator is "". */
    private static List<String> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.main_list_menu);
        List<String> texts = new ArrayList<>();
        // Starting at 1 leaves out the header row, so for the rule's model the list begins with
        // Status.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            // Separator rows have no view with this id, so findViewById returns null and the row
            // is recorded as an empty string.
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.main_listitem_menu);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    /** Taps row position (0 is the printer header) and waits for the screen it starts or the dialog it shows. */
    private static Intent tap(MainActivity main, int position) {
        // Clearing the latest dialog first keeps a dialog from an earlier tap from satisfying the
        // wait below.
        ShadowAlertDialog.reset();
        ListView list = main.findViewById(R.id.main_list_menu);
        shadowOf(list).performItemClick(position);
        // A one-element array lets the lambda store the intent it pops, since a lambda can only
        // capture effectively final locals; getNextStartedActivity removes the intent from the
        // queue, so it must be kept the first time it is seen.
        Intent[] next = new Intent[1];
        SettingsScreens.waitFor("the screen or message of row " + position, () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        // Null here means the click raised a dialog rather than starting a screen.
        return next[0];
    }

    @Test
    public void splashOpensTheMainMenuWithTheRowsTheModelEnables() {
        printer.select();
        // A launcher intent starts the splash the way the home screen would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(WellcomeScreenActivity.class, launcher).setup().get();
        ArrayList<View> titles = new ArrayList<>();
        // findViewsWithText appends to the list it is given, so the count rises from 1 on the
        // splash to 2 once the main screen adds its own title.
        splash.findViewById(android.R.id.content).findViewsWithText(titles, "Printer Utility", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        MainActivity main = (MainActivity) Launch.follow(splash, MainActivity.class);
        main.findViewById(android.R.id.content).findViewsWithText(titles, "Printer Utility", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, titles.size());

        assertEquals("TM-T88VI", ((TextView) main.findViewById(R.id.home_printer_name)).getText().toString());
        // There is no Bluetooth wizard row; the two empty strings are separators at list positions
        // 5 and 7.
        assertEquals(Arrays.asList("Status", "Testing", "Setting change", "Settings backup restore", "",
                "Printer set up", "", "Firmware update"), rows(main));
    }

    /** The list hands a scrolled-off separator row back for reuse; a menu entry drawn into it keeps its text. */
    @Test
    public void aReusedSeparatorRowShowsTheEntry() {
        printer.select();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_list_menu);
        // Position 5 is the first separator, so its view is what the list could later hand back as
        // a recycled convertView.
        View separator = list.getAdapter().getView(5, null, list);
        // Drawing position 1 into that separator view must still yield a view with the menu text,
        // not the separator layout left unchanged.
        TextView text = list.getAdapter().getView(1, separator, list).findViewById(R.id.main_listitem_menu);
        assertEquals("Status", text.getText().toString());
    }

    @Test
    public void withNoPrinterChosenThePrinterRowsSaySoAndTheOthersOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The text of the dialog each printer row raises when no printer is chosen.
        String selectPrinter = main.getString(R.string.UT_Message_Please_Select_Printer);
        assertEquals(main.getString(R.string.MAIN_VIEW_PRINTER_NOT_SELECTED),
                ((TextView) main.findViewById(R.id.home_printer_name)).getText().toString());
        // The saved default model's rows: Status, Testing, Setting change, separator, Printer set up.
        for (int position = 1; position <= 3; position++) {
            // tap returns null because the row raises a dialog instead of starting an activity.
            assertNull(tap(main, position));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(selectPrinter, shadowOf(dialog).getMessage().toString());
            // Dismissing before the next tap leaves no dialog open when the next row is clicked.
            dialog.dismiss();
        }
        // The header at position 0 and the set up row at position 5 (after the separator at 4)
        // need no chosen printer and start their screens.
        assertEquals(ChoosePrinterActivity.class.getName(), tap(main, 0).getComponent().getClassName());
        assertEquals(WiFiSetupWizardActivity.class.getName(), tap(main, 5).getComponent().getClassName());
    }

    @Test
    public void eachRowOpensItsScreen() {
        printer.select();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Indexed by list position; null marks the separators at positions 5 and 7, which are
        // skipped.
        Class<?>[] screens = {ChoosePrinterActivity.class, StatusActivity.class, OperationCheckMenuActivity.class,
                PrinterSettingsMenueActivity.class, BackupRestoreMainMenuActivity.class, null, WiFiSetupWizardActivity.class, null,
                LicenseAgreementFwUpdateActivity.class};
        for (int position = 0; position < screens.length; position++) {
            if (screens[position] == null) {
                continue;
            }
            Intent next = tap(main, position);
            // When no intent came, the failure message carries the text of the dialog that
            // appeared instead, so a failing row shows why it did not open.
            assertNotNull("row " + position + " " + (ShadowAlertDialog.getLatestAlertDialog() == null ? "" : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), next);
            assertEquals(screens[position].getName(), next.getComponent().getClassName());
        }
        // The information screen opens from a separate button, not from a list row.
        main.findViewById(R.id.information_button).performClick();
        assertEquals(InformationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
