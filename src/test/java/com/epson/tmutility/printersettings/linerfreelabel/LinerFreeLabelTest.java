/*
 * Tests liner-free label settings on two paths. On the batch-save model the test opens Batch save,
 * then the label submenu, and changes spinners. Going back only holds those edits; saveBatch then
 * sends them all, and the printer's JSON is searched for the expected keys. On the other model the
 * label screen comes from the settings menu and saves itself. Its results show up in the printer's
 * switch and value state keys. readAgain re-reads the settings from the printer, so read-back
 * values come from the printer rather than from the screen.
 */
package com.epson.tmutility.printersettings.linerfreelabel;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.tml100settings.LinerFreeLabel2Activity;
import com.epson.tmutility.printersettings.tml100settings.LinerFreeLabelActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The liner-free label settings of a batch-save model (TM-L100), changed in Batch save and sent with Save, and of TM-L90, from the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class LinerFreeLabelTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-L100");

    /**
     * With PreFeedDot seeded as "2", the spinner shows "2 dot"; position 5 ends up in the
     * printer's JSON as PreFeedDot "5".
     */
    @Test
    public void aNewPreFeedIsSentBySave() {
        printer.printer().state().set("json", "{\"Setting\":{\"LinerFreeLabel\":{\"PreFeedDot\":\"2\",\"FeedInterval\":\"0\"}}}");
        printer.select();
        BatchSaveActivity batch = openSetting(R.string.CM_Batch_Save, BatchSaveActivity.class);
        LinerFreeLabel2Activity label = open(batch, R.id.batchSave_list_menu, R.string.CM_SubMenu_L100Setting,
                LinerFreeLabel2Activity.class);
        Spinner preFeed = label.findViewById(R.id.Spinner_PreFeedBeforePrint);
        assertEquals("2 dot", preFeed.getSelectedItem());
        preFeed.setSelection(5);
        idle();
        // Back only returns to Batch save; nothing is written until saveBatch.
        back(label, batch);

        saveBatch(batch);
        String kept = printer.printer().state().get("json", "");
        // Passing the kept JSON as the message prints it when the check fails.
        assertTrue(kept, kept.contains("\"PreFeedDot\":\"5\""));
    }

    /** With the paper layout error off (distance 0), leaving the screen keeps it off. */
    @Test
    public void aPaperLayoutErrorLeftOffStaysOff() {
        // Only the pre-feed is changed, so a TopToTop of "0" must survive the save unchanged.
        printer.printer().state().set("json", "{\"Setting\":{\"BlackMark\":{\"LayoutBasis\":\"BlackMarkTop\",\"TopToTop\":\"0\"}}}");
        printer.select();
        BatchSaveActivity batch = openSetting(R.string.CM_Batch_Save, BatchSaveActivity.class);
        LinerFreeLabel2Activity label = open(batch, R.id.batchSave_list_menu, R.string.CM_SubMenu_L100Setting,
                LinerFreeLabel2Activity.class);
        ((Spinner) label.findViewById(R.id.Spinner_PreFeedBeforePrint)).setSelection(5);
        idle();
        back(label, batch);

        saveBatch(batch);
        String kept = printer.printer().state().get("json", "");
        assertTrue(kept, kept.contains("\"PreFeedDot\":\"5\"") && kept.contains("\"TopToTop\":\"0\""));
    }

    /**
     * With spacer "1" and "40mm" seeded, the width starts at position 3; position 2 is saved as
     * "58mm", and power-switch position 1 (the manual entry) is saved as "ManualPowerOn".
     */
    @Test
    public void aNarrowerWidthReadsBackFromThePrinterWithItsSpacerFitted() {
        printer.printer().state().set("spacer", "1");
        printer.printer().state().set("json", "{\"Setting\":{\"Print\":{\"PaperWidthWithGuide\":\"40mm\"}}}");
        printer.select();
        BatchSaveActivity batch = openSetting(R.string.CM_Batch_Save, BatchSaveActivity.class);
        LinerFreeLabel2Activity label = open(batch, R.id.batchSave_list_menu, R.string.CM_SubMenu_L100Setting,
                LinerFreeLabel2Activity.class);
        Spinner width = label.findViewById(R.id.Spinner_PaperWidth);
        assertEquals(3, width.getSelectedItemPosition());
        width.setSelection(2);
        Spinner powerSwitch = label.findViewById(R.id.Spinner_PowerSwitch);
        assertEquals(label.getString(R.string.PC_PowerOnMethod_Manual), powerSwitch.getItemAtPosition(1));
        powerSwitch.setSelection(1);
        idle();
        back(label, batch);

        saveBatch(batch);
        String kept = printer.printer().state().get("json", "");
        assertTrue(kept, kept.contains("\"PaperWidthWithGuide\":\"58mm\"") && kept.contains("\"PowerOnMethod\":\"ManualPowerOn\""));
        // The width is read again from the printer and must come back as 58.
        assertEquals(58, readAgain().getLinerFreeLabelData().getSettingsData().paperWidth());
    }

    /** TM-L90 with liner-free firmware is the liner-free model without Batch save, so the settings menu has the row. */
    @Test
    public void columnsChosenFromTheSettingsMenuAreKeptByThePrinter() {
        // The firmware text is set both in the printer's state and, through select, in the
        // selected printer's info, so both report the same value.
        printer.model("TM-L90");
        printer.printer().state().set("firmware", "1.00 NL");
        printer.printer().state().set("cv.117", "80");
        printer.select(info -> info.firmWareVersion("1.00 NL"));
        LinerFreeLabelActivity label = openSetting(R.string.CM_SubMenu_LinerFreeLabel, LinerFreeLabelActivity.class);
        Spinner columns = label.findViewById(R.id.Spinner_NumberOfColumns);
        assertEquals(label.getString(R.string.LP_Columns_42Columns), columns.getItemAtPosition(2));
        columns.setSelection(2);
        idle();
        save(label, R.id.Btn_SavePrinter);

        // The column choice is checked twice: as the raw msw.6 string the printer kept, and as the
        // value the app reads back.
        assertEquals("00011000", printer.printer().state().get("msw.6", ""));
        assertEquals(17, readAgain().getLinerFreeLabelData().getSettingsData().columns());
    }

    /** On "NLT" firmware the shrink, paper type and cut choices come from the layout's lists; Save writes them and the screen shows them again. */
    @Test
    public void choicesFromTheLayoutListsReachThePrinterAndReadBack() {
        printer.model("TM-L90");
        printer.printer().state().set("firmware", "2.00 NLT");
        printer.select(info -> info.firmWareVersion("2.00 NLT"));
        // These arrays pair up by index: spinner i is set to chosen[i], and both loops rely on the
        // two arrays having the same length.
        int[] spinners = {R.id.Spinner_GDShrinkAlgorithm, R.id.Spinner_PaperTypeJudgment, R.id.Spinner_BMAutoCut};
        int[] chosen = {2, 2, 1};
        LinerFreeLabelActivity label = openSetting(R.string.CM_SubMenu_LinerFreeLabel, LinerFreeLabelActivity.class);
        for (int i = 0; i < spinners.length; i++) {
            ((Spinner) label.findViewById(spinners[i])).setSelection(chosen[i]);
        }
        idle();
        save(label, R.id.Btn_SavePrinter);

        assertEquals("1", printer.printer().state().get("scv.1", ""));
        assertEquals("64", printer.printer().state().get("scv.11", ""));
        // Only the character at index 7 of msw.6 is checked.
        assertEquals('1', printer.printer().state().get("msw.6", "").charAt(7));
        LinerFreeLabelActivity again = openSetting(R.string.CM_SubMenu_LinerFreeLabel, LinerFreeLabelActivity.class);
        for (int i = 0; i < spinners.length; i++) {
            // Positions are compared rather than labels, so the same list entries must come back.
            assertEquals(chosen[i], ((Spinner) again.findViewById(spinners[i])).getSelectedItemPosition());
        }
    }
}
