package com.epson.tmutility.printersettings.customerdisplay;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Display setting of a model that saves each screen on its own and reports no JSON (TM-T88V). */
@RunWith(RobolectricTestRunner.class)
public class CustomerDisplayMemorySwitchTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88V");

    /** Memory switch 1 bit 5 says a display is connected: its row shows, a new code page reaches the printer and reads back. */
    @Test
    public void savesCodePageOfADisplayConnectedByMemorySwitch() {
        printer.printer().state().set("msw.1", "00100000");
        printer.select();
        CustomerDisplaySettingActivity screen = SettingsScreens.openSetting(R.string.DISP_Title_DisplaySetting,
                CustomerDisplaySettingActivity.class);
        Spinner codePage = screen.findViewById(R.id.DISP_Spn_CodePage);
        // Picks 1 when 0 is selected and 0 otherwise, so the value always changes; a starting
        // position of 4 gives 0.
        int position = codePage.getSelectedItemPosition() == 0 ? 1 : 0;
        codePage.setSelection(position);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.DISP_Setting_button_save);
        // The "00000000" default makes a missing value count as unchanged, so the check fails when
        // nothing was written.
        assertEquals(false, "00000000".equals(printer.printer().state().get("msw.10", "00000000")));

        // A new opening reads the printer again, so the position must come from what was saved,
        // not from the earlier screen.
        CustomerDisplaySettingActivity again = SettingsScreens.openSetting(R.string.DISP_Title_DisplaySetting,
                CustomerDisplaySettingActivity.class);
        assertEquals(position, ((Spinner) again.findViewById(R.id.DISP_Spn_CodePage)).getSelectedItemPosition());
    }
}
