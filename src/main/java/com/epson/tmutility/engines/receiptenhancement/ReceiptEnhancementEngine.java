/*
 * Base for the receipt-enhancement engines. It frames outgoing parameter bytes into a
 * length-prefixed command block, and extracts the payload from a reply found at a 0x37 header
 * byte. Subclasses build the bodies, pass them to createCommand, and override parseValue to check
 * their own fields on top of this framing.
 */
package com.epson.tmutility.engines.receiptenhancement;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.CommandBase;

import java.util.ArrayList;
import java.util.Arrays;

public class ReceiptEnhancementEngine extends CommandBase {

    /**
     * Indices of the two length bytes, which are patched after the block is assembled.
     */
    private static final int OFFSET_pL = 3;
    private static final int OFFSET_pH = 4;

    protected ReceiptEnhancementEngine() {
    }

    protected ReceiptEnhancementEngine(EpsonIo epsonIo, int deviceType) {
        super(epsonIo, deviceType);
    }

    /**
     * 送信コマンドを作成します
     */
    protected byte[] createCommand(byte id, byte[] data) {
        // Null or empty data returns null.
        if ((data == null) || (data.length <= 0)) {
            return null;
        }
        ArrayList<Byte> command = new ArrayList<Byte>();
        command.add((byte) 0x1C);
        command.add((byte) 0x28);
        command.add((byte) 0x45);
        command.add((byte) 0x00);
        command.add((byte) 0x00);
        command.add(id);

        int i;
        // Starts at 1 to count the id byte, so the length covers the id plus the data. Example: id
        // 0x3D with data {0x02, 0x30} gives length 3 and the block {0x1C, 0x28, 0x45, 0x03, 0x00,
        // 0x3D, 0x02, 0x30}.
        int length = 1;
        for (i = 0; i < (data.length); i++) {
            command.add(data[i]);
            length++;
        }

        // The length is written low byte first, then high byte; above 65535 the upper bits are
        // lost.
        byte[] ret = super.arrayToList(command);
        // length
        ret[OFFSET_pL] = (byte) (length & 0x00ff);
        // length
        ret[OFFSET_pH] = (byte) ((length & 0xff00) >> 8);

        return ret;
    }

    @Override
    /**
     * 応答データの一部を取得します
     * @param result 受信したデータ
     * @param dataID 識別子
     * @return 受信したデータの一部
     */
    protected byte[] parseValue(byte[] result, byte dataID) {
        byte[] ret;
        int ofs;
        int end;

        if (result == null) {
            return null;
        }
        ofs = findCommandHeader(result);
        if (-1 == ofs) {
            return null;
        }
        // The byte after the header must equal dataID, and at least one byte must follow it. The
        // copy runs up to and including the index findTerminater returns, so that trailing byte
        // stays in the result for subclasses to drop.
        if (result.length <= (1 + ofs)) {
            ret = null;
        } else if (dataID != result[1 + ofs]) {
            ret = null;
        } else if (result.length <= (2 + ofs)) {
            ret = null;
        } else {
            end = super.findTerminater(result, 2 + ofs);
            if (-1 == end) {
                ret = null;
            } else {
                ret = Arrays.copyOfRange(result, 2 + ofs, 1 + end);
            }
        }

        return ret;
    }

    protected byte[] getCommand(int id, byte[] data) {
        // 今は使用しない
        return null;
    }

    @Override
    /**
     * 応答データが含まれているか確認します
     * @param result 受信したデータ
     * @param dataID 識別子
     * @param status 不要
     * @return 正しい応答
     */
    protected byte[] parseValueHandshake(byte[] result, byte dataID, byte[] status) {
        // 今は使用しない
        return null;
    }

    /**
     * 応答データのヘッダ位置を取得します
     * 
     * @param data
     *            応答データ
     * @return 　ヘッダ位置
     */
    protected int findCommandHeader(byte[] data) {
        return super.findValue(data, 0, (byte) 0x37);
    }
}
