/*
 * Runs the German fiscal storage (TSE) screens of a TM-m30III: the information list, export and
 * unblocking a blocked PIN. The @Before method fills the printer's state with a settings JSON
 * marking storage support and a used TSE, plus the data an export should carry, then opens the
 * information screen. Export and unblock screens are reached from it with follow. Each test waits
 * for the result dialog, which marks the end of the work, before it reads the state map or the
 * exported files.
 */
package com.epson.tmutility.printersettings.fiscal;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.fiscalinformationde.FiscalDeExportActivity;
import com.epson.tmutility.printersettings.fiscalinformationde.FiscalDeInformationActivity;
import com.epson.tmutility.printersettings.fiscalinformationde.FiscalDeUnblockActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The fiscal storage (TSE) of a German printer: its information, export of its data, and unblocking its admin PIN. */
@RunWith(RobolectricTestRunner.class)
public class FiscalTseTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30III");

    private FiscalDeInformationActivity information;

    @Before
    public void openInformation() {
        // Storage support and a TSE that has been used before are what the information screen is
        // given; tse.data is the content an export should write out.
        printer.printer().state().set("json", "{\"Setting\":{\"Storage\":{\"Support\":\"YES\"},\"TSE\":{\"HasExperienced\":\"YES\"}}}");
        printer.printer().state().set("tse.data", "transactions 1-3");
        printer.select();
        information = openSetting(R.string.Fiscal_de_Title, FiscalDeInformationActivity.class);
    }

    /**
     * Opens export from the information screen, fills the PIN and secret key and presses Export.
     * The caller waits for whichever dialog follows, success or block.
     */
    private FiscalDeExportActivity export(String pin) {
        information.findViewById(R.id.fiscal_de_main_button_export).performClick();
        FiscalDeExportActivity export = follow(information, FiscalDeExportActivity.class);
        export.<EditText>findViewById(R.id.fiscalDe_export_edit_pin).setText(pin);
        export.<EditText>findViewById(R.id.fiscalDe_export_edit_secretKey).setText("SECRETKY");
        export.findViewById(R.id.fiscalDe_export_button_export).performClick();
        return export;
    }

    /** J41a, J41b: the TSE's health shows; an export with the admin PIN saves its data to a file and the TSE deletes it. */
    @Test
    public void informationShowsAndExportSavesTheData() throws Exception {
        ListView health = information.findViewById(R.id.fiscal_de_main_list_tse_information);
        // The health list's first row must show PASS.
        assertTrue(hasText(health.getAdapter().getView(0, null, health), "PASS"));

        Activity export = export("12345");
        waitForDialog(export.getString(R.string.Fiscal_de_msg_Success_Export));
        // The export lands in the app's external files folder, under a folder named after the
        // model. Exactly one file is expected, holding tse.data unchanged.
        File[] files = new File(export.getExternalFilesDir(null), "TM-m30III/fiscal_export").listFiles();
        assertEquals(1, files.length);
        assertEquals("transactions 1-3", new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
        // An empty tse.data after the export shows that the TSE deleted what it exported.
        assertEquals("", printer.printer().state().get("tse.data", null));
    }

    /** J41b: an export filtered by a period across a month's end is allowed and saves the data. */
    @Test
    public void exportByAPeriodAcrossAMonthEnd() {
        information.findViewById(R.id.fiscal_de_main_button_export).performClick();
        FiscalDeExportActivity export = follow(information, FiscalDeExportActivity.class);
        // Spinner position 2 picks the filter by period, which brings up the start and end date
        // fields used below.
        export.<Spinner>findViewById(R.id.fiscalDe_export_spinner_exportFilter).setSelection(2);
        idle();
        // Each entry is a field id, a month and a day. DatePickerDialog months start at 0, so the
        // range runs from 31 January 2024 to 1 February 2024, across a month's end.
        for (int[] date : new int[][]{{R.id.fiscalDe_export_edit_exportFilter_startDate, 0, 31},
                {R.id.fiscalDe_export_edit_exportFilter_endDate, 1, 1}}) {
            export.findViewById(date[0]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2024, date[1], date[2]);
            press(picker, AlertDialog.BUTTON_POSITIVE);
        }
        export.<EditText>findViewById(R.id.fiscalDe_export_edit_pin).setText("12345");
        export.<EditText>findViewById(R.id.fiscalDe_export_edit_secretKey).setText("SECRETKY");
        View exportButton = export.findViewById(R.id.fiscalDe_export_button_export);
        // An enabled Export button means the range across the month's end was accepted.
        assertTrue(exportButton.isEnabled());
        exportButton.performClick();
        waitForDialog(export.getString(R.string.Fiscal_de_msg_Success_Export));
    }

    /** J41c: a wrong PIN on its last try blocks the account; a wrong PUK is refused with the tries left, the right one sets the new PIN. */
    @Test
    public void aBlockedPinIsUnblockedWithThePuk() {
        // With one try left, the wrong PIN below uses it up and blocks the admin account.
        printer.printer().state().set("tse.pinRetries", "1");
        FiscalDeExportActivity export = export("11111");
        waitForDialog(export.getString(R.string.Fiscal_de_msg_AcountBlock_1));
        View unblockButton = export.findViewById(R.id.fiscalDe_export_button_unblock);
        // The unblock button shows only once the account is blocked.
        assertEquals(View.VISIBLE, unblockButton.getVisibility());

        unblockButton.performClick();
        FiscalDeUnblockActivity unblock = follow(export, FiscalDeUnblockActivity.class);
        unblock.<EditText>findViewById(R.id.fiscal_de_unblock_edit_pku).setText("000000");
        unblock.<EditText>findViewById(R.id.fiscal_de_unblock_edit_new_pin).setText("54321");
        unblock.findViewById(R.id.fiscal_de_unblock_button_unblock).performClick();
        // The wrong PUK leaves 2 tries, which the Fiscal_de_msg_retry format puts into the dialog
        // text.
        waitForDialog(String.format(unblock.getString(R.string.Fiscal_de_msg_retry), 2));

        unblock.<EditText>findViewById(R.id.fiscal_de_unblock_edit_pku).setText("123456");
        unblock.findViewById(R.id.fiscal_de_unblock_button_unblock).performClick();
        waitForDialog(unblock.getString(R.string.Fiscal_de_msg_Success_Unblock));
        assertEquals("54321", printer.printer().state().get("tse.pin", null));
        // A successful unblock stores the new PIN and resets the tries to 3.
        assertEquals("3", printer.printer().state().get("tse.pinRetries", null));
    }
}
