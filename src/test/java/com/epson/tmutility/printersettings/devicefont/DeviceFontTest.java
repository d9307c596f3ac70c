package com.epson.tmutility.printersettings.devicefont;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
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
        assertEquals("Code page 0", codePage.getSelectedItem());

        codePage.setSelection(2);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.Btn_SavePrinter);

        assertEquals("2", printer.printer().state().get("cv.8", ""));
        assertEquals(2, SettingsScreens.readAgain().getFontSettingData().getCodePage().getCurrentPrinterInfo());
    }
}
