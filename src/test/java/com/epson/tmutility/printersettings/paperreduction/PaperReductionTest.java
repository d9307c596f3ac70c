package com.epson.tmutility.printersettings.paperreduction;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaperReductionTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    @Test
    public void savedUpperSpaceReductionIsKeptByThePrinter() {
        printer.select();
        PaperReductionActivity screen = SettingsScreens.open(SettingsScreens.openSettingsMenu(),
                R.id.presentPrinterSetting_list_menu, R.string.CM_Paper_Reduction, PaperReductionActivity.class);
        Spinner upper = screen.findViewById(R.id.PR_Spn_ARP_UpperSpace);
        assertEquals(screen.getString(R.string.PR_Reduction_Disable), upper.getSelectedItem());

        upper.setSelection(1);
        SettingsScreens.idle();
        screen.findViewById(R.id.PR_Btn_SavePrinter).performClick();
        SettingsScreens.waitForDialog(screen.getString(R.string.CM_Success_Change_Settings));

        assertEquals("1", printer.printer().state().get("cv.101", ""));
        SettingsScreens.openSettingsMenu();
        assertEquals(1, ((TMUtilityApplication) RuntimeEnvironment.getApplication()).getPrinterSettingStore()
                .getaRPSettingData().getUpperSpaceReduction().getCurrentPrinterInfo());
    }
}
