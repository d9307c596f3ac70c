/*
 * Exercises the customer-display utility of a TM-m50 whose settings JSON reports a graphic
 * display, covering the layout, its colours, slideshow pictures and registered images. Every test
 * starts from the utility screen that the @Before method opens, and reaches sub-screens through
 * the SettingsScreens helpers. Screens started for a result get that result by hand through
 * Robolectric shadows, followed by pause and resume so the screen runs its resume path again.
 * Edits reach the printer only through the utility's Save button and its confirmed start dialog.
 * Each test then reads the printer's state map under the display keys.
 */
package com.epson.tmutility.printersettings.dmdutility;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.printersettings.dmdutility.common.ImageEditActivity;
import com.epson.tmutility.printersettings.dmdutility.layout.LayoutActivity;
import com.epson.tmutility.printersettings.dmdutility.layout.SelectColorActivity;
import com.epson.tmutility.printersettings.dmdutility.layout.SelectLayoutNoActivity;
import com.epson.tmutility.printersettings.dmdutility.registrationimage.RegistrationImageActivity;
import com.epson.tmutility.printersettings.dmdutility.slideshow.SlideShowActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class DMDUtilityTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m50");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DMDUtilityActivity dmd;


    /** A TM-m50 on the network with a graphic customer display (DM-D70 class) attached, as its settings JSON reports. */
    @Before
    public void openDMDUtility() {
        // The Device block marks a graphic customer display, and the first test looks for that
        // word on the utility screen.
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
        // Tapping row 0 of the layout-number list starts SelectLayoutNoActivity, and follow
        // returns the screen this tap started.
        layoutNo.performItemClick(layoutNo.getAdapter().getView(0, null, layoutNo), 0, 0);
        SelectLayoutNoActivity select = follow(layout, SelectLayoutNoActivity.class);
        select.<Spinner>findViewById(R.id.dmd_utl_layout_Spn_mode).setSelection(1);
        // idle lets the mode spinner's selection listener run before Back collects the choice.
        idle();
        back(select, layout);
        back(layout, dmd);

        dmd.findViewById(R.id.dmd_utl_btn_save).performClick();
        // Save first asks for confirmation, and only the positive button starts sending.
        press(waitForDialog(dmd.getString(R.string.DMD_UTL_Msg_StartSettings_1)), AlertDialog.BUTTON_POSITIVE);

        // The end dialog marks that sending has finished, so the state map is read only after it;
        // the layout choice is expected as "02" under display.K.01.
        waitForDialog(dmd.getString(R.string.DMD_UTL_Msg_EndSettings_1));
        assertEquals("02", printer.printer().state().get("display.K.01", ""));
    }

    /** The layout screen brought back after the app was restarted asks to begin again from the main menu, and keeps running when it gets focus. */
    @Test
    public void layoutScreenBroughtBackAfterARestartAsksToBeginAgain() {
        clickRow(dmd.findViewById(R.id.dmd_utl_list_menu), dmd.getString(R.string.DMD_UTL_Layout_Title));
        // The layout intent is kept rather than launched, so it can be started later as though the
        // system recreated the screen.
        Intent layout = shadowOf(dmd).getNextStartedActivity();
        ((TMUtilityApplication) dmd.getApplication()).setPrinterSettingStore(null);
        // Focus is given after setup because the test expects the error dialog to come once the
        // screen has focus, not to finish it.
        Robolectric.buildActivity(LayoutActivity.class, layout).setup().windowFocusChanged(true);
        waitForDialog(dmd.getString(R.string.CM_Msg_ErrorReferenced));
    }

    /**
     * Bar ids in red, green, blue order, the same order as the rgb argument and the array that
     * chooseColour returns.
     */
    private static final int[] BARS = {R.id.dmd_utl_layout_color_sbr_r, R.id.dmd_utl_layout_color_sbr_g, R.id.dmd_utl_layout_color_sbr_b};

    /** Opens the colour row (0 text, 1 background) of the layout screen, moves its bars to rgb and goes back; returns what the bars showed first. */
    private static int[] chooseColour(LayoutActivity layout, int row, int... rgb) {
        ListView colours = layout.findViewById(R.id.dmd_utl_layout_lst_color);
        colours.performItemClick(colours.getAdapter().getView(row, null, colours), row, row);
        SelectColorActivity screen = follow(layout, SelectColorActivity.class);
        // Each bar's progress is read before setProgress, so shown holds what the screen opened
        // with rather than what this call sets.
        int[] shown = new int[3];
        for (int i = 0; i < 3; i++) {
            SeekBar bar = screen.findViewById(BARS[i]);
            shown[i] = bar.getProgress();
            bar.setProgress(rgb[i]);
        }
        // Back hands the chosen colour to the layout screen, so the next call on the same row
        // should open with these values.
        back(screen, layout);
        return shown;
    }

    /** Text and background colours set on the 0-255 bars show so when the screen opens again, and Save sends them to the display. */
    @Test
    public void coloursChosenOnTheBarsShowAgainAndReachTheDisplay() {
        LayoutActivity layout = open(dmd, R.id.dmd_utl_list_menu, R.string.DMD_UTL_Layout_Title, LayoutActivity.class);
        layout.<Switch>findViewById(R.id.dmd_utl_layout_chk_color).setChecked(true);
        // The text colour starts white, 255 on each bar. Reopening each row after both are set
        // shows the values from before, which proves both were kept.
        assertArrayEquals(new int[] {255, 255, 255}, chooseColour(layout, 0, 250, 128, 5));
        chooseColour(layout, 1, 201, 17, 255);
        assertArrayEquals(new int[] {250, 128, 5}, chooseColour(layout, 0, 250, 128, 5));
        assertArrayEquals(new int[] {201, 17, 255}, chooseColour(layout, 1, 201, 17, 255));
        back(layout, dmd);

        dmd.findViewById(R.id.dmd_utl_btn_save).performClick();
        press(waitForDialog(dmd.getString(R.string.DMD_UTL_Msg_StartSettings_1)), AlertDialog.BUTTON_POSITIVE);

        waitForDialog(dmd.getString(R.string.DMD_UTL_Msg_EndSettings_1));
        // 250, 128 and 5 are FA, 80 and 05 in hex, and 201, 17 and 255 are C9, 11 and FF, which is
        // how the two expected strings carry the bar values.
        assertEquals("00FA8005", printer.printer().state().get("display.G.23", ""));
        assertEquals("00C911FF00", printer.printer().state().get("display.H.23", ""));
    }

    /** A picture wider than the screen, picked for the slideshow, gets a row whose small thumbnail leaves room for its name. */
    @Test
    public void aWidePicturesRowShowsItsName() throws IOException {
        clickRow(dmd.findViewById(R.id.dmd_utl_list_menu), dmd.getString(R.string.DMD_UTL_Slideshow_Title));
        // Building the slideshow from the intent the utility started leaves the test holding its
        // ActivityController, so it can pause and resume the screen later.
        ActivityController<SlideShowActivity> screen = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(dmd).getNextStartedActivity()).setup();
        SlideShowActivity slideshow = screen.get();
        // idle lets the Add click start the picker, whose intent is fetched below.
        slideshow.findViewById(R.id.btn_add_image).performClick();
        idle();
        File picture = folder.newFile("wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // At 760 by 200 pixels the picture is wider than the screen, and writing a real PNG
            // gives the picker result a file to read.
            Bitmap.createBitmap(760, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(slideshow).getNextStartedActivityForResult().intent;
        // The picker result is handed back by hand with the file's URI, and pause then resume lets
        // the screen act on it as after returning from the picker.
        shadowOf(slideshow).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        screen.pause().resume();

        // A one-element array lets the lambda keep the found view, since a lambda may only capture
        // effectively final locals. A width above zero means the name was laid out with room to
        // show.
        TextView[] name = new TextView[1];
        waitFor("the picture's row", () -> (name[0] = slideshow.findViewById(R.id.listitem_label_2)) != null
                && "wide.png".contentEquals(name[0].getText()) && name[0].getWidth() > 0);
    }

    /** Picks a small picture named name on the registered-image screen and waits for its row. */
    private void addPicture(ActivityController<RegistrationImageActivity> screen, String name) throws IOException {
        RegistrationImageActivity regImg = screen.get();
        regImg.findViewById(R.id.btn_add_image).performClick();
        idle();
        // TemporaryFolder.newFile fails on a name already used in the folder, so every picture
        // needs its own name.
        File picture = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(regImg).getNextStartedActivityForResult().intent;
        shadowOf(regImg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        screen.pause().resume();
        waitFor("the row of " + name, () -> hasText(regImg.getWindow().getDecorView(), name));
    }

    /** intent as another screen receives it on a device: written to a parcel and read back, so its extras are copies. */
    private static Intent parcelled(Intent intent) {
        // Writing the intent to a parcel and reading it back gives the receiver copies of the
        // extras, as on a device. setDataPosition(0) rewinds before reading, and recycle in
        // finally returns the parcel even when reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Taps the picture's row at position, lets edit change the editor, then hands its result back to the list. */
    private static void editPicture(ActivityController<RegistrationImageActivity> screen, int position, Consumer<ImageEditActivity> edit) {
        RegistrationImageActivity regImg = screen.get();
        RecyclerView list = regImg.findViewById(R.id.recyclerview);
        ((ViewGroup) list.getChildAt(0)).getChildAt(position).performClick();
        Intent open = shadowOf(regImg).getNextStartedActivityForResult().intent;
        // The editor gets a parcelled copy of the intent, so its edits cannot touch objects still
        // held by the list screen; its result goes back parcelled the same way.
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, parcelled(open)).setup().get();
        edit.accept(editor);
        idle();
        // The editor's own result code and intent are delivered, so a cancel or delete travels
        // exactly as the editor set it.
        shadowOf(regImg).receiveResult(open, shadowOf(editor).getResultCode(), parcelled(shadowOf(editor).getResultIntent()));
        screen.pause().resume();
    }

    /** Pictures added or deleted after a key-code edit are the ones that Save sends, each under its key code. */
    @Test
    public void picturesChangedAfterAKeyCodeEditReachTheDisplay() throws IOException {
        clickRow(dmd.findViewById(R.id.dmd_utl_list_menu), dmd.getString(R.string.DMD_UTL_RegImg_Title));
        ActivityController<RegistrationImageActivity> screen = Robolectric.buildActivity(RegistrationImageActivity.class, shadowOf(dmd).getNextStartedActivity()).setup();
        addPicture(screen, "first.png");
        addPicture(screen, "second.png");
        // Two taps on btn_kc2_up change the first picture's key code before OK returns it. With
        // third.png added and the picture at position 1 deleted afterwards, Save must leave
        // pictures under AC and AA and none under AB.
        editPicture(screen, 0, editor -> {
            editor.findViewById(R.id.btn_kc2_up).performClick();
            editor.findViewById(R.id.btn_kc2_up).performClick();
            editor.findViewById(R.id.btn_ok).performClick();
        });
        addPicture(screen, "third.png");
        editPicture(screen, 1, editor -> editor.findViewById(R.id.btn_delete_image).performClick());
        // Leaving the registered-image screen holds its edits in the utility until Save sends
        // them.
        back(screen.get(), dmd);

        dmd.findViewById(R.id.dmd_utl_btn_save).performClick();
        press(waitForDialog(dmd.getString(R.string.DMD_UTL_Msg_StartSettings_1)), AlertDialog.BUTTON_POSITIVE);

        waitForDialog(dmd.getString(R.string.DMD_UTL_Msg_EndSettings_1));
        assertTrue(printer.printer().state().get("display.image.AC", "").length() > 0);
        assertTrue(printer.printer().state().get("display.image.AA", "").length() > 0);
        assertEquals("", printer.printer().state().get("display.image.AB", ""));
    }
}
