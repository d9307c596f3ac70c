package com.epson.tmutility.printersettings.interfaces;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.bluetoothinterface.InterfaceBluetoothActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bluetooth interface of a model whose printer reports a Bluetooth interface (TM-m30, reached over the LAN). */
@RunWith(RobolectricTestRunner.class)
public class InterfaceBluetoothTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-m30");

    /** J34: the user renames the printer's Bluetooth device and saves; the printer keeps the name. */
    @Test
    public void savesDeviceName() {
        printer.printer().state().set("json",
                "{\"PrinterSpec\":{\"Interface\":{\"Bluetooth\":\"Built-in\",\"Network\":\"Built-in\"}},\"Setting\":{}}");
        printer.select();
        InterfaceBluetoothActivity screen = SettingsScreens.openSetting(R.string.IF_Bluetooth_IF, InterfaceBluetoothActivity.class);
        ((EditText) screen.findViewById(R.id.IF_BT_Edt_DeviceName)).setText("Counter1");
        SettingsScreens.save(screen, R.id.IF_BT_Btn_Save);
        assertEquals("Counter1", printer.printer().state().get("bt.A", ""));
    }
}
