/*
 * Reads the printer's Bluetooth interface values for ids 82 to 88 and turns each into a set
 * command, joining them into one byte array for the backup. make returns null when the engine
 * reports id 82 as unsupported. Otherwise it returns whatever commands were built, possibly none.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.engine.usersettings.BluetoothIFEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CommandBluetooth {

    static byte[] make() {

        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        // value is reused as the out parameter of every read. Each read that returns 0 yields a
        // command built from function 13, the id, and the value's bytes in the platform default
        // charset.
        BluetoothIFEngine ifEngine = new BluetoothIFEngine(-1, "");
        String[] value = new String[]{""};

        try {
            // Only id 82 is checked for support. Each other id is read, and a non-zero status just
            // skips it.
            if (!ifEngine.isSupportCommand((byte) 82)) {
                return null;
            }

            byte[] command;
            if (ifEngine.getValue((byte) 82, value) == 0) {
                command = ifEngine.getCommand((byte) 13, (byte) 82, value[0].getBytes());
                writer.write(command);
            }

            if (ifEngine.getValue((byte) 83, value) == 0) {
                command = ifEngine.getCommand((byte) 13, (byte) 83, value[0].getBytes());
                writer.write(command);
            }

            if (ifEngine.getValue((byte) 84, value) == 0) {
                command = ifEngine.getCommand((byte) 13, (byte) 84, value[0].getBytes());
                writer.write(command);
            }

            if (ifEngine.getValue((byte) 85, value) == 0) {
                command = ifEngine.getCommand((byte) 13, (byte) 85, value[0].getBytes());
                writer.write(command);
            }

            if (ifEngine.getValue((byte) 86, value) == 0) {
                command = ifEngine.getCommand((byte) 13, (byte) 86, value[0].getBytes());
                writer.write(command);
            }

            if (ifEngine.getValue((byte) 87, value) == 0) {
                command = ifEngine.getCommand((byte) 13, (byte) 87, value[0].getBytes());
                writer.write(command);
            }

            if (ifEngine.getValue((byte) 88, value) == 0) {
                command = ifEngine.getCommand((byte) 13, (byte) 88, value[0].getBytes());
                writer.write(command);
            }
        } catch (IOException e) {
            // Nothing
        }

        // A write error ends the reads early but keeps the commands already written.
        return writer.toByteArray();
    }
}
