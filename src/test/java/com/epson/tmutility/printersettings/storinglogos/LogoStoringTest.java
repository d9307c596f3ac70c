package com.epson.tmutility.printersettings.storinglogos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** Logos picked from the gallery, stored in the printer under a key code, listed, printed, deleted and saved to a .tlg file. */
@RunWith(RobolectricTestRunner.class)
public class LogoStoringTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");
    /**
     * Holds the PNG files written by image; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LogoStoringActivity screen;

    @Before
    public void selectPrinter() {
        printer.select();
    }

    @After
    public void leave() {
        // A test that fails before open leaves screen null, so it is finished only when set.
        if (screen != null) {
            screen.finish();
        }
    }

    @Test
    public void pickedImageIsStoredInThePrinterUnderTheChosenKeyCode() {
        open();
        addLogo();
        // The key code screen offers 32 32. plus1 raises the first code, so the logo is stored as
        // 33 32, which is what the logos list and the printed set command show below.
        screen.findViewById(R.id.logoStoringKeycode_button_plus1).performClick();
        screen.findViewById(R.id.logoStoringKeycode_button_ok).performClick();
        SettingsScreens.idle();
        // The 64 x 32 logo is listed as 280 bytes before storing. The key-code test relies on this
        // size being over its 200-byte capacity.
        assertEquals("280" + screen.getString(R.string.LG_Byte), row(0, R.id.listitem_logostoring_secondline_text));

        storeLogos();

        assertEquals("33.32", printer.printer().state().get("logos", ""));
        assertTrue(printer.printed().contains("[set logo 33 32 64x32]"));
        assertEquals(screen.getString(R.string.LG_Stored), row(0, R.id.listitem_logostoring_secondline_text));
        // Storing also keeps one file per stored logo in a model-named folder under the app's
        // external files directory.
        assertEquals(1, new File(screen.getExternalFilesDir(null), "TM-T20III/logo").list().length);

        screen.findViewById(R.id.logoStoring_button_size).performClick();
        SettingsScreens.idle();
        ListView sizes = screen.findViewById(R.id.logoStoring_size_listview);
        assertTrue(SettingsScreens.hasText(sizes.getAdapter().getView(1, null, sizes), "1KB/256KB"));
    }

    @Test
    public void storedLogoIsPrintedThenDeleted() {
        // A logo is seeded under key codes 65 66 and named in logos, so it is listed as stored
        // when the screen opens.
        printer.printer().state().set("logo.65.66", "48,1,8,1,50,/w==");
        printer.printer().state().set("logos", "65.66");
        open();
        assertEquals(screen.getString(R.string.LG_Stored), row(0, R.id.listitem_logostoring_secondline_text));
        printFirstLogo();
        // Printing completes later, so the test polls the printed output for the logo command
        // followed by a cut.
        SettingsScreens.waitFor("the logo printed", () -> printer.printed().contains("[logo 65 66]\n[cut]"));
        SettingsScreens.back(screen, null);

        // Delete asks to confirm and then reports success. After both dialogs, the printer's logos
        // list and the screen's list are both empty.
        screen.findViewById(R.id.logoStoringStored_button_delete).performClick();
        SettingsScreens.press(SettingsScreens.waitForDialog(screen.getString(R.string.LG_Message_Confirm_Delete_Logo)), AlertDialog.BUTTON_POSITIVE);
        SettingsScreens.press(SettingsScreens.waitForDialog(screen.getString(R.string.CM_Success_Change_Settings)), AlertDialog.BUTTON_POSITIVE);

        assertEquals("", printer.printer().state().get("logos", ""));
        assertEquals(0, ((ListView) screen.findViewById(R.id.logoStoring_list_menu)).getAdapter().getCount());
    }

    @Test
    public void printScreenStillPrintsItsLogoWhenTheScreenIsRecreated() {
        printer.printer().state().set("logo.65.66", "48,1,8,1,50,/w==");
        printer.printer().state().set("logos", "65.66");
        open();
        ListView list = screen.findViewById(R.id.logoStoring_list_menu);
        // The click passes the view built by the adapter, not a laid-out child, with position and
        // id both 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SettingsScreens.idle();
        screen.findViewById(R.id.logoStoringStored_button_print).performClick();
        SettingsScreens.idle();

        // As on a rotation: the screen saves its state, and a new one is created from it.
        Bundle state = new Bundle();
        // Saving state through the instrumentation and building a new activity from the same
        // intent with that Bundle runs the recreate path. The new screen must still know which
        // logo to print.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        screen = Robolectric.buildActivity(LogoStoringActivity.class, screen.getIntent()).setup(state).get();
        SettingsScreens.idle();

        screen.findViewById(R.id.logoStoringPrint_button_print).performClick();
        SettingsScreens.waitFor("the logo printed", () -> printer.printed().contains("[logo 65 66]\n[cut]"));
    }

    @Test
    public void unstoredLogoIsSavedToATlgFile() throws IOException {
        open();
        addLogo();
        // OK is pressed on the offered key codes 32 32, which the file check below expects.
        screen.findViewById(R.id.logoStoringKeycode_button_ok).performClick();
        SettingsScreens.idle();

        screen.findViewById(R.id.logoStoring_button_save).performClick();
        SettingsScreens.idle();
        ((EditText) screen.findViewById(R.id.logoStoringSave_save_filename)).setText("shop");
        screen.findViewById(R.id.logoStoringSave_button_ok).performClick();
        SettingsScreens.waitForDialog(screen.getString(R.string.LG_Message_Success_Save));

        // The typed name shop gets the .tlg ending, and the file is written to the model's logo
        // folder.
        byte[] file = Files.readAllBytes(new File(screen.getExternalFilesDir(null), "TM-T20III/logo/shop.tlg").toPath());
        // GS 8 L define: 1D 38 4C p1..p4 30 43 30 kc1 kc2 01 xL xH yL yH 31 data, under the first key codes 32 32;
        // the first row starts black and ends white.
        assertArrayEquals(new byte[]{0x1D, 0x38, 0x4C}, Arrays.copyOf(file, 3));
        // Offsets 7 to 18 follow the three command bytes and the four length bytes. 64 0 is the
        // width and 32 0 the height, both low byte first. The -1 at offset 18 is the first data
        // byte: eight black dots.
        assertArrayEquals(new byte[]{0x30, 0x43, 0x30, 32, 32, 1, 64, 0, 32, 0, 0x31, -1}, Arrays.copyOfRange(file, 7, 19));
        // Each 64-dot row takes 8 bytes, so the first row spans offsets 18 to 25. The black left
        // half fills 18 to 21, and offset 25 lies in the white right half.
        assertEquals(0, file[25]);
        // Saving to a file stores nothing in the printer.
        assertEquals("", printer.printer().state().get("logos", ""));
    }

    @Test
    public void keyCodeInUseIsRefusedAndLogoTooLargeIsNotStored() {
        printer.printer().state().set("logo.32.32", "48,1,8,1,50,/w==");
        printer.printer().state().set("logos", "32.32");
        // The 280-byte logo made by addLogo is larger than this 200-byte capacity, so Store must
        // refuse it for lack of space.
        printer.printer().state().set("logo.capacity", "200");
        open();
        addLogo();
        // The screen offers the next free pair, 32 33; going back to 32 32 is refused.
        screen.findViewById(R.id.logoStoringKeycode_button_minus2).performClick();
        screen.findViewById(R.id.logoStoringKeycode_button_ok).performClick();
        SettingsScreens.waitForDialog(screen.getString(R.string.LG_Message_Keycode_Already_Exsited));
        // Dismisses the in-use dialog so the key code screen is in front again.
        SettingsScreens.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        screen.findViewById(R.id.logoStoringKeycode_button_plus2).performClick();
        screen.findViewById(R.id.logoStoringKeycode_button_ok).performClick();
        SettingsScreens.idle();

        screen.findViewById(R.id.logoStoring_button_store).performClick();
        SettingsScreens.waitForDialog(screen.getString(R.string.LG_Message_Cannot_Store_No_Space));
        // The refused store leaves the printer's list as seeded.
        assertEquals("32.32", printer.printer().state().get("logos", ""));
    }

    @Test
    public void leavingWithAnUnstoredLogoOffersToStoreIt() {
        open();
        addLogo();
        screen.findViewById(R.id.logoStoringKeycode_button_ok).performClick();
        SettingsScreens.idle();

        // Back with an unstored logo asks whether to write the settings to the printer. Yes stores
        // the logo under 32 32, and the screen stays open instead of finishing.
        screen.onBackPressed();
        SettingsScreens.press(SettingsScreens.waitForDialog(screen.getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer)),
                AlertDialog.BUTTON_POSITIVE);
        SettingsScreens.waitForDialog(screen.getString(R.string.LG_Message_Success_Store));
        assertEquals("32.32", printer.printer().state().get("logos", ""));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aModelWithoutGsLStoresWithFsQAndPrintsByNumber() {
        printer.printer().state().set("model", "TM-U220");
        printer.select(info -> {
            info.setPrinterName("TM-U220");
            info.realPrinterName("TM-U220");
        });
        open();
        addLogo();
        storeLogos();
        // Without GS ( L, the logo is stored as NV bit image 1 and printed by that number rather
        // than by key codes.
        assertTrue(printer.printed().contains("[set nv bit images 1]"));

        printFirstLogo();
        SettingsScreens.waitFor("the logo printed", () -> printer.printed().contains("[nv bit image 1]"));
    }

    @Test
    public void anImageThatTheGalleryNoLongerListsIsShownByItsAddress() {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        Uri picked = Uri.parse("content://gallery/images/1");
        File file = new File(image().getPath());
        open();
        // The provider's query returns no rows, but the resolver can still open the image through
        // this stream supplier. The image therefore loads while its name cannot be looked up, and
        // the screen shows the URI itself as the file name.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        pick(picked);
        assertEquals(picked.toString(),
                ((TextView) screen.findViewById(R.id.logoStroing_edit_filename_text)).getText().toString());
    }

    /** A gallery that still opens the picked image but has no row for it any more, as after the image left its index. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A cursor with the requested columns but no rows, so any lookup of the image's name
            // finds nothing.
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private void open() {
        // Opens the logo screen from the settings menu and keeps it in screen for the helpers and
        // for leave.
        screen = SettingsScreens.openSetting(R.string.CM_Storing_Logos, LogoStoringActivity.class);
    }

    /** Taps Store and confirms, and waits for the message that the printer stored the logos. */
    private void storeLogos() {
        screen.findViewById(R.id.logoStoring_button_store).performClick();
        SettingsScreens.press(SettingsScreens.waitForDialog(screen.getString(R.string.LG_Message_Confirm_Store_Logo)), AlertDialog.BUTTON_POSITIVE);
        // Dismissing the success dialog brings the list screen back to the front for later steps.
        SettingsScreens.press(SettingsScreens.waitForDialog(screen.getString(R.string.LG_Message_Success_Store)), AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps the first logo of the list, then Print, then Print on the print screen. */
    private void printFirstLogo() {
        ListView list = screen.findViewById(R.id.logoStoring_list_menu);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SettingsScreens.idle();
        screen.findViewById(R.id.logoStoringStored_button_print).performClick();
        SettingsScreens.idle();
        screen.findViewById(R.id.logoStoringPrint_button_print).performClick();
    }

    /** Taps Add, picks a 64 x 32 image with a black left half in the gallery and accepts the edit screen. */
    private void addLogo() {
        pick(image());
        // OK on the edit screen leads to the key code screen, which each caller accepts itself.
        screen.findViewById(R.id.logoStoringEdit_button_ok).performClick();
        SettingsScreens.idle();
    }

    /** Taps Add and picks the given image in the gallery, which opens the edit screen. */
    private void pick(Uri uri) {
        screen.findViewById(R.id.logoStoring_button_add).performClick();
        SettingsScreens.idle();
        // The Add tap started the gallery for a result. The shadow hands back RESULT_OK with the
        // URI as its data, as a gallery app would.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        SettingsScreens.idle();
    }

    private Uri image() {
        // A black 32 x 32 square on the left of a white 64 x 32 bitmap. PNG is lossless, so the
        // quality argument of 100 has no effect and the pixels load back exactly as drawn.
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, 32, 32, paint);
        try {
            // newFile gives each call its own file in the temporary folder.
            File file = folder.newFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String row(int position, int textId) {
        ListView list = screen.findViewById(R.id.logoStoring_list_menu);
        // Builds the row with the adapter rather than reading a laid-out child, so any position
        // works; textId picks which line of the row is read.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }
}
