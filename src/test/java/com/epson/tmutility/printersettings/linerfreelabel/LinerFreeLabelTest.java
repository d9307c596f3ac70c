package com.epson.tmutility.printersettings.linerfreelabel;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.tml100settings.LinerFreeLabel2Activity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: the liner-free label settings of a batch-save model (TM-L100), changed in Batch save and sent with Save. */
@RunWith(RobolectricTestRunner.class)
public class LinerFreeLabelTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-L100");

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
        back(label, batch);

        saveBatch(batch);
        String kept = printer.printer().state().get("json", "");
        assertTrue(kept, kept.contains("\"PreFeedDot\":\"5\""));
    }
}
