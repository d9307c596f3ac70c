package com.epson.tmutility.mainmenu;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.support.StandInPrinterRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class TmpReadProbeTest {
    @Rule public StandInPrinterRule printer = new StandInPrinterRule(System.getProperty("probe.model", "TM-m30III"));

    @Test public void probe() throws Exception {
        String json = System.getProperty("probe.json");
        if (json != null) printer.printer().state().set("json", json);
        printer.select();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TMUtilityApplication app = (TMUtilityApplication) RuntimeEnvironment.getApplication();
        var store = app.getPrinterSettingStore();
        CompletableFuture<Integer> f = new CompletableFuture<>();
        new PrinterSettingController().getInitialPrinterSettings(app, AppPrefs.loadPrinterInfo(app), store, f::complete);
        System.out.println("PROBE result " + f.get(60, TimeUnit.SECONDS));
        System.out.println("PROBE log " + printer.printed());
        PrinterSettingController c = new PrinterSettingController();
        var fc = PrinterSettingController.class.getDeclaredField("mContext"); fc.setAccessible(true); fc.set(c, app);
        var m = PrinterSettingController.class.getDeclaredMethod("initialCheckPrinter", com.epson.tmutility.common.PrinterInfo.class, com.epson.tmutility.datastore.printersettings.PrinterSettingStore.class);
        m.setAccessible(true);
        var pi = AppPrefs.loadPrinterInfo(app);
        System.out.println("PROBE init " + m.invoke(c, pi, store));
        var jd = store.getJsonData();
        var info = store.getPrinterInformationData();
        String name = pi.realPrinterName();
        for (String mn : new String[]{"getPrinterSettingsCommand","getPrinterSettingsDipSw","getPrinterSettingsMaintenanceCounter"}) { for (var mm : info.getClass().getDeclaredMethods()) if (mm.getName().equals(mn)) { mm.setAccessible(true); Object[] a = mm.getParameterCount()==3 ? new Object[]{new com.epson.tmutility.engine.printerid.LoadPrinterInformationData(), name, jd} : new Object[]{name, new com.epson.tmutility.engine.printerid.LoadPrinterInformationData()}; System.out.println("PROBE " + mn + " " + mm.invoke(info, a)); } }
        System.out.println("PROBE info " + info.getPrinterSettings(name, jd, new com.epson.tmutility.engine.printerid.LoadPrinterInformationData()));
        System.out.println("PROBE arp " + store.getaRPSettingData().getSettingsData(app, jd, 1));
        var pc = store.getPrinterControlSettingData();
        System.out.println("PROBE pc1 " + pc.getPrinterControllSettingData(1, name, app, jd));
        System.out.println("PROBE pc2 " + pc.getPrinterControlSettingData(jd, 1));
        System.out.println("PROBE cut " + store.getAutoCutSettingData().getSettingsData(jd, 1));
        System.out.println("PROBE logo " + store.getLogoSettingData().getLogoSettingData(1));
        System.out.println("PROBE cv1 " + store.getCustomizeValueSetting().getCustomizeValueSettingData(1, app));
        System.out.println("PROBE cv2 " + store.getCustomizeValueSetting().getCustomizeValueSettingData(jd, 1));
        System.out.println("PROBE font " + store.getFontSettingData().isEnable() + " " + store.getFontSettingData().getSettingData(jd));
        System.out.println("PROBE bt " + store.getBluetoothSetingData().isEnable() + " " + store.getBluetoothSetingData().getPrinterSetting(jd, 1));
        System.out.println("PROBE wifi " + store.getWiFiSetingData().get(pi));
        System.out.println("PROBE usb " + store.getUSBSettingData().isEnable() + " " + store.getUSBSettingData().getUSBSettingData(jd));
        System.out.println("PROBE serial " + store.getSerialSettingData().getSettingData(1) + " " + store.getSerialSettingData().getSettingData(jd));
        System.out.println("PROBE if " + store.getInterfaceSettingData().getInterfaceSettingData(1, app) + " " + store.getInterfaceSettingData().getSettingData(app, jd));
        var cd = store.getCustomerDisplaySettingData();
        cd.setCustomerDisplayInfo(app, name, jd.getJSONObj());
        System.out.println("PROBE cd " + cd.getCustomerDisplaySettingData(1, app) + " " + cd.getCustomerDisplaySettingData(jd, 1));
        System.out.println("PROBE bcs " + store.getBarcodeScannerSettingData().getPrinterSetting(jd, 1) + " " + store.getBarcodeScannerSettingData().getPrinterSetting(1));
        System.out.println("PROBE lfl " + store.getLinerFreeLabelData().getSettingData(jd));
    }
}
