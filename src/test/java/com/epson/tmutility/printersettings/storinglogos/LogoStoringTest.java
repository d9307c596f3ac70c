package com.epson.tmutility.printersettings.storinglogos;

import static org.junit.Assert.assertEquals;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoStoringTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void explore() {
        printer.select();
        LogoStoringActivity screen = SettingsScreens.open(SettingsScreens.openSettingsMenu(),
                R.id.presentPrinterSetting_list_menu, R.string.CM_Storing_Logos, LogoStoringActivity.class);
        System.out.println("SCREEN " + screen.getSupportFragmentManager().getFragments());
    }
}
