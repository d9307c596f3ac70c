/*
 * Builds the reply for one DLE command from the JSON table. createReceiveData clears the previous
 * reply and dispatches on cmd. Only DC4 with fn 6, 7, 8 or 18 leads to a ReceiveDataInfo, which
 * getReceiveData hands back, or null when there is no reply. Lookup keys take the form
 * DLE/DC4/fn/a/b built from the first two parameter bytes. A reply pairs a header byte array with
 * the looked-up text plus a trailing zero byte, with no transaction type.
 */
package com.epson.tmutility.common.emulation.command;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.io.ByteArrayOutputStream;

public class DLECommander {
    private final JSONData mJsonData;
    /**
     * Reset to null on each createReceiveData call and replaced only when a reply is built.
     */
    private ReceiveDataInfo mReceiveDataInfo = null;

    DLECommander(final JSONData jsonData) {
        mJsonData = jsonData;
    }

    ReceiveDataInfo getReceiveData() {
        return mReceiveDataInfo;
    }

    void createReceiveData(final CommandParser commandParser) {
        mReceiveDataInfo = null;

        switch (commandParser.cmd()) {
            case 0x04:
                // EOT
                dleEOTReceiveData(commandParser);
                break;
            case 0x14:
                // DC4
                dleDC4ReceiveData(commandParser);
                break;
            default:
                break;
        }
    }

    /**
     * fn 8 answers with header 0x37 0x25 and a lone zero byte, and no table lookup.
     */
    private void dleDC4ReceiveData(final CommandParser commandParser) {
        String buff = null;

        if (6 == commandParser.fn()) {
            // DLE DC4 fn n m
            // (fn を実行する。 n は対象装置、 m は要求された状態の種類を指定する。)

            final byte target = commandParser.parameter()[0];
            final byte status_type = commandParser.parameter()[1];

            // Bytes format as signed numbers: fn 6 with parameters [1, 2] gives "DLE/DC4/6/1/2",
            // and a parameter of 0x80 gives -128.
            final String key =
                    String.format("DLE/DC4/%d/%d/%d", commandParser.fn(),
                            target, status_type);

            buff = mJsonData.getJSONValue2(key);
            if (null != buff) {
                // 0x37 + 0x5C
                makeDLEDC4ReceiveData(0x37, 0x5C, buff);
            }
        } else if (7 == commandParser.fn()) {
            // DLE DC4 fn n m
            // (fn を実行する。 n は対象装置、 m は要求された状態の種類を指定する。)

            final byte target = commandParser.parameter()[0];
            // With a single parameter byte the type defaults to 0, so [1] gives the key
            // "DLE/DC4/7/1/0".
            byte status_type = 0;
            if ((0 != commandParser.parameter().length) &&
                    (2 <= commandParser.parameter().length)) {
                status_type = commandParser.parameter()[1];
            }
            final String key = String.format("DLE/DC4/%d/%d/%d",
                    commandParser.fn(), target, status_type);
            buff = mJsonData.getJSONValue2(key);

            // Unlike the other cases, fn 7 queues a reply even when the lookup is null; the status
            // is then only the terminating zero. The header is 0x37 0x20 because cmd -1 adds
            // nothing.
            makeRealtimeStatusReceiveData(0x20, -1, buff);
        } else if (8 == commandParser.fn()) {
            // 0x37 + 0x25
            makeDLEDC4ReceiveData(0x37, 0x25, null);
        } else if (18 == commandParser.fn()) {
            // DLE DC4 fn(0x12) ...
            final byte l = commandParser.parameter()[0];
            final byte m = commandParser.parameter()[1];

            final String key =
                    String.format("DLE/DC4/%d/%d/%d", commandParser.fn(),
                            l, m);
            buff = mJsonData.getJSONValue2(key);
            // The found value only decides whether to reply; the payload sent is just the zero
            // byte.
            if (null != buff) {
                // 0x37 + 0x19
                makeDLEDC4ReceiveData(0x37, 0x19, null);
            }
        }
    }

    /**
     * Header is id then cmd, unless cmd is -1. For example id 0x37, cmd 0x5C and dat "AB" give
     * header [0x37, 0x5C] and status ['A', 'B', 0x00]; dat is encoded with the platform default
     * charset.
     */
    private void makeDLEDC4ReceiveData(final int id, final int cmd, final String dat) {

        try {
            final ByteArrayOutputStream idByte =
                    new ByteArrayOutputStream();
            final ByteArrayOutputStream statusByte =
                    new ByteArrayOutputStream();
            idByte.write((byte) id);

            if (-1 != cmd) {
                idByte.write((byte) cmd);
            }
            if (null != dat) {
                statusByte.write(dat.getBytes());
            }
            // NULL終了
            statusByte.write(0x00);

            mReceiveDataInfo = new ReceiveDataInfo();
            mReceiveDataInfo.set(idByte.toByteArray(),
                    statusByte.toByteArray(),
                    ReceiveDataInfo.kTransactionTypeNone);
        } catch (Exception e) {
        }
    }

    /**
     * The header always starts with 0x37, then id. A cmd other than -1 adds its decimal digits and
     * a 0x1F separator, so id 0x20 with cmd 5 gives [0x37, 0x20, '5', 0x1F].
     */
    private void makeRealtimeStatusReceiveData(final int id, final int cmd, final String dat) {

        try {
            final ByteArrayOutputStream idByte =
                    new ByteArrayOutputStream();
            final ByteArrayOutputStream statusByte =
                    new ByteArrayOutputStream();
            idByte.write(0x37);
            idByte.write((byte) id);

            if (-1 != cmd) {
                idByte.write(String.format("%d", cmd).getBytes());
                idByte.write(0x1F);
            }
            if (null != dat) {
                statusByte.write(dat.getBytes());
            }
            // NULL終了
            statusByte.write(0x00);

            mReceiveDataInfo = new ReceiveDataInfo();
            mReceiveDataInfo.set(idByte.toByteArray(),
                    statusByte.toByteArray(),
                    ReceiveDataInfo.kTransactionTypeNone);
        } catch (Exception e) {
        }
    }

// DLE EOT

    private void dleEOTReceiveData(final CommandParser commandParser) {
    }

    private int makeDLEEOTReceiveData(final int id, final int cmd, final String dat) {

        return -1;
    }
}
