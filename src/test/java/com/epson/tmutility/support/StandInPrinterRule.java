/*
 * Gives each test its own printer on free loopback ports, with a fresh store and print log in a
 * new temporary directory. before() sets the standin.printer settings through set, then starts the
 * printer, which reads them. after() waits for a link check to end, stops any search, closes the
 * printer and restores every setting. Tests call select to save the printer as the chosen one,
 * model to change what it reports, and discoverAt or printed to steer searches or read what was
 * printed.
 */
package com.epson.tmutility.support;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.Discovery;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.library.communication.PortType;
import com.epson.tmutility.mainmenu.ManagePrinerConnectStatus;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import standin.printer.StandInPrinter;

/**
 * Starts a fresh stand-in printer for each test, on free loopback ports that the app's stand-ins read
 * from the standin.printer.* settings, with its own store and print log. The settings are restored after the test,
 * the app's link status starts and ends unknown, and a printer search left running ends with the test.
 */
public class StandInPrinterRule extends ExternalResource {
    private String model;
    private StandInPrinter printer;
    private File log;
    /**
     * Holds each setting's value from before the test, or null if it was unset, keyed by setting
     * name.
     */
    private final Map<String, String> before = new HashMap<>();

    public StandInPrinterRule(String model) {
        this.model = model;
    }

    @Override
    protected void before() throws IOException {
        File dir = Files.createTempDirectory("standin").toFile();
        log = new File(dir, "print.log");
        set("standin.printer.store", new File(dir, "store.properties").getPath());
        set("standin.printer.log", log.getPath());
        set("standin.printer.model", model);
        // Binding port 0 yields free ports. The sockets close before the printer starts so it can
        // bind them, and the ports are free only at that moment.
        try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(0)) {
            set("standin.printer.port", String.valueOf(tcp.getLocalPort()));
            set("standin.printer.enpcPort", String.valueOf(udp.getLocalPort()));
        }
        // The printer starts only after every setting is in place, since it reads them.
        printer = StandInPrinter.start();
        // The app has not checked its link to this printer yet, as at its start.
        ManagePrinerConnectStatus.clearInstance();
    }

    @Override
    protected void after() {
        // A link check that the main menu started ends with this test, and does not reach the next test's printer.
        long end = System.currentTimeMillis() + 10000;
        while (ManagePrinerConnectStatus.getInstance().getPrinterConnectStatus() == ManagePrinerConnectStatus.PRINTER_STATUS_FINDING
                && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, with the thread's interrupt flag kept set.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The status is cleared even if the wait timed out.
        ManagePrinerConnectStatus.clearInstance();
        // A printer search that a screen left running ends with this test too, as when the screen is closed.
        try {
            Discovery.stop();
        } catch (Epos2Exception notRunning) {
            // no search was running
        }
        printer.close();
        // Settings that were unset before the test are cleared, and the rest are set back.
        before.forEach((key, value) -> {
            if (value == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, value);
            }
        });
        before.clear();
    }

    /** Sets a setting for this test, keeping its value from before. */
    private void set(String key, String value) {
        // Only the first value is kept, so calling set twice on one key still restores the value
        // from before the test.
        if (!before.containsKey(key)) {
            before.put(key, System.getProperty(key));
        }
        System.setProperty(key, value);
    }

    /** Makes the printer report itself as model from now on; select() then saves that model. */
    public void model(String model) {
        this.model = model;
        // Both fields change together, so a later select saves the same model the printer now
        // reports.
        printer.state().set("model", model);
    }

    /** Lets the app's printer search report printers at these addresses (comma list) until the test ends. */
    public void discoverAt(String addresses) {
        set("standin.printer.discovery", addresses);
    }

    public StandInPrinter printer() {
        return printer;
    }

    /** What the printer was asked to print so far. */
    public String printed() {
        try {
            // An empty string means nothing has been printed yet, because the log file is only
            // there once printing happens.
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves this printer as the chosen one, as the choose-printer screen does after finding it on the network. */
    public void select() {
        select(info -> {
        });
    }

    /** Saves this printer as the chosen one, with what else finding it reported (its units, its firmware version) set by found. */
    public void select(Consumer<PrinterInfo> found) {
        Context context = RuntimeEnvironment.getApplication();
        PrinterInfo info = new PrinterInfo();
        // Every name field takes the model, and both addresses are loopback.
        info.setPrinterName(model);
        info.realPrinterName(model);
        info.setPrinterRawName(model);
        info.setPortType(PortType.TCP);
        info.setAddress("127.0.0.1");
        info.setIpAddress("127.0.0.1");
        // The MAC address comes from the printer's state, and is empty if it reports none.
        info.setMacAddress(printer.state().get("mac", ""));
        info.setPrinterSetFlag(true);
        // found runs after the defaults are set, so it can override any of them before saving.
        found.accept(info);
        AppPrefs.savePrinterInfo(context, info);
    }
}
