/*
 * Checks the Network row of the printer settings. It opens the screen for the selected printer,
 * reads a label from the information list, and clicks the browser link. It then inspects the
 * started intent without launching any browser.
 */
package com.epson.tmutility.printersettings.interfaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.interfacesettings.InterfaceWiFiActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InterfaceWiFiTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88V");

    /** The Network row shows the interface details and opens the printer's web page in a browser. */
    @Test
    public void showsInterfaceAndOpensWebPage() {
        printer.select();
        InterfaceWiFiActivity screen = SettingsScreens.openSetting(R.string.IF_Lbl_Network, InterfaceWiFiActivity.class);

        ListView info = screen.findViewById(R.id.IF_WF_List_Information);
        // The adapter's items are maps keyed "li_label"; row 1 must carry the hardware-version
        // label.
        assertEquals(screen.getString(R.string.IF_Hardware_Version), ((Map<?, ?>) info.getAdapter().getItem(1)).get("li_label"));
        screen.findViewById(R.id.IF_WF_Lbl_Launch_Browser).performClick();
        // getNextStartedActivity returns the intent the click fired, so its action and data can be
        // checked directly.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1", browser.getDataString());
    }
}
