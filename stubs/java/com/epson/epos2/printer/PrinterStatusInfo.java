// Stand-in for the printer SDK's status snapshot, decoded from the printer's DLE EOT 1..4 replies.
package com.epson.epos2.printer;

/**
 * Decodes four status bytes once, at construction; a null array gives connection and online 0 and
 * the other fields -1. printResult checks connection, cover, paper end, then error, in that order,
 * and returns the first failing code. getUnrecoverError always gives -1, and getAdapter echoes
 * connection.
 */
public class PrinterStatusInfo {
    private final int connection;
    private final int online;
    private final int coverOpen;
    private final int paper;
    private final int drawer;
    private final int errorStatus;
    private final int autoRecoverError;

    /** status null: not connected or the printer did not answer. */
    PrinterStatusInfo(byte[] status) {
        if (status == null) {
            connection = 0;
            online = 0;
            coverOpen = -1;
            paper = -1;
            drawer = -1;
            errorStatus = -1;
            autoRecoverError = -1;
            return;
        }
        connection = 1;
        online = (status[0] & 0x08) == 0 ? 1 : 0;
        drawer = (status[0] & 0x04) != 0 ? 1 : 0;
        coverOpen = (status[1] & 0x04) != 0 ? 1 : 0;
        paper = (status[3] & 0x60) != 0 ? 2 : (status[3] & 0x0C) != 0 ? 1 : 0;
        if ((status[2] & 0x08) != 0) {
            errorStatus = 2;
        } else if ((status[2] & 0x20) != 0) {
            errorStatus = 3;
        } else if ((status[2] & 0x40) != 0) {
            errorStatus = 4;
        } else {
            errorStatus = 0;
        }
        autoRecoverError = errorStatus == 4 ? 0 : -1;
    }

    /** Result code for a print job in this state (Epos2CallbackCode values). */
    int printResult() {
        if (connection == 0) {
            return com.epson.epos2.Epos2CallbackCode.CODE_ERR_TIMEOUT;
        }
        if (coverOpen == 1) {
            return com.epson.epos2.Epos2CallbackCode.CODE_ERR_COVER_OPEN;
        }
        if (paper == 2) {
            return com.epson.epos2.Epos2CallbackCode.CODE_ERR_EMPTY;
        }
        if (errorStatus == 2) {
            return com.epson.epos2.Epos2CallbackCode.CODE_ERR_AUTOCUTTER;
        }
        if (errorStatus == 3 || errorStatus == 4) {
            return com.epson.epos2.Epos2CallbackCode.CODE_ERR_UNRECOVERABLE;
        }
        return com.epson.epos2.Epos2CallbackCode.CODE_SUCCESS;
    }

    boolean sameAs(PrinterStatusInfo other) {
        return other != null && connection == other.connection && online == other.online && coverOpen == other.coverOpen
                && paper == other.paper && drawer == other.drawer && errorStatus == other.errorStatus;
    }

    public int getConnection() {
        return connection;
    }

    public int getCoverOpen() {
        return coverOpen;
    }

    public int getPaper() {
        return paper;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public int getAutoRecoverError() {
        return autoRecoverError;
    }

    /** The stand-in printer reports no unrecoverable error detail. */
    public int getUnrecoverError() {
        return -1;
    }

    public int getDrawer() {
        return drawer;
    }

    /** A mains-powered stand-in: no battery level, adapter connected. */
    public int getBatteryLevel() {
        return -1;
    }

    public int getAdapter() {
        return connection;
    }

    /** 1: no paper waiting to be removed. */
    public int getRemovalWaiting() {
        return connection == 0 ? -1 : 1;
    }

    int getOnline() {
        return online;
    }
}
