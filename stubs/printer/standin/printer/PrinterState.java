// Stand-in printer (a device, not rebuilt): the state it keeps between requests, from its settings and its store file.
package standin.printer;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public final class PrinterState {
    private final Properties values = new Properties();
    private final String storePath;
    private final String logPath;

    /** Settings come from system properties standin.printer.*; what the app writes is kept in the store file. */
    public PrinterState() {
        storePath = System.getProperty("standin.printer.store", "target/standin-printer.properties");
        logPath = System.getProperty("standin.printer.log", "target/standin-printer.log");
        values.setProperty("model", System.getProperty("standin.printer.model", "TM-m30III"));
        values.setProperty("serial", System.getProperty("standin.printer.serial", "X9ZZ000001"));
        values.setProperty("mac", System.getProperty("standin.printer.mac", "00:26:AB:00:00:01"));
        values.setProperty("ip", System.getProperty("standin.printer.host", "127.0.0.1"));
        // The store is loaded after the property defaults, so keys saved in the store file win
        // over the standin.printer.* properties.
        try (FileReader in = new FileReader(storePath)) {
            values.load(in);
        } catch (IOException ignored) {
            // no store yet: a fresh printer
        }
    }

    public synchronized String get(String key, String def) {
        return values.getProperty(key, def);
    }

    public synchronized void set(String key, String value) {
        values.setProperty(key, value);
        try (FileWriter out = new FileWriter(storePath)) {
            values.store(out, "stand-in printer state");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Appends one line to the print log that a run can read. */
    public synchronized void log(String line) {
        try (PrintWriter out = new PrintWriter(new FileWriter(logPath, true))) {
            out.println(line);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
