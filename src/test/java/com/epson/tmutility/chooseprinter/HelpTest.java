/*
 * Walks the help pages reached from the choose-printer screen, checking each page's class and
 * texts. Each page is opened by SettingsScreens.start from the intent the page before it started,
 * and text reads a TextView's content by id.
 */
package com.epson.tmutility.chooseprinter;

import static com.epson.tmutility.printersettings.SettingsScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.help.HowToDistinguishNFCPrinterActivity;
import com.epson.tmutility.chooseprinter.help.PairingHelpActivity;
import com.epson.tmutility.chooseprinter.help.PrinterInformationActivity;
import com.epson.tmutility.support.NfcTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void helpPagesExplainFindingAndPairingPrinters() {
        // NFC is turned on first, so the pairing help's state text ends with the enabled line.
        NfcTouch.turnOnNfc();
        ChoosePrinterActivity choose = Robolectric.buildActivity(ChoosePrinterActivity.class).setup().get();
        choose.findViewById(R.id.information_button).performClick();
        Activity help = start(shadowOf(choose).getNextStartedActivity());
        assertEquals(ChoosePrinterHelpActivity.class, help.getClass());
        // The network heading wraps the network label string in brackets after "When using a".
        assertEquals("[When using a " + help.getString(R.string.CP_Lbl_NT_Printer) + "]", text(help, R.id.text_interface_type_network));
        assertTrue(text(help, R.id.text_distance_network).startsWith("Keep the smart device near the printer"));

        help.findViewById(R.id.button_interface_info_print).performClick();
        Activity information = start(shadowOf(help).getNextStartedActivity());
        assertEquals(PrinterInformationActivity.class, information.getClass());
        // The information page lists the compatible TM-m names as one comma-joined string.
        assertEquals("TM-m series,TM-m30", text(information, R.id.PIF_Lbl_Compatible_TM_m_PrinterName));

        // The pairing help of the NFC screen: the NFC state, the way to the system's NFC settings and the NFC mark.
        Activity pairing = start(new Intent(choose, PairingHelpActivity.class).putExtra("help_type", 2));
        assertEquals(View.GONE, pairing.findViewById(R.id.DPH_Layout_Qr_Description).getVisibility());
        assertTrue(text(pairing, R.id.DPH_Lbl_NfcEnabled).contains("NFC feature support."));
        assertTrue(text(pairing, R.id.DPH_Lbl_NfcEnabled).endsWith("NFC current enabled."));
        pairing.findViewById(R.id.DPH_Btn_NfcSettings).performClick();
        // The settings button starts the system's NFC settings by action, with no component.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(pairing).getNextStartedActivity().getAction());
        pairing.findViewById(R.id.DPH_Btn_How_To_Distinguish).performClick();
        assertEquals(HowToDistinguishNFCPrinterActivity.class, start(shadowOf(pairing).getNextStartedActivity()).getClass());
    }
}
