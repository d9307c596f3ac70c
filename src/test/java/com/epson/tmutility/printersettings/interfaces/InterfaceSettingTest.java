/*
 * Checks that picking a different main interface and saving reaches the printer. The test seeds
 * the printer's JSON before selecting it, opens the interface screen, and flips the main-interface
 * spinner. It then confirms that the store's SettingItem took the new value before pressing Save.
 * Finally it drives the main looper until the success dialog shows and reads what the printer
 * kept.
 */
package com.epson.tmutility.printersettings.interfaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.interfacesettings.InterfaceSettingActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Interface selection on a model whose interface rows stay on the settings menu (TM-T88VI). */
@RunWith(RobolectricTestRunner.class)
public class InterfaceSettingTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88VI");

    /** The user picks another main interface and saves; the printer keeps it. */
    @Test
    public void savesMainInterface() {
        printer.printer().state().set("json", "{\"PrinterSpec\":{\"Interface\":{\"Ethernet\":\"UB-E04\",\"USB\":\"USB\"}},\"Setting\":{}}");
        printer.select();
        InterfaceSettingActivity screen = SettingsScreens.openSetting(R.string.CM_Interface, InterfaceSettingActivity.class);
        Spinner mainInterface = screen.findViewById(R.id.IF_Spn_MainInterface);
        // Takes whichever of the first two positions is not already selected, so the selection
        // really changes (0 gives 1, anything else gives 0).
        int position = mainInterface.getSelectedItemPosition() == 0 ? 1 : 0;
        mainInterface.setSelection(position);
        // Lets the spinner's selection listener run before the store is read.
        SettingsScreens.idle();
        SettingItem item = ((TMUtilityApplication) screen.getApplication()).getPrinterSettingStore()
                .getInterfaceSettingData().getMainInterface();
        // The expected printer value is the list item's setting value at that position, not the
        // position itself.
        int chosen = item.getListItemList().get(position).getPrinterSettingValue();
        assertEquals(chosen, item.getUserSelectedPrinterInfo());
        screen.findViewById(R.id.IF_Setting_button_save).performClick();
        // The app waits 27 s for this model to restart before it reconnects.
        String done = screen.getString(R.string.CM_Success_Change_Settings);
        // Steps the main looper 50 ms at a time so posted delays elapse in looper time, and stops
        // once the success text shows or 90 s of wall-clock time have passed; waitForDialog below
        // then fails the test if the text never came.
        for (long end = System.currentTimeMillis() + 90000; !SettingsScreens.dialogText().contains(done)
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        SettingsScreens.waitForDialog(done);
        // Only the low byte of the chosen value is compared, written as decimal text; a value of
        // 0x1234 would be expected as "52".
        assertEquals(String.valueOf(chosen & 0xFF), printer.printer().state().get("cv.21", ""));
    }
}
