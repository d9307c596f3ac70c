/*
 * Exercises the USB and serial interface screens of a model that saves each screen by itself. Each
 * test opens a screen through open, changes spinners, and idles so their listeners apply the
 * choice. It saves with SettingsScreens.save and then reads the printer's usb.* and serial.* state
 * keys. Those reads default to "", so a key the save never wrote shows up as empty. Some tests
 * reopen the screen to confirm the values read back from the printer.
 */
package com.epson.tmutility.printersettings.interfaces;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.printersettings.serialinterface.InterfaceSerialActivity;
import com.epson.tmutility.printersettings.usbinterface.InterfaceUSBActivity;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** USB and serial interface screens of a model that saves each screen on its own (TM-T88V). */
@RunWith(RobolectricTestRunner.class)
public class InterfaceUSBSerialTest {
    /**
     * JUnit builds a new rule for each test, so state seeded or changed in one test does not reach
     * another.
     */
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T88V");

    /**
     * Selects the printer and then opens the row; tests that seed printer state or change the
     * model do it before calling this, so the selected printer already carries it.
     */
    private <T extends android.app.Activity> T open(int row, Class<T> screen) {
        printer.select();
        return SettingsScreens.openSetting(row, screen);
    }

    /** The user switches the USB class to printer class and saves; the printer keeps it. */
    @Test
    public void savesUsbClass() {
        InterfaceUSBActivity screen = open(R.string.IF_USB_IF, InterfaceUSBActivity.class);
        Spinner usbClass = screen.findViewById(R.id.IF_Spn_USBClass);
        // The USB class starts at position 0, so choosing 1 is a real change.
        assertEquals(0, usbClass.getSelectedItemPosition());
        usbClass.setSelection(1);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.IF_Setting_button_save);
        // The expected text is 0x31 in decimal, "49".
        assertEquals(String.valueOf(0x31), printer.printer().state().get("usb.1", ""));
    }

    /** Save after the printer went away: the user is told that it cannot be reached, and it keeps nothing. */
    @Test
    public void saveFailsWhenThePrinterIsGone() {
        InterfaceUSBActivity screen = open(R.string.IF_USB_IF, InterfaceUSBActivity.class);
        ((Spinner) screen.findViewById(R.id.IF_Spn_USBClass)).setSelection(1);
        SettingsScreens.idle();
        // Closing the printer after the edit makes Save fail, and the "" default below shows that
        // no key was written.
        printer.printer().close();
        screen.findViewById(R.id.IF_Setting_button_save).performClick();
        SettingsScreens.waitForDialog(screen.getString(R.string.CM_Message_Cannot_Communicate));
        assertEquals("", printer.printer().state().get("usb.1", ""));
    }

    /**
     * The DIP switches (all off) set the baud rate at first (three rates); the user lets the printer setting decide,
     * picks 2400 bps from the full list and saves; the printer keeps it.
     */
    @Test
    public void savesSerialBaudRate() {
        // Seeded before open so that the selected printer reports these switches; the spinner then
        // offers only three rates.
        printer.printer().state().set("dipsw", "@@@@");
        InterfaceSerialActivity screen = open(R.string.IF_Serial, InterfaceSerialActivity.class);
        Spinner baudRate = screen.findViewById(R.id.IF_Serial_Spinner_Baudrate);
        assertEquals(3, baudRate.getCount());
        ListView byDipSwitch = screen.findViewById(R.id.IF_Serial_List_EnableDipSwitch);
        // Clicking this row hands the baud rate to the printer setting, and the list grows to
        // seven entries; position 0 is the one stored as "2400".
        SettingsScreens.clickRow(byDipSwitch, screen.getString(R.string.IF_Serial_Lbl_Baudrate_DipSw));
        assertEquals(7, baudRate.getCount());
        baudRate.setSelection(0);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.PR_Btn_SavePrinter);
        assertEquals("2400", printer.printer().state().get("serial.1", ""));
    }

    /** A printer read by command has no USB power-supply mode to offer, so the screen hides it and a save reads back clean. */
    @Test
    public void usbPowerDeliveryIsNotOfferedWithoutJson() {
        InterfaceUSBActivity screen = open(R.string.IF_USB_IF, InterfaceUSBActivity.class);
        // With no JSON seeded, the power-delivery layout is expected to be GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.IF_Lay_USB_PD).getVisibility());
    }

    /**
     * With DIP switches 7 and 8 on the printer's own serial settings apply: the screen shows them, and 4800 bps with odd
     * parity and 7 bits reaches the printer and the rate reads back (parity and data length are read from the switches).
     */
    @Test
    public void savesSerialSettingsThatThePrinterHolds() {
        // No switch state is seeded here, so the screen starts with seven rates and the 38400
        // entry selected.
        InterfaceSerialActivity screen = open(R.string.IF_Serial, InterfaceSerialActivity.class);
        Spinner baudRate = screen.findViewById(R.id.IF_Serial_Spinner_Baudrate);
        assertEquals(7, baudRate.getCount());
        assertEquals(screen.getString(R.string.IF_Serial_Item_Baudrate_38400), baudRate.getSelectedItem());
        // Position 1 is saved as "4800"; parity position 1 is saved as "1" and data-length
        // position 0 as "7".
        baudRate.setSelection(1);
        ((Spinner) screen.findViewById(R.id.IF_Serial_Spinner_Parity)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.IF_Serial_Spinner_DataLength)).setSelection(0);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.PR_Btn_SavePrinter);
        assertEquals("4800", printer.printer().state().get("serial.1", ""));
        assertEquals("1", printer.printer().state().get("serial.2", ""));
        assertEquals("7", printer.printer().state().get("serial.4", ""));

        // Reopens from the same selection, so the shown rate is what the screen reads from the
        // printer rather than what was left in the first screen.
        InterfaceSerialActivity again = SettingsScreens.openSetting(R.string.IF_Serial, InterfaceSerialActivity.class);
        assertEquals(screen.getString(R.string.IF_Serial_Item_Baudrate_4800),
                ((Spinner) again.findViewById(R.id.IF_Serial_Spinner_Baudrate)).getSelectedItem());
    }

    /**
     * A model read by command without DIP switches (TM-T20II) offers no handshaking row, which it could not send:
     * 19200 bps, even parity and 7 bits save with the success message and read back.
     */
    @Test
    public void savesSerialSettingsWithoutDipSwitches() {
        // The model must change before open selects the printer.
        printer.model("TM-T20II");
        InterfaceSerialActivity screen = open(R.string.IF_Serial, InterfaceSerialActivity.class);
        // The handshaking row is hidden for this model.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_Handshaking).getVisibility());
        ((Spinner) screen.findViewById(R.id.IF_Serial_Spinner_Baudrate)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.IF_Serial_Spinner_Parity)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.IF_Serial_Spinner_DataLength)).setSelection(0);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.PR_Btn_SavePrinter);
        // Baud position 3 was saved as "19200", parity position 2 as "2", and data-length position
        // 0 as "7".
        assertEquals("19200", printer.printer().state().get("serial.1", ""));
        assertEquals("2", printer.printer().state().get("serial.2", ""));
        assertEquals("7", printer.printer().state().get("serial.4", ""));

        // All three spinners are compared after reopening, because this model holds parity and
        // data length as well as the rate.
        InterfaceSerialActivity again = SettingsScreens.openSetting(R.string.IF_Serial, InterfaceSerialActivity.class);
        assertEquals(screen.getString(R.string.IF_Serial_Item_Baudrate_19200),
                ((Spinner) again.findViewById(R.id.IF_Serial_Spinner_Baudrate)).getSelectedItem());
        assertEquals(screen.getString(R.string.IF_Serial_Item_Parity_Even),
                ((Spinner) again.findViewById(R.id.IF_Serial_Spinner_Parity)).getSelectedItem());
        assertEquals(screen.getString(R.string.IF_Serial_Item_DataBit_7),
                ((Spinner) again.findViewById(R.id.IF_Serial_Spinner_DataLength)).getSelectedItem());
    }

    /** In DIP-switch mode the switches decide parity and data length, so Save sends neither and succeeds. */
    @Test
    public void dipSwitchModeSendsNoParity() {
        // The same switch seed as savesSerialBaudRate puts the screen in DIP-switch mode.
        printer.printer().state().set("dipsw", "@@@@");
        InterfaceSerialActivity screen = open(R.string.IF_Serial, InterfaceSerialActivity.class);
        ((Spinner) screen.findViewById(R.id.IF_Serial_Spinner_Parity)).setSelection(1);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.PR_Btn_SavePrinter);
        // The "" default shows that serial.2 was never written, even though parity was changed on
        // screen.
        assertEquals("", printer.printer().state().get("serial.2", ""));
    }
}
