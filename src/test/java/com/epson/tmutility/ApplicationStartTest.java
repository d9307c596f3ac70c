package com.epson.tmutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationLoadsThePrinterConfiguration() {
        TMUtilityApplication app = (TMUtilityApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TMUtilityApplication.getInstance());

        PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
        assertTrue(Arrays.asList(manager.getPrinterList()).contains("TM-m30III"));
        PrinterConfiguration config = manager.getPrinterConfiguration("TM-m30III");
        assertEquals("TM-m30III", config.getPrinterName());
        assertEquals("203", config.getPrinterDefault(PrinterConfiguration.KEY_PRN_DEF_DPI));
        assertEquals("576", config.getPrintArea(203, PrinterConfiguration.KEY_PRN_AREA_80MM));
        assertTrue(config.isSupport(PrinterConfiguration.kKeySupportBackup));
    }
}
