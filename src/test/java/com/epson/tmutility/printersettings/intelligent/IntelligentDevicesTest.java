/*
 * Drives the TM-i settings screens of a TM-T88VI from Batch save, covering transfer print data,
 * device data notification, the cloud service, ePOS-Device, and the key input and serial devices
 * of Device management. The @Before method opens Batch save over tmi-devices.json and signs in
 * with the network password. Every screen is opened from that menu and closed with back, which
 * holds the change until save() returns to Batch save and writes it. Results of screens started
 * for a result are handed back by hand with returnTo. Device lists are restarted after their info
 * screen saves, and tests check the printer's kept JSON under Setting.
 */
package com.epson.tmutility.printersettings.intelligent;

import static com.epson.tmutility.printersettings.SettingsScreens.*;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.PASSWORD;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.enterUrl;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.openBatchSave;
import static com.epson.tmutility.printersettings.intelligent.IntelligentSettingsScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.batchsave.BatchSaveActivity;
import com.epson.tmutility.printersettings.common.TMiSettingsMenuActivity;
import com.epson.tmutility.printersettings.intelligent.devicedatanotification.DeviceDataNotificationActivity;
import com.epson.tmutility.printersettings.intelligent.devicedatanotification.DeviceListActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.keyinputdevice.KeyInputDeviceActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.keyinputdevice.KeyInputDeviceInfoActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration.DeviceManagementMenuActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.serialcommunicationdevice.SerialCommunicationDeviceActivity;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.serialcommunicationdevice.SerialCommunicationDeviceInfoActivity;
import com.epson.tmutility.printersettings.intelligent.eposdevice.EPOSDeviceActivity;
import com.epson.tmutility.printersettings.intelligent.oms.OmniLinkMerchantServicesActivity;
import com.epson.tmutility.printersettings.intelligent.printdatanotification.TransferPrintDataActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/**
 * The TM-i screens for transfer print data, device data notification, cloud, key input and serial devices of a
 * TM-T88VI (tmi-settings.json with tmi-devices.json laid over it), reached from Batch save behind the network password.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentDevicesTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88VI");

    private BatchSaveActivity batch;
    private TMiSettingsMenuActivity menu;

    @Before
    public void signInToTheTmiMenu() throws IOException, JSONException {
        batch = openBatchSave(printer, "tmi-devices.json");
        menu = signIn(batch, PASSWORD);
    }

    /**
     * Menu rows are found by their text, so textId must name a row that this model's menu shows.
     */
    private <T extends Activity> T openRow(int textId, Class<T> target) {
        return open(menu, R.id.presentPrinterSetting_list_menu, textId, target);
    }

    /** Taps the first row of the list listId, which shows no fixed text of its own. */
    private static void tapFirstRow(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        // The click passes the row's own view and the adapter's id for position 0, as a real tap
        // on that row would report them.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        idle();
    }

    private static void returnTo(Activity screen, Activity caller) {
        // The first idle lets the screen finish setting its result. Robolectric does not deliver
        // it to caller on its own, so it is handed over, and the second idle lets caller act on
        // it.
        idle();
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private static void select(Activity screen, int spinnerId, int position) {
        screen.<Spinner>findViewById(spinnerId).setSelection(position);
        idle();
    }

    /** Back to Batch save, Save, and the settings that the printer then keeps. */
    private JSONObject save() throws JSONException {
        // IntelligentSettingsScreens.save returns the printer's settings JSON as text, and only
        // its Setting object is given back.
        return new JSONObject(IntelligentSettingsScreens.save(printer, menu, batch)).getJSONObject("Setting");
    }

    /** Opens a device list of Device management, to be restarted when its info screen closes. */
    private ActivityController<? extends Activity> openDevices(int textId, Class<? extends Activity> target) {
        DeviceManagementMenuActivity devices = openRow(R.string.CM_Device_Management, DeviceManagementMenuActivity.class);
        clickRow(devices.findViewById(R.id.presentPrinterSetting_list_menu), devices.getString(textId));
        // Building the list from the started intent keeps its ActivityController, which a test
        // needs to run the list through stop and restart after its info screen saves.
        return Robolectric.buildActivity(target, shadowOf(devices).getNextStartedActivity()).setup();
    }

    /**
     * Transfer print data and device data notification are turned on with a server URL (and an ID, a name and
     * the local display as notifying device), the cloud service is turned on; Back holds each, Save sends them.
     */
    @Test
    public void serverNotificationsAreSentBySave() throws JSONException {
        TransferPrintDataActivity transfer = openRow(R.string.TPD_Title_Transfer_Print_Data, TransferPrintDataActivity.class);
        clickRow(transfer.findViewById(R.id.TPD_listView), transfer.getString(R.string.TPD_Title_Transfer_Print_Data));
        // The ID field lives inside the authentication view, so it is looked up there rather than
        // on the screen.
        transfer.findViewById(R.id.TPD_authentication).<EditText>findViewById(R.id.serverAuthentication_editText_id).setText("user");
        enterUrl(transfer, transfer.findViewById(R.id.TPD_list_URL), "http://192.168.0.9/print");
        transfer.<EditText>findViewById(R.id.TPD_editText_Name).setText("TP1");
        back(transfer, menu);

        DeviceDataNotificationActivity notification = openRow(R.string.DDN_Title_DevData_Notification,
                DeviceDataNotificationActivity.class);
        clickRow(notification.findViewById(R.id.device_data_notification_listView),
                notification.getString(R.string.DDN_Title_DevData_Notification));
        enterUrl(notification, notification.findViewById(R.id.device_data_notification_URL_list), "http://192.168.0.9/device");
        clickRow(notification.findViewById(R.id.device_data_notification_listView_deviceList),
                notification.getString(R.string.DDN_Lbl_DeviceList));
        DeviceListActivity list = follow(notification, DeviceListActivity.class);
        // A device row reads as the Device_Id label, a line break and the ID, so this picks the
        // device named scanner.
        clickRow(list.findViewById(R.id.device_list_listView), list.getString(R.string.DDN_Lbl_Device_Id) + "\nscanner");
        list.findViewById(R.id.device_list_button_ok).performClick();
        // The device list was opened for a result, so its OK choice reaches the notification
        // screen through returnTo.
        returnTo(list, notification);
        back(notification, menu);

        OmniLinkMerchantServicesActivity cloud = openRow(R.string.OMS_Title_Cloud, OmniLinkMerchantServicesActivity.class);
        clickRow(cloud.findViewById(R.id.OMS_listView_Cloud), cloud.getString(R.string.OMS_Title_Cloud));
        back(cloud, menu);

        JSONObject kept = save();
        JSONObject transferKept = kept.getJSONObject("PrintDataNotification");
        assertEquals("ON", transferKept.getString("Active"));
        assertEquals("user", transferKept.getString("ID"));
        assertEquals("http://192.168.0.9/print", transferKept.getString("Url"));
        assertEquals("TP1", transferKept.getString("Name"));
        assertEquals("ON", kept.getJSONObject("DeviceDataNotification").getString("Active"));
        assertEquals("http://192.168.0.9/device", kept.getJSONObject("DeviceDataNotification").getString("Url"));
        assertEquals("scanner", kept.getJSONObject("DataNotificationDeviceList").getJSONObject("DataNotificationDevice1").getString("DeviceID"));
        assertEquals("ON", kept.getJSONObject("Cloud").getString("Active"));
    }

    /**
     * Device management: the registered key input device gets a new ID and a keyboard script, the keyboard layout
     * becomes Japanese, and the serial device a speed of 19200 bps; Save sends them to the TM-i.
     */
    @Test
    public void deviceEditsAreSentBySave() throws JSONException {
        ActivityController<? extends Activity> keys = openDevices(R.string.KID_Title_Key_Input_Device, KeyInputDeviceActivity.class);
        // Layout spinner position 1 is expected to come back as JP in KeyInputDevice.
        select(keys.get(), R.id.key_input_device_spinner_Keyboard_Layout, 1);
        tapFirstRow(keys.get(), R.id.register_device_list_menu);
        KeyInputDeviceInfoActivity key = follow(keys.get(), KeyInputDeviceInfoActivity.class);
        key.<EditText>findViewById(R.id.register_device_editText_device_id).setText("reader");
        // Device type position 1 is expected to come back as the Keyboard.js control script.
        select(key, R.id.register_device_spinner_device_type, 1);
        key.findViewById(R.id.register_device_button_save).performClick();
        // Taking the list through pause, stop, restart, start and resume reproduces a return from
        // the info screen before the list is left.
        keys.pause().stop().restart().start().resume();
        idle();
        back(keys.get(), null);

        ActivityController<? extends Activity> serials = openDevices(R.string.SCD_Title_Serial_ComDevice,
                SerialCommunicationDeviceActivity.class);
        tapFirstRow(serials.get(), R.id.register_device_list_menu);
        SerialCommunicationDeviceInfoActivity serial = follow(serials.get(), SerialCommunicationDeviceInfoActivity.class);
        // Speed spinner position 3 is expected to come back as 19200.
        select(serial, R.id.SCD_com_speed_spinner, 3);
        serial.findViewById(R.id.register_device_button_save).performClick();
        serials.pause().stop().restart().start().resume();
        idle();
        back(serials.get(), null);

        JSONObject kept = save();
        JSONObject keyKept = kept.getJSONObject("KeyInputDeviceList").getJSONObject("KeyInputDevice1");
        assertEquals("reader", keyKept.getString("DeviceID"));
        assertEquals("Keyboard.js", keyKept.getString("ControlScript"));
        assertEquals("JP", kept.getJSONObject("KeyInputDevice").getString("KeyboardLayout"));
        JSONObject serialKept = kept.getJSONObject("SerialCommunicationDeviceList").getJSONObject("SerialCommunicationDevice1");
        assertEquals("19200", serialKept.getString("BaudRate"));
        // Only the speed was edited, so the serial device keeps its ID changer.
        assertEquals("changer", serialKept.getString("DeviceID"));
    }

    /**
     * Required server fields: transfer turned on without a URL, or notification with a password but no ID, is held
     * back on Back with a question to drop the change. Notification on while ePOS-Device is off asks to turn it on.
     */
    @Test
    public void serverSettingsNeedTheirFields() throws JSONException {
        TransferPrintDataActivity transfer = openRow(R.string.TPD_Title_Transfer_Print_Data, TransferPrintDataActivity.class);
        clickRow(transfer.findViewById(R.id.TPD_listView), transfer.getString(R.string.TPD_Title_Transfer_Print_Data));
        // Turning transfer on and pressing Back without a URL must raise the unsupported-value
        // question. The negative button keeps the screen open so the URL can still be entered.
        transfer.onBackPressed();
        press(waitForDialog(transfer.getString(R.string.CM_Msg_Unsupported_Value)), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(transfer.isFinishing());
        enterUrl(transfer, transfer.findViewById(R.id.TPD_list_URL), "http://192.168.0.9/print");
        back(transfer, menu);
        assertTrue(transfer.isFinishing());

        EPOSDeviceActivity epos = openRow(R.string.POSD_Title_Epos_Device, EPOSDeviceActivity.class);
        // The ePOS-Device row is tapped before notification is set up, and that is what leads the
        // notification's Back to ask for ePOS-Device to be turned on.
        clickRow(epos.findViewById(R.id.POSD_listView_EposDevice), epos.getString(R.string.POSD_Lbl_Enable_Epos_Device));
        back(epos, menu);
        DeviceDataNotificationActivity notification = openRow(R.string.DDN_Title_DevData_Notification,
                DeviceDataNotificationActivity.class);
        clickRow(notification.findViewById(R.id.device_data_notification_listView),
                notification.getString(R.string.DDN_Title_DevData_Notification));
        enterUrl(notification, notification.findViewById(R.id.device_data_notification_URL_list), "http://192.168.0.9/device");
        View authentication = notification.findViewById(R.id.device_data_notification_authentication);
        authentication.<EditText>findViewById(R.id.serverAuthentication_editText_pass).setText("pass");
        // A password without an ID is refused on Back in the same way as a missing URL.
        notification.onBackPressed();
        press(waitForDialog(notification.getString(R.string.CM_Msg_Unsupported_Value)), DialogInterface.BUTTON_NEGATIVE);
        authentication.<EditText>findViewById(R.id.serverAuthentication_editText_id).setText("user");
        notification.onBackPressed();
        // Once the ID is filled in, only the question to turn ePOS-Device on remains, and its
        // positive button lets the screen close.
        press(waitForDialog(notification.getString(R.string.TMI_Msg_Confirm_Enable)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(notification.isFinishing());

        JSONObject kept = save();
        assertEquals("ON", kept.getJSONObject("PrintDataNotification").getString("Active"));
        assertEquals("user", kept.getJSONObject("DeviceDataNotification").getString("ID"));
        assertEquals("ON", kept.getJSONObject("ePOS-Device").getString("Active"));
    }

    /**
     * Device IDs: one that a network printer already has, or the reserved local_display, is refused and Save is off.
     * With the cloud service's scanner on, the key input devices are not offered.
     */
    @Test
    public void deviceIdsAreCheckedAndCloudScannerLocksKeyInput() {
        ActivityController<? extends Activity> keys = openDevices(R.string.KID_Title_Key_Input_Device, KeyInputDeviceActivity.class);
        tapFirstRow(keys.get(), R.id.register_device_list_menu);
        KeyInputDeviceInfoActivity key = follow(keys.get(), KeyInputDeviceInfoActivity.class);
        EditText id = key.findViewById(R.id.register_device_editText_device_id);
        // local_printer is already a network printer's ID, so the ID error shows and Save stays
        // off.
        id.setText("local_printer");
        assertEquals(View.VISIBLE, key.findViewById(R.id.register_device_text_error_device_id).getVisibility());
        assertFalse(key.findViewById(R.id.register_device_button_save).isEnabled());
        // local_display is reserved and shows its own notice, in the view named
        // register_device_text_local_printer.
        id.setText("local_display");
        assertEquals(View.VISIBLE, key.findViewById(R.id.register_device_text_local_printer).getVisibility());
        assertFalse(key.findViewById(R.id.register_device_button_save).isEnabled());
        // changer is refused as well, since the serial device in the same data already holds that
        // ID.
        id.setText("changer");
        assertFalse(key.findViewById(R.id.register_device_button_save).isEnabled());
        id.setText("reader");
        assertTrue(key.findViewById(R.id.register_device_button_save).isEnabled());
        back(key, null);
        back(keys.get(), null);

        OmniLinkMerchantServicesActivity cloud = openRow(R.string.OMS_Title_Cloud, OmniLinkMerchantServicesActivity.class);
        // Turning the cloud service on is what takes the key input devices off offer when the list
        // opens again.
        clickRow(cloud.findViewById(R.id.OMS_listView_Cloud), cloud.getString(R.string.OMS_Title_Cloud));
        back(cloud, menu);
        keys = openDevices(R.string.KID_Title_Key_Input_Device, KeyInputDeviceActivity.class);
        // The device list is hidden, and the disable message shows the ePOS error line and the
        // scanner-control line joined by a line break.
        assertEquals(View.GONE, keys.get().findViewById(R.id.register_device_list_menu).getVisibility());
        assertTrue(hasText(keys.get().findViewById(R.id.key_input_device_Setting_Disable_Msg).getRootView(),
                keys.get().getString(R.string.EPOS_Msg_Error) + "\n" + keys.get().getString(R.string.KID_Msg_ScannerControl)));
    }
}
