/*
 * Checks that a Bluetooth device name typed on the interface screen and saved reaches the
 * printer's "bt.A" state. The first two tests use a model reached over the LAN whose spec reports
 * Bluetooth as built in, including a name at its full length. The last test uses a model reached
 * over a bonded Bluetooth device with no JSON, and rereads the settings to see the new name as
 * current.
 */
package com.epson.tmutility.printersettings.interfaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.permission.RuntimePermissionHandler;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.bluetoothinterface.InterfaceBluetoothActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bluetooth interface of a model whose printer reports a Bluetooth interface (TM-m30, reached over the LAN) or that is reached over Bluetooth (TM-P20). */
@RunWith(RobolectricTestRunner.class)
public class InterfaceBluetoothTest {
    /**
     * Each test's JSON and selection are set inside the test. The last test switches the model
     * before selecting.
     */
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30");

    /** The user renames the printer's Bluetooth device and saves; the printer keeps the name. */
    @Test
    public void savesDeviceName() {
        // Only PrinterSpec.Interface is given and Setting is empty. Bluetooth Built-in is what
        // puts the Bluetooth interface row in the settings menu.
        printer.printer().state().set("json",
                "{\"PrinterSpec\":{\"Interface\":{\"Bluetooth\":\"Built-in\",\"Network\":\"Built-in\"}},\"Setting\":{}}");
        printer.select();
        InterfaceBluetoothActivity screen = SettingsScreens.openSetting(R.string.IF_Bluetooth_IF, InterfaceBluetoothActivity.class);
        ((EditText) screen.findViewById(R.id.IF_BT_Edt_DeviceName)).setText("Counter1");
        SettingsScreens.save(screen, R.id.IF_BT_Btn_Save);
        assertEquals("Counter1", printer.printer().state().get("bt.A", ""));
    }

    /** A name at the 31-character limit: overtyping its last letter replaces it rather than being refused. */
    @Test
    public void overtypesALetterOfAFullLengthName() {
        printer.printer().state().set("json",
                "{\"PrinterSpec\":{\"Interface\":{\"Bluetooth\":\"Built-in\",\"Network\":\"Built-in\"}},\"Setting\":{}}");
        printer.select();
        InterfaceBluetoothActivity screen = SettingsScreens.openSetting(R.string.IF_Bluetooth_IF, InterfaceBluetoothActivity.class);
        EditText name = screen.findViewById(R.id.IF_BT_Edt_DeviceName);
        // The name has 31 characters (7+7+6+3+2+4+2). replace(30, 31, "2") swaps the final '1' for
        // '2' and keeps the length at 31, so the field must accept an edit at the limit.
        name.setText("KitchenPrinterNumberOneAtBack01");
        name.getText().replace(30, 31, "2");
        SettingsScreens.save(screen, R.id.IF_BT_Btn_Save);
        assertEquals("KitchenPrinterNumberOneAtBack02", printer.printer().state().get("bt.A", ""));
    }

    /** Over Bluetooth: a TM-P20 (no JSON, so the port type shows the row), paired with the device; its new name reads back. */
    @Test
    public void savesDeviceNameOverBluetooth() {
        // The model changes before select(), so the printer is selected as this model.
        printer.model("TM-P20");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled, the Bluetooth and location permissions are granted, and the
        // device is marked bonded. Together these let the app reach the printer over Bluetooth.
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissionHandler.Companion.getBluetoothLocationPermissions());
        shadowOf(adapter.getRemoteDevice("00:01:90:00:00:20")).setBondState(BluetoothDevice.BOND_BONDED);
        // The printer is selected over Bluetooth at the bonded device's address, not over the LAN.
        printer.select(info -> {
            info.setPortType(PrinterInfo.PortType.BLUETOOTH);
            info.setAddress("00:01:90:00:00:20");
        });
        InterfaceBluetoothActivity screen = SettingsScreens.openSetting(R.string.IF_Bluetooth_IF, InterfaceBluetoothActivity.class);
        ((EditText) screen.findViewById(R.id.IF_BT_Edt_DeviceName)).setText("Van2");
        SettingsScreens.save(screen, R.id.IF_BT_Btn_Save);
        assertEquals("Van2", printer.printer().state().get("bt.A", ""));
        // The name is read back through a fresh settings read, not only from the printer's stored
        // state.
        assertEquals("Van2", SettingsScreens.readAgain().getBluetoothSetingData().getDeviceNameItem().getCurrentValue());
    }
}
