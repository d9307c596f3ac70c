package com.epson.tmutility.printersettings.buzzer;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.SettingsScreens;
import com.epson.tmutility.support.StandInPrinterRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuzzerTest {
    @Rule
    public StandInPrinterRule printer = new StandInPrinterRule("TM-T20III");

    private BuzzerActivity screen;

    @Before
    public void openFromTheSettingsMenu() {
        printer.select();
        screen = SettingsScreens.openSetting(R.string.CM_Buzzer, BuzzerActivity.class);
    }

    @Test
    public void savedOptionalBuzzerIsKeptByThePrinter() {
        Spinner select = screen.findViewById(R.id.Buzzer_Spinner_Select);
        // Starts at position 0, so the selection of 1 below is a real change.
        assertEquals(0, select.getSelectedItemPosition());

        select.setSelection(1);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.Btn_SavePrinter);

        assertEquals("1", printer.printer().state().get("cv.119", ""));
        assertEquals(1, SettingsScreens.readAgain().getBuzzerSettingData().getItemSelect().getCurrentPrinterInfo());
    }

    @Test
    public void anEventPatternOfTheOptionalBuzzerIsKeptByThePrinter() {
        ((Spinner) screen.findViewById(R.id.Buzzer_Spinner_Select)).setSelection(1);
        SettingsScreens.idle();
        // The lookup is scoped to the error-occurs fragment, so it finds the pattern spinner
        // inside that container.
        Spinner errorPattern = screen.findViewById(R.id.fragment_ErrorOccurs).findViewById(R.id.BuzzerFragment_Spinner_Pattern);
        // In this spinner pattern C is position 3, whereas in the sound-test spinner below it is
        // position 2.
        assertEquals(screen.getString(R.string.Buzzer_Item_Pattern_C), errorPattern.getItemAtPosition(3));

        errorPattern.setSelection(3);
        SettingsScreens.idle();
        SettingsScreens.save(screen, R.id.Btn_SavePrinter);

        // Item pattern 0 is the pattern read back for this event, and it must equal the saved
        // position 3.
        assertEquals("3", printer.printer().state().get("cv.190", ""));
        assertEquals(3, SettingsScreens.readAgain().getBuzzerSettingData().getItemPattern(0).getCurrentPrinterInfo());
    }

    @Test
    public void soundTestRingsTheChosenPattern() {
        Spinner pattern = screen.findViewById(R.id.Buzzer_Spinner_SelectPattern);
        // Position 2 shows pattern C, while the line expected below names pattern 3, so the
        // printed number is the position plus one.
        assertEquals(screen.getString(R.string.Buzzer_Item_Pattern_C), pattern.getItemAtPosition(2));
        pattern.setSelection(2);
        screen.findViewById(R.id.Buzzer_Button_Test).performClick();
        // No assertion follows; waitFor fails after 30 s if the line never prints.
        SettingsScreens.waitFor("buzzer", () -> printer.printed().contains("[buzzer pattern 3]"));
    }
}
