package com.epson.tmutility.printersettings.dmdutility;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.dmdutility.layout.LayoutActivity;
import com.epson.tmutility.printersettings.dmdutility.layout.SelectLayoutNoActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DMDUtilityTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m50");

    private DMDUtilityActivity dmd;


    /** A TM-m50 on the network with a graphic customer display (DM-D70 class) attached, as its settings JSON reports. */
    @Before
    public void openDMDUtility() {
        printer.printer().state().set("json", "{\"PrinterSpec\":{\"Interface\":{\"Ethernet\":{}},"
                + "\"Device\":{\"CustomerDisplay\":\"GraphicDisplay\",\"RTC\":\"Support\"}},\"Setting\":{}}");
        printer.select();
        dmd = openSetting(R.string.DMD_UTL_Title, DMDUtilityActivity.class);
    }

    @Test
    public void aNewLayoutIsSavedToTheDisplay() {
        assertTrue(hasText(dmd.getWindow().getDecorView(), "GraphicDisplay"));
        LayoutActivity layout = open(dmd, R.id.dmd_utl_list_menu, R.string.DMD_UTL_Layout_Title, LayoutActivity.class);
        layout.<Switch>findViewById(R.id.dmd_utl_layout_chk_layout).setChecked(true);
        ListView layoutNo = layout.findViewById(R.id.dmd_utl_layout_lst_layout);
        layoutNo.performItemClick(layoutNo.getAdapter().getView(0, null, layoutNo), 0, 0);
        SelectLayoutNoActivity select = follow(layout, SelectLayoutNoActivity.class);
        select.<Spinner>findViewById(R.id.dmd_utl_layout_Spn_mode).setSelection(1);
        idle();
        back(select, layout);
        back(layout, dmd);

        dmd.findViewById(R.id.dmd_utl_btn_save).performClick();
        press(waitForDialog(dmd.getString(R.string.DMD_UTL_Msg_StartSettings_1)), AlertDialog.BUTTON_POSITIVE);

        waitForDialog(dmd.getString(R.string.DMD_UTL_Msg_EndSettings_1));
        assertEquals("02", printer.printer().state().get("display.K.01", ""));
    }
}
