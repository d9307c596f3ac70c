/*
 * Gives the TM-i tests their shared path through the app. openBatchSave builds the printer's
 * settings JSON from resource files and opens Batch save. signIn answers the password question to
 * reach the TM-i menu. enterUrl fills a service's URL through the URL screen, and save backs out
 * to Batch save, saves and returns the JSON the printer keeps. Tests call them in that order, with
 * screen edits between signIn and save.
 */
package com.epson.tmutility.printersettings.intelligent;

import static com.epson.tmutility.printersettings.SettingsScreens.back;
import static com.epson.tmutility.printersettings.SettingsScreens.clickRow;
import static com.epson.tmutility.printersettings.SettingsScreens.follow;
import static com.epson.tmutility.printersettings.SettingsScreens.idle;
import static com.epson.tmutility.printersettings.SettingsScreens.openSetting;
import static com.epson.tmutility.printersettings.SettingsScreens.press;
import static com.epson.tmutility.printersettings.SettingsScreens.saveBatch;
import static com.epson.tmutility.printersettings.SettingsScreens.waitForDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.epson.tmutility.R;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.common.InputURLActivity;
import com.epson.tmutility.printersettings.common.TMiSettingsMenuActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/** The way to the TM-i settings of a TM-T88VI, behind the network password, and the steps their screens share. */
final class IntelligentSettingsScreens {
    /**
     * The settings are built with this password, and signIn compares against it to decide whether
     * a menu is expected.
     */
    static final String PASSWORD = "secret";

    private IntelligentSettingsScreens() {
    }

    /**
     * Gives printer the TM-i settings of tmi-settings.json, guarded by PASSWORD, with the Setting entries of the file
     * overlay beside it laid over them (none: null), selects it and opens Batch save from the settings menu.
     */
    static BatchSaveActivity openBatchSave(StandInPrinterRule printer, String overlay) throws IOException, JSONException {
        // Every ADMIN_ID in the base file becomes CryptoLib's SHA-256 hash of PASSWORD, so the
        // password typed in signIn matches the settings.
        JSONObject json = new JSONObject(read("tmi-settings.json").replace("ADMIN_ID", CryptoLib.getSHA256Hash(PASSWORD)));
        if (overlay != null) {
            // The overlay's NO_SECRET tokens are filled with CryptoLib's base-64 output before
            // parsing.
            JSONObject more = new JSONObject(read(overlay).replace("NO_SECRET", CryptoLib.encryptToBase64(""))).getJSONObject("Setting");
            // put replaces a same-named section of the base Setting as a whole, with no
            // field-by-field merge. Sections found only in the base stay as they are.
            for (Iterator<String> keys = more.keys(); keys.hasNext(); ) {
                String key = keys.next();
                json.getJSONObject("Setting").put(key, more.get(key));
            }
        }
        // The JSON is stored before select(), so the selected printer and the Batch save screen
        // opened after it work from these settings.
        printer.printer().state().set("json", json.toString());
        printer.select();
        return openSetting(R.string.CM_Batch_Save, BatchSaveActivity.class);
    }

    private static String read(String name) throws IOException {
        // The name resolves against this class's package. If the resource is missing, in is null
        // and readAllBytes throws NullPointerException.
        try (InputStream in = IntelligentSettingsScreens.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps Intelligent settings on Batch save and answers the password question; returns the TM-i menu, or null for a wrong password. */
    static TMiSettingsMenuActivity signIn(BatchSaveActivity batch, String password) {
        clickRow(batch.findViewById(R.id.batchSave_list_menu), batch.getString(R.string.CM_Intelligent));
        AlertDialog dialog = waitForDialog(batch.getString(R.string.TMI_Lbl_Msg_Input_Password));
        ((EditText) shadowOf(dialog).getView()).setText(password);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Only the right password is followed to a started screen. A wrong one returns null
        // without looking for one.
        return PASSWORD.equals(password) ? follow(batch, TMiSettingsMenuActivity.class) : null;
    }

    /** Taps the URL row urls of screen, types url in the URL screen, taps OK and hands the result back. */
    static void enterUrl(Activity screen, ListView urls, String url) {
        // Unlike a click with id 0, this passes the adapter's item id for row 0.
        urls.performItemClick(urls.getChildAt(0), 0, urls.getAdapter().getItemId(0));
        idle();
        InputURLActivity input = follow(screen, InputURLActivity.class);
        input.<EditText>findViewById(R.id.input_url_editText).setText(url);
        input.findViewById(R.id.input_url_button_ok).performClick();
        idle();
        // OK only sets the URL screen's result. Passing that result to screen is what puts the URL
        // into the service's edits.
        shadowOf(screen).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        idle();
    }

    /** Backs out of screen (if still open) to Batch save, taps Save and returns the settings that the printer then keeps. */
    static String save(StandInPrinterRule printer, Activity screen, BatchSaveActivity batch) {
        // Back is skipped when screen is already finishing, for example after a Back that closed
        // it.
        if (!screen.isFinishing()) {
            back(screen, batch);
        }
        saveBatch(batch);
        // Returns an empty string when no "json" state is set.
        return printer.printer().state().get("json", "");
    }
}
