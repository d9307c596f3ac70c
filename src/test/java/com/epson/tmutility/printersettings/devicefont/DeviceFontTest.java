/*
 * Checks three device font paths against the rule's printer: saving a new code page, holding a
 * code page edit for Batch save, and leaving with an unsent change. The first test saves through
 * the screen, then checks the printer's state key and a fresh read of the settings. The second
 * changes the model and its settings document, then opens the screen from the Batch save list;
 * going back finishes the screen and sets the store's changed flag. The third goes back without
 * saving; the screen stays until the confirmation is answered, and the answer drops the font
 * change.
 */
package com.epson.tmutility.printersettings.devicefont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceFontTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void savedCodePageIsKeptByThePrinter() {
        printer.select();
        DeviceFontActivity screen = SettingsScreens.openSetting(R.string.CM_Device_Font, DeviceFontActivity.class);
        Spinner codePage = screen.findViewById(R.id.Font_Spinner_CodePage);
        // The screen opens on the printer's current code page.
        assertEquals("Code page 0", codePage.getSelectedItem());

        codePage.setSelection(2);
        // Spinner selection callbacks are posted to the main looper; idling runs them before the
        // save reads the choice.
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.Btn_SavePrinter);

        // Checks the printer's stored value and a fresh read of the settings, so both the write
        // and the read-back reflect index 2.
        assertEquals("2", printer.printer().state().get("cv.8", ""));
        assertEquals(2, SettingsScreens.readAgain().getFontSettingData().getCodePage().getCurrentPrinterInfo());
    }

    /** In Batch save, a new code page alone, with the character set left as it was, is held as a change when the user goes back. */
    @Test
    public void aCodePageEditAloneIsHeldForTheBatchSave() {
        // The model and its settings document are set before select(), so Batch save opens for
        // that model with Page0 and America as the starting values.
        printer.model("TM-m30III");
        printer.printer().state().set("json", "{\"PrinterSpec\":{\"Interface\":{\"Ethernet\":{}}},"
                + "\"Setting\":{\"Font\":{\"DefaultCodetable\":\"Page0\",\"DefaultInternationalCharacter\":\"America\"}}}");
        printer.select();
        BatchSaveActivity batch = SettingsScreens.openSetting(R.string.CM_Batch_Save, BatchSaveActivity.class);
        DeviceFontActivity screen = SettingsScreens.open(batch, R.id.batchSave_list_menu, R.string.CM_Device_Font, DeviceFontActivity.class);
        Spinner codePage = screen.findViewById(R.id.Font_Spinner_CodePage);
        codePage.setSelection(2);
        SettingsScreens.idle();
        // Going back to the Batch save screen must finish the font screen without asking to send.
        SettingsScreens.back(screen, batch);

        assertTrue(screen.isFinishing());
        assertTrue(((TMUtilityApplication) screen.getApplication()).getPrinterSettingStore().getChangedFlg());
    }

    /** Without Batch save, back after an unsent change asks whether to send it; No drops the change and leaves. */
    @Test
    public void backWithAnUnsentChangeAsksAndNoLeaves() {
        printer.select();
        DeviceFontActivity screen = SettingsScreens.openSetting(R.string.CM_Device_Font, DeviceFontActivity.class);
        Spinner charSet = screen.findViewById(R.id.Font_Spinner_InternationalCharSet);
        charSet.setSelection(1);
        SettingsScreens.idle();
        // Null target: no screen is expected to come forward, because the confirmation dialog must
        // appear first.
        SettingsScreens.back(screen, null);

        // The screen stays open until the dialog is answered.
        assertFalse(screen.isFinishing());
        SettingsScreens.press(SettingsScreens.waitForDialog(screen.getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer)),
                DialogInterface.BUTTON_NEUTRAL);
        assertTrue(screen.isFinishing());
        // After the neutral answer, the font settings no longer report a change.
        assertFalse(((TMUtilityApplication) screen.getApplication()).getPrinterSettingStore().getFontSettingData().isChangeSettings());
    }
}
