package com.epson.tmutility.support;

import android.content.Context;

import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.library.communication.PortType;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;

import standin.printer.StandInPrinter;

/**
 * Starts a fresh stand-in printer for each test, on free loopback ports that the app's stand-ins read
 * from the standin.printer.* settings, with its own store and print log.
 */
public class StandInPrinterRule extends ExternalResource {
    private final String model;
    private StandInPrinter printer;
    private File log;

    public StandInPrinterRule(String model) {
        this.model = model;
    }

    @Override
    protected void before() throws IOException {
        File dir = Files.createTempDirectory("standin").toFile();
        log = new File(dir, "print.log");
        System.setProperty("standin.printer.store", new File(dir, "store.properties").getPath());
        System.setProperty("standin.printer.log", log.getPath());
        System.setProperty("standin.printer.model", model);
        try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(0)) {
            System.setProperty("standin.printer.port", String.valueOf(tcp.getLocalPort()));
            System.setProperty("standin.printer.enpcPort", String.valueOf(udp.getLocalPort()));
        }
        printer = StandInPrinter.start();
    }

    @Override
    protected void after() {
        printer.close();
    }

    public StandInPrinter printer() {
        return printer;
    }

    /** What the printer was asked to print so far. */
    public String printed() throws IOException {
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
    }

    /** Saves this printer as the chosen one, as the choose-printer screen does after finding it on the network. */
    public void select() {
        Context context = RuntimeEnvironment.getApplication();
        PrinterInfo info = new PrinterInfo();
        info.setPrinterName(model);
        info.realPrinterName(model);
        info.setPrinterRawName(model);
        info.setPortType(PortType.TCP);
        info.setAddress("127.0.0.1");
        info.setIpAddress("127.0.0.1");
        info.setMacAddress(printer.state().get("mac", ""));
        info.setPrinterSetFlag(true);
        AppPrefs.savePrinterInfo(context, info);
    }
}
