/*
 * Queries the printer for device information and for a support-printer-list block, and writes
 * setting data, each inside a printer-info mode that is entered first. Read paths build a request,
 * call modeInPrinterInfoResponce, and run getValueHandshake, which receives replies block by
 * block, acknowledges each block and joins the payloads; then they call
 * modeOutPrinterInfoResponce. Replies come either as text frames closed by a terminator or as
 * binary frames with an 'S' header and a two-byte size. mSupportType picks the format. It is reset
 * to text when a binary reply does not start with 'S', so later commands from the same engine use
 * the text form.
 */
package com.epson.tmutility.engines.usersettings;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONデータ設定データ取得エンジンクラス
 */
public class JSONPrinterInformationEngine extends ModeChangeEngine {

    /**
     * Outcomes of parseBinaryValueHandshake: a complete block, a bad or unparsable reply, a binary
     * frame shorter than its size field, or a binary ID whose reply lacks the 'S' header.
     */
    private static final int PARSE_SUCCESS = 0;
    private static final int PARSE_ERR_PALAM = 1;
    private static final int PARSE_ERR_SHORT_DATA_SIZE = 2;
    private static final int PARSE_ERR_NO_BINARY_DATA = 3;

    /**
     * Reply ID that parseValue expects when it checks the result of a settings write.
     */
    private static final byte RESPONCE_ID_RECEIVE_FONC_50 = 0x20;
    /**
     * The text-form reply IDs 0x7E and 0x70 pair with the binary-form IDs 0x24 and 0x23;
     * getValueHandshake falls back from each binary ID to its text partner.
     */
    public static final byte RESPONCE_ID_DEVICE_INFORMATION = 0x7E;
    public static final byte RESPONCE_ID_RECEIVE_FONC_52 = 0x70;
    public static final byte RESPONCE_ID_DEVICE_INFORMATION_BINARY = 0x24;
    public static final byte RESPONCE_ID_RECEIVE_FONC_52_BINARY = 0x23;

    // バイナリ応答の先頭ブロック受信サイズ
    private static final long FIRST_RECEIVE_SIZE = 84;

    /**
     * Total window in milliseconds for retrying mode entry, checked against
     * System.currentTimeMillis; each single attempt passes RETRY_TIMEOUT_MODECHANGE to sendRecive
     * instead.
     */
    private static final int RETRY_TIMEOUT = 60000;
    private static final int RECEIVE_RESPONSE_TIMEOUT_T88VI = 60000;

    /**
     * Binary frame layout read by getDataSize: a 5-byte header whose bytes 3 and 4 hold the
     * payload size, low byte first.
     */
    private static final int RESPONSE_BINARY_DATASIZE_HIGH_INDEX = 4;
    private static final int RESPONSE_BINARY_DATASIZE_LOW_INDEX = 3;
    private static final int RESPONSE_BINARY_HEADER_SIZE = 5;

    private static final int RETRY_TIMEOUT_MODECHANGE = 8000;

    /**
     * parseValue accepts a write reply only when its exclusive end index equals this value.
     */
    private static final int REPLAY_LENGTH = 4;
    private static final int REPLAY_SUCCESS = 0x30;

    /**
     * The mode-in and mode-out requests differ only at index 4, and both must be answered by
     * exactly the four bytes of CMD_SUCCESS_CAHMGEMODE.
     */
    private static final byte[] CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_IN =
        {0x10, 0x14, 0x06, 0x01, 0x03, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
    private static final byte[] CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_OUT =
        {0x10, 0x14, 0x06, 0x01, 0x01, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
    private static final byte[] CMD_SUCCESS_CAHMGEMODE = {0x37, 0x5C, REPLAY_SUCCESS, 0x00};

    // 応答形式(1:バイナリ応答, それ以外:テキスト応答)
    private byte mSupportType = 0;

    /**
     * Timeout passed to every receive in getValueHandshake and to the write exchange; the
     * constructor replaces it with -1 for two models.
     */
    private int mReceiveResponseTimeout = RECEIVE_RESPONSE_TIMEOUT_T88VI;


    // コンストラクタ
    public JSONPrinterInformationEngine(final EpsonIo io,
                                        final int waittime,
                                        final String printerName) {
        super(io, waittime, printerName);

        // TM-m10/TM-m30は応答受信のタイムアウトを無制限にする
        if ("TM-m10".equals(mPrinterName) || "TM-m30".equals(mPrinterName)) {
            mReceiveResponseTimeout = -1;
        }
    }

    // コンストラクタ
    public JSONPrinterInformationEngine(final EpsonIo io,
                                        final int waittime,
                                        final String printerName,
                                        byte type) {
        // Chained so that the model-specific timeout is set before the reply format is stored.
        this(io,waittime,printerName);

        this.mSupportType = type;
    }

    // 応答形式を返す
    public byte getSupportType(){
        return this.mSupportType;
    }

    /**
     * 装置情報取得コマンドを作成します.
     *
     * @param id ファンクションID.
     * @return 装置情報取得コマンド.
     */
    public byte[] createCommand(byte id) {
        byte headerLen = 0x00;

        ArrayList<Byte> commandArray = new ArrayList<Byte>();
        byte[] command = null;

        // ESC/POSコマンド作成
        commandArray.add((byte) 0x1d);
        commandArray.add((byte) 0x28);
        commandArray.add((byte) 0x49);
        // The fixed length field 2, 0 covers the two bytes that follow, the function ID and the
        // header byte, so this command is always 7 bytes.
        commandArray.add((byte) 0x02);
        commandArray.add((byte) 0x00);

        // ファンクションID
        commandArray.add(id);
        // ヘッダレングス
        if(0x01 == mSupportType) {
            // Header byte 1 requests the binary reply form; any other mSupportType sends 0 and
            // gets text.
            headerLen = 0x01;
            commandArray.add(headerLen);
        } else {
            headerLen = 0x00;
            commandArray.add(headerLen);
        }

        command = arrayToList(commandArray);

        return command;
    }

    /**
     * ブロックデータ取得コマンドを作成します.
     *
     * @param id ファンクションID.
     * @return ブロックデータ取得コマンド.
     */
    public byte[] createBlockDataCommand(byte id) {

        byte headerLen = 0x00;

        ArrayList<Byte> commandArray = null;
        byte[] command = null;

        int length = 0;
        byte[] groupName = "Intelligent".getBytes();
        byte[] keyName = "SupportPrinterInfo".getBytes();

        // ESC/POSコマンド作成
        length = 4 + groupName.length + 1 + keyName.length + 1;
        commandArray = new ArrayList<Byte>();

        commandArray.add((byte) 0x1d);
        commandArray.add((byte) 0x28);
        commandArray.add((byte) 0x49);
        // Two-byte length, low byte first; with these names 4 + 11 + 1 + 18 + 1 = 35, sent as 0x23
        // then 0x00.
        commandArray.add((byte) (length & 0x000000FF));
        commandArray.add((byte) ((length & 0x0000FF00) >> 8));

        // ファンクションID
        commandArray.add(id);
        // ヘッダレングス
        commandArray.add((byte)0x00);

        // The format byte here is 0x00 when mSupportType is 1 and 0x01 otherwise, the reverse of
        // the header byte in createCommand.
        if(0x01 == mSupportType) {
            commandArray.add((byte)0x00);
        } else {
            commandArray.add((byte)0x01);
        }
        commandArray.add((byte)0x00);

        for (int i = 0; i < groupName.length; ++i) {
            commandArray.add(groupName[i]);
        }
        // Each name is followed by a 0x00 separator, which matches the +1 terms in the length.
        commandArray.add((byte)0x00);

        for (int i = 0; i < keyName.length; ++i) {
            commandArray.add(keyName[i]);
        }
        commandArray.add((byte)0x00);

        command = arrayToList(commandArray);

        return command;

    }

    /**
     * 設定書き込みコマンドを作成します.
     *
     * @param id   ファンクションID.
     * @param data 設定データ.
     * @return 設定書き込みコマンド.
     */
    public byte[] createWriteCommand(byte id, byte[] data) {

        ArrayList<Byte> commandArray = null;
        byte[] command = null;
        byte[] fs = data;
        int length = 0;

        {
            // ESC/POSコマンド作成
            length = 2 + fs.length;
            commandArray = new ArrayList<Byte>();

            commandArray.add((byte) 0x1d);
            commandArray.add((byte) 0x38);
            commandArray.add((byte) 0x49);
            // Four-byte length, low byte first, counting the function ID, the 0x00 after it and
            // the data; 10 data bytes give 12, sent as 0x0C, 0, 0, 0.
            commandArray.add((byte) (length & 0x000000FF));
            commandArray.add((byte) ((length & 0x0000FF00) >> 8));
            commandArray.add((byte) ((length & 0x00FF0000) >> 16));
            commandArray.add((byte) ((length & 0xFF000000) >> 24));

            // ファンクションID
            commandArray.add((byte) id);
            commandArray.add((byte) 0x00);

            for (byte fsItem : fs) {
                commandArray.add(fsItem);
            }

            command = arrayToList(commandArray);
        }

        return command;

    }

    /**
     * Intelligentモード開始コマンドを送信します.
     */
    private int modeInPrinterInfoResponce() {
        byte[] buff = null;
        byte[] command = CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_IN;
        ArrayList<Byte> replayBuff = null;

        int ret = 0;

        replayBuff = new ArrayList<Byte>();

        // Intelligentモード開始に成功するまでコマンド送信
        {
            // Retries sendRecive until it returns 0; after a failed attempt, if more than 60000 ms
            // have passed since the first one, the method gives up with 10.
            long previous = System.currentTimeMillis();
            while (true) {
                ret = sendRecive(command, replayBuff, RETRY_TIMEOUT_MODECHANGE);
                if (ret == 0) {
                    break;
                }

                if ((RETRY_TIMEOUT - (System.currentTimeMillis() - previous)) < 0) {
                    return 10;

                }
            }

            // The reply is checked only after a successful exchange: an unconvertible buffer gives
            // 11, and anything other than an exact match with the success bytes gives 5, so extra
            // or missing bytes also fail.
            buff = arrayToList(replayBuff);
            if (null == buff) {
                return 11;

            }

            if (false == Arrays.equals(CMD_SUCCESS_CAHMGEMODE, buff)) {
                return 5;

            }
        }
        return ret;
    }

    /**
     * Intelligentモード終了コマンドを送信します.
     */
    private int modeOutPrinterInfoResponce() {
        byte[] buff = null;
        byte[] command = CMD_CAHMGEMODE_PRINTER_INFO_RESPONCE_OUT;
        ArrayList<Byte> replayBuff = null;

        int ret = 0;
        replayBuff = new ArrayList<Byte>();

        // コマンド送信
        {
            // A single attempt with timeout -1; a transport error is returned unchanged, and then
            // the same 11 and 5 checks as for mode entry apply.
            ret = sendRecive(command, replayBuff, -1);
            if (ret != 0) {
                return ret;

            }

            buff = arrayToList(replayBuff);
            if (null == buff) {
                return 11;
            }

            if (false == Arrays.equals(CMD_SUCCESS_CAHMGEMODE, buff)) {
                return 5;
            }
        }

        return ret;
    }

    /**
     * 装置情報を取得します.
     *
     * @param responceId 取得する装置情報のファンクションID.
     * @param dataValue  取得した装置情報.
     * @return 取得処理の実行結果.
     */

    public int readDeviceInformation(byte responceId, String[] dataValue) {
        byte[] command = null;
        byte[] responce = null;
        int ret = 0;
        byte id = responceId;
        int[] selfPrint = new int[1];
        // A null holder returns 1 before anything is sent to the printer.
        if (null == dataValue) {
            return 1;
        }

        // ESC/POSコマンド作成
        command = createCommand(id);
        if (null == command) {
            return 1;
        }

        // For TM-T88VI, mode entry is repeated while it fails, for example with 5 for an
        // unexpected reply, until 60000 ms have passed since start. Other models get one call, and
        // its failure code is returned.
        long start = System.currentTimeMillis();
        // TM-T88VIはモード開始に成功するまで再送
        if ("TM-T88VI".equals(mPrinterName)) {
            do {
                ret = modeInPrinterInfoResponce();
                if (ret == 0) {
                    break;
                }

                if ((RETRY_TIMEOUT - (System.currentTimeMillis() - start)) < 0) {
                    ret = 10;
                    break;
                }
            } while (true);
        } else {
            ret = modeInPrinterInfoResponce();
            if (ret != 0) {
                return ret;
            }
        }

        if (ret != 0) {
            return ret;
        }

        // コマンドを送信し、応答を受信
        if (0x01 == mSupportType) {
            // Binary reply ID for mSupportType 1; getValueHandshake can still switch to the text
            // ID if the reply lacks the 'S' header.
            responce = getValueHandshake(command, RESPONCE_ID_DEVICE_INFORMATION_BINARY, mReceiveResponseTimeout, selfPrint);
        } else {
            responce = getValueHandshake(command, RESPONCE_ID_DEVICE_INFORMATION, mReceiveResponseTimeout, selfPrint);
        }

        // 受信に成功した場合のみ装置情報を設定
        if (selfPrint[0] == 0) {
            // 応答解析
            if (null == responce) {
                return 11;
            }

            // The string is built from the joined payload of all received blocks.
            dataValue[0] = byteToString(responce, responce.length);
        }

        // Mode-out runs whether or not the handshake succeeded. A failed handshake keeps its own
        // code; otherwise the code of leaving the mode is returned.
        ret = modeOutPrinterInfoResponce();
        if (selfPrint[0] != 0) {
            return selfPrint[0];
        }

        return ret;
    }

    /**
     * サポートするプリンタリストを作成します.
     *
     * @param context 言語情報を含むJSONデータ.
     * @param list    サポートするプリンタリスト.
     * @return 取得処理の実行結果.
     */

    public int createSupportPrinterList(JSONObject context, ArrayList<String> list) {

        int result;
        String[] dataValue = new String[1];
        // Function 0x34, sent with the group and key names that createBlockDataCommand appends.
        result = readSupportPrinterInfoBlock((byte) 0x34, dataValue);

        // A nonzero read code or a missing string is reported as 5, not as the original code.
        if (result == 0 && dataValue[0] != null) {
            try {
                JSONObject modelObj = new JSONObject(dataValue[0]);
                JSONArray jArray = modelObj.getJSONArray("SupportPrinterList");

                JSONObject[] object = new JSONObject[jArray.length()];
                for (int i = 0; i < jArray.length(); ++i) {
                    object[i] = jArray.getJSONObject(i);
                }
                // Area must equal the string TMiUtil derives from the context's language. Only
                // entries whose ModelName starts with TM- are added, in array order, and
                // duplicates are kept.
                String areaName = TMiUtil.getAreaString(TMiUtil.getLanguageFromJSONObject(context));
                for (int i = 0; i < object.length; ++i) {
                    if (object[i].getString("Area").equals(areaName) && object[i].getString("ModelName").startsWith("TM-")) {
                        list.add(object[i].getString("ModelName"));
                    }
                }
                return result;
            } catch (JSONException e) {
                return 5;
            }
        }

        return 5;
    }

    /**
     * Runs mode entry, handshake and mode exit, then decodes the block. Returns the entry or exit
     * code if either fails, otherwise the handshake code; dataValue[0] is set only when all of
     * these succeed.
     */
    private int readSupportPrinterInfoBlock(byte responceId, String[] dataValue) {
        byte[] command = null;
        byte[] responce = null;
        String responceData = null;
        byte[] blockData = null;
        int ret = 0;
        byte id = responceId;
        int[] selfPrint = new int[1];
        if (null == dataValue) {
            return 1;
        }
        command = createBlockDataCommand(id);
        if (null == command) {
            return 1;
        }

        ret = modeInPrinterInfoResponce();
        if (ret != 0) {
            return ret;
        }

        // コマンドを送信し、応答を受信
        if (0x01 == mSupportType) {
            responce = getValueHandshake(command, RESPONCE_ID_RECEIVE_FONC_52_BINARY, mReceiveResponseTimeout, selfPrint);
        } else {
            responce = getValueHandshake(command, RESPONCE_ID_RECEIVE_FONC_52, mReceiveResponseTimeout, selfPrint);
        }

        // 応答解析
        if (selfPrint[0] == 0) {
            if (null == responce) {
                return 11;
            }
            responceData = byteToString(responce, responce.length);
        }

        ret = modeOutPrinterInfoResponce();
        if (ret != 0) {
            return ret;
        }

        // 受信に成功した場合のみブロックデータを復号
        if (selfPrint[0] == 0) {
            // mSupportType is read after the handshake, so a fallback to text inside
            // getValueHandshake sends the payload through hex conversion. The text payload is
            // treated as hex digit pairs; the binary payload is copied as raw bytes.
            if (0x00 == mSupportType) {
                blockData = convertHexFormatStrintToHexData(responceData);
            } else {
                blockData = Arrays.copyOfRange(responce, 0, responce.length);
            }

            String retBlock = TMiUtil.decodeData(blockData);
            dataValue[0] = retBlock;
        }

        return selfPrint[0];
    }

    //lint -e{715}
    /**
     * 装置情報受信処理を表現します.
     *
     * @param command      送信コマンド.
     * @param responce     応答ID.
     * @param timeout      タイムアウト.
     * @param selfPrintext 受信処理の実行結果.
     * @return 受信したデータ.
     */
    @Override
    protected byte[] getValueHandshake(byte[] command,
                                       byte responce,
                                       int timeout,
                                       int[] selfPrintext) {
        int ret = 0;
        ArrayList<Byte> receiveBuff = new ArrayList<Byte>();
        ArrayList<Byte> replayBuff = new ArrayList<Byte>();
        ArrayList<Byte> valueBuff = new ArrayList<Byte>();
        long receiveSize;
        byte[] replay = null;
        boolean isBinary;
        byte backResponce;

        // Only the two binary IDs use sized reads: the first read asks for FIRST_RECEIVE_SIZE
        // bytes, and later reads ask for the missing remainder. Text IDs pass size 0.
        isBinary = (RESPONCE_ID_DEVICE_INFORMATION_BINARY == responce || RESPONCE_ID_RECEIVE_FONC_52_BINARY == responce);

        // バイナリ応答は先頭ブロックを固定サイズで受信する
        receiveSize = (isBinary) ? FIRST_RECEIVE_SIZE : 0;

        // コマンド送信
        ret = send(command, -1);
        // Returns null at once; selfPrintext is left unchanged and no cancel byte is sent.
        if (ret != 0) {
            return null;
        }

        // 応答を受信し、ブロックごとにACKを返す
        do {
            // backResponce is refreshed from responce on every pass, so after a fallback to a text
            // ID the remaining blocks are parsed as text.
            backResponce = responce;

            receiveBuff = new ArrayList<Byte>();
            int[] result = new int[1];
            result[0] = receive(receiveBuff, receiveSize, timeout, !isBinary);
            if (result[0] == 0) {
                // Text replies replace the buffer on each read, while binary reads append to it,
                // so a frame split across reads is rebuilt before it is parsed.
                if ((RESPONCE_ID_DEVICE_INFORMATION == backResponce) ||
                    (RESPONCE_ID_RECEIVE_FONC_52 == backResponce)) {
                    replayBuff.clear();
                }
                replayBuff.addAll(receiveBuff);

            }

            // タイムアウトエラー
            if (result[0] != 0) {
                ret = result[0];
                break;
            }

            byte[] replayRemain = new byte[1]; //lint !e578
            ArrayList<Byte> retReplay = new ArrayList<Byte>();
            // replayRemain receives the block's continuation flag and retReplay receives its
            // payload.
            int retReceive = parseBinaryValueHandshake(replayBuff, backResponce, replayRemain, retReplay);
            if (PARSE_ERR_NO_BINARY_DATA == retReceive) {
                // バイナリ応答でない場合はテキスト応答として解析し直す
                if (RESPONCE_ID_DEVICE_INFORMATION_BINARY == backResponce) {
                    responce = RESPONCE_ID_DEVICE_INFORMATION;
                } else if (RESPONCE_ID_RECEIVE_FONC_52_BINARY == backResponce) {
                    responce = RESPONCE_ID_RECEIVE_FONC_52;
                }
                // The reset stays in the engine, so createCommand and createBlockDataCommand build
                // the text form on later calls.
                mSupportType = 0;

                retReceive = parseBinaryValueHandshake(replayBuff, responce, replayRemain, retReplay);
                receiveSize = 0;
                isBinary = false;
            }
            if (PARSE_ERR_PALAM == retReceive) {
                // エラー解析エラー
                ret = 11;
                break;
            }

            if (PARSE_ERR_SHORT_DATA_SIZE == retReceive) {
                // Asks for exactly the missing bytes and reads again without acknowledging.
                // Example: a size field of 528 and an 84-byte first read holding 79 payload bytes
                // ask for 528 - 79 = 449 more.
                receiveSize = getDataSize(arrayToList(replayBuff)) - (replayBuff.size() - 5);
                continue;

            }

            // データ取得
            valueBuff.addAll(retReplay);
            // Clearing the buffer and resetting the size starts the next block from scratch.
            replayBuff.clear();
            receiveSize = (isBinary) ? FIRST_RECEIVE_SIZE : 0;

            // レプライ送信
            byte[] replayData = new byte[1];
            // Each parsed block is acknowledged with one byte before its flag is checked, so the
            // final block is acknowledged too.
            replayData[0] = 0x06;
            send(replayData, -1);

            // 終端の場合
            if (0x40 == replayRemain[0]) {
                // Flag 0x40 ends the transfer; any other flag waits for another block.
                break;
            }

        } while (true);

        replay = null;
        // On failure the single byte 0x18 is sent and null is returned; on success all payloads
        // are returned in arrival order.
        if (ret != 0) {
            // 受信に失敗
            replay = null;
            byte[] cancelData = new byte[1];
            cancelData[0] = 0x18;
            send(cancelData, -1);

        } else {
            replay = arrayToList(valueBuff);
        }

        if (selfPrintext != null) {
            selfPrintext[0] = ret;
        }
        return replay;
    }

    /**
     * レスポンス解析(Binary).
     *
     * @param replayBuff レスポンスデータバッファ.
     * @param responce    応答ID.
     * @param replay      継続/終端識別.
     * @param value       取得データ.
     * @return 解析実行結果(実行結果値).
     */
    private int parseBinaryValueHandshake(ArrayList<Byte> replayBuff,
                                          byte responce,
                                          byte[] replay,
                                          ArrayList<Byte> value) {
        int ret = PARSE_SUCCESS;
        byte[] replayData = null;
        int dataSize = 0;

        if (replayBuff == null) {
            return PARSE_ERR_PALAM;
        }

        if (replay == null) {
            return PARSE_ERR_PALAM;
        }

        // バイナリ応答IDで先頭が'S'でない場合はバイナリ無しとして返す
        if (RESPONCE_ID_DEVICE_INFORMATION_BINARY == responce ||
            RESPONCE_ID_RECEIVE_FONC_52_BINARY == responce) {

            // Only the first byte is checked; a reply under a binary ID that does not start with
            // 'S' is handed back for text parsing.
            byte peekData = replayBuff.get(0);
            if (peekData != 0x53) {
                return PARSE_ERR_NO_BINARY_DATA;
            }
        }

        // レスポンス解析
        replayData = parseReceiveData(arrayToList(replayBuff), responce);
        if (replayData == null) {
            return PARSE_ERR_PALAM;

        }

        // 継続/終端識別を取得
        replay[0] = replayData[0];

        // データ無し時
        if (replayData.length <= 1) {
            return PARSE_ERR_PALAM;

        }

        // データサイズ取得
        if ((RESPONCE_ID_DEVICE_INFORMATION_BINARY == responce) ||
            RESPONCE_ID_RECEIVE_FONC_52_BINARY == responce) {
            // A binary frame is complete only when the buffer length equals the size field plus
            // the 5 header bytes; for example, size 528 needs 533 bytes.
            dataSize = getDataSize(arrayToList(replayBuff));
            if (dataSize != arrayToList(replayBuff).length - 5) {
                return PARSE_ERR_SHORT_DATA_SIZE;

            }
        }

        // データ取得
        byte[] data;
        // The text payload drops the leading flag and the trailing terminator.
        data = Arrays.copyOfRange(replayData, 1, replayData.length - 1);
        if ((RESPONCE_ID_DEVICE_INFORMATION_BINARY == responce) ||
            RESPONCE_ID_RECEIVE_FONC_52_BINARY == responce) {
            // バイナリ応答は識別とデータサイズの後ろがデータ
            data = Arrays.copyOfRange(replayData, 3, replayData.length);
        }

        for (int i = 0; i < data.length; ++i) {
            value.add(data[i]);
        }

        return ret;
    }

    /**
     * レスポンス解析.
     *
     * @param replay レスポンスデータ.
     * @param id     ID.
     * @return 解析実行結果(解析データ).
     */
    @Override
    protected byte[] parseReceiveData(byte[] replay, byte id) {
        if (replay == null) {
            return null;
        }

        // 各種ヘッダー取得 //lint !e644
        int headerIndex = 0;
        // The header search depends on the ID: 'S' for binary IDs, '?' for text function 0x70, and
        // the inherited search for other text IDs.
        if (id != RESPONCE_ID_DEVICE_INFORMATION_BINARY &&
            id != RESPONCE_ID_RECEIVE_FONC_52_BINARY) {
            if (id != RESPONCE_ID_RECEIVE_FONC_52) {
                headerIndex = super.findCommandHeader(replay);
            } else {
                headerIndex = findGSParentICommandHeader(replay);
            }
        } else {
            headerIndex = findGSParentBinaryCommandHeader(replay);
        }
        if (-1 == headerIndex) {
            return null;
        }

        // 識別情報チェック
        headerIndex++;
        // The byte after the header must equal the requested ID, otherwise null is returned.
        if (replay.length <= headerIndex) {
            return null;
        }
        if (id != replay[headerIndex]) {
            return null;
        }

        // 終端取得
        headerIndex++;
        if (replay.length <= headerIndex) {
            return null;
        }
        int endIndex = 0;

        // Text frames end at the inherited terminator search started after the ID; binary frames
        // run to the end of the buffer.
        if (id != RESPONCE_ID_DEVICE_INFORMATION_BINARY &&
            id != RESPONCE_ID_RECEIVE_FONC_52_BINARY) {
            endIndex = super.findTerminater(replay, headerIndex);
        } else {
            endIndex = replay.length - 1;
        }

        if (-1 == endIndex) {
            return null;
        }
        // endIndex is made exclusive, so the returned range starts with the flag and ends with the
        // terminator or the last byte.
        endIndex++;

        return Arrays.copyOfRange(replay, headerIndex, endIndex);
    }

    /**
     * プリンタ設定を変更します.
     *
     * @param data       設定データ.
     * @param isSettings 設定モード開始処理.
     * @param isModeOut  設定モード終了処理.
     * @return 設定処理の実行結果.
     */
    public int writeSettingsMoceChange(byte[] data, boolean isSettings, boolean isModeOut) {
        byte[] command = null;
        int ret = 0;
        boolean isSuccess = false;
        ArrayList<Byte> replayBuff = new ArrayList<Byte>();
        byte[] replay = null;

        // Every failure before the result check is mapped to 5; a well-formed reply without the
        // success byte is mapped to 8.
        if (null == data) {
            return 5;
        }

        // Function 0x32 wraps the caller's data unchanged.
        command = createWriteCommand((byte) 0x32, data);
        if (null == command) {
            return 5;
        }

        // 設定モードへの変更に成功するまでコマンド送信
        ret = modeInPrinterInfoResponce();
        if (ret != 0) {
            return 5;
        }

        // With isSettings false the inherited modeIn is skipped, and with isModeOut false modeOut
        // is skipped; writeSettings sets both flags.
        if (isSettings) {
            ret = modeIn();
            if (ret != 0) {
                return 5;
            }
        }

        ret = super.sendRecive(command, replayBuff, mReceiveResponseTimeout);
        if (ret != 0) {
            return 5;

        }

        replay = arrayToList(replayBuff);
        // Success needs parseValue to accept the reply for ID 0x20 and its first returned byte to
        // be REPLAY_SUCCESS.
        byte[] value = parseValue(replay, RESPONCE_ID_RECEIVE_FONC_50);
        if (value != null && REPLAY_SUCCESS == value[0]) {
            isSuccess = true;
        }

        // modeOut runs even when the write was not a success, and a modeOut failure takes
        // precedence as 5.
        if (isModeOut) {
            ret = modeOut();
            if (ret != 0) {
                return 5;

            }
        }

        if (isSuccess == false) {
            ret = 8;
        }

        return ret;
    }

    public int writeSettings(byte[] data) {
        return writeSettingsMoceChange(data, true, true);
    }


    //lint -e{715}
    /**
     * 変更データ受信処理を表現します.
     *
     * @param replay 設定変更結果レスポンス.
     * @param id     ID.
     * @return 解析されたレスポンスデータ.
     */
    @Override
    protected byte[] parseValue(byte[] replay, byte id) {
        // 変更データ取得処理
        if (replay == null) {
            return null;
        }

        // ファイル種別
        int headerIndex = findReceiveHeader(replay);
        if (-1 == headerIndex) {
            return null;
        }

        // 識別情報チェック
        headerIndex++;
        if (replay.length <= headerIndex) {
            return null;
        }
        if (id != replay[headerIndex]) {
            return null;
        }

        // 終端取得
        headerIndex++;
        if (replay.length <= headerIndex) {
            return null;
        }
        // The terminator is searched from the byte after the ID, and endIndex is exclusive. It
        // must be 4, so only a reply with the header at index 0, the ID at 1, one value byte at 2
        // and the terminator at 3 passes, and that value and terminator are returned.
        int endIndex = super.findTerminater(replay, headerIndex);
        if (-1 == endIndex) {
            return null;
        }
        endIndex++;
        if (REPLAY_LENGTH != endIndex) {
            return null;
        }

        return Arrays.copyOfRange(replay, headerIndex, endIndex);
    }

    //lint -e{715}
    protected byte[] convertHexFormatStrintToHexData(String data) {
        ArrayList<Byte> buff = new ArrayList<Byte>();
        byte[] ret = null;
        String hexData;

        hexData = data;

        // Consumes two characters per step as one hex byte. A trailing odd character is dropped,
        // so "3A0" gives {0x3A}; "FF" becomes byte -1, and a non-hex pair throws
        // NumberFormatException.
        while (hexData.length() >= 2) {
            String substr = hexData.substring(0, 2);
            buff.add((byte) Integer.parseInt(substr, 16));

            hexData = hexData.substring(2, hexData.length());
        }

        ret = super.arrayToList(buff);
        return ret;
    }

    //lint -e{715}
    private int findReceiveHeader(byte[] replay) {
        // The same '?' search as findGSParentICommandHeader, starting at index 0.
        return super.findValue(replay, 0, (byte) 0x3F);
    }

    //lint -e{1762}
    public int execModeOut() {
        // Uses the inherited modeOut, not the printer-info mode exit.
        return modeOut();
    }

    //lint -e{1762}
    public int execModeChange() {
        int ret;

        // Enters and leaves printer-info mode with nothing sent in between; an entry failure skips
        // the exit.
        ret = modeInPrinterInfoResponce();
        if (ret != 0) {
            return ret;

        }

        return modeOutPrinterInfoResponce();
    }

    //lint -e{715}
    /**
     * GS「?」ヘッダーIndex取得.
     *
     * @param replay レスポンスデータ.
     * @return ヘッダーIndex.
     */
    private int findGSParentICommandHeader(byte[] replay) {
        return super.findValue(replay, 0, (byte) 0x3F);
    }

    //lint -e{715}
    /**
     * GS「S」ヘッダーIndex取得.
     *
     * @param replay レスポンスデータ.
     * @return ヘッダーIndex.
     */
    private int findGSParentBinaryCommandHeader(byte[] replay) {
        return super.findValue(replay, 0, (byte) 0x53);
    }

    //lint -e{715}
    private int getDataSize(byte[] cmdbuf) {
        // Combines byte 4 as the high byte and byte 3 as the low byte, each masked to unsigned;
        // 0x10 at index 3 and 0x02 at index 4 give 0x0210 = 528.
        return (((int) cmdbuf[RESPONSE_BINARY_DATASIZE_HIGH_INDEX]) & 0x00FF)
                   << 8
                   | (((int) cmdbuf[RESPONSE_BINARY_DATASIZE_LOW_INDEX]) & 0x00FF);
    }

    @Override
    public byte[] getCommand(byte byte1, byte[] bytes) {
        // 未使用
        return null;
    }

    @Override
    protected byte[] parseValueHandshake(byte[] bytes, byte byte1, byte[] bytes1) {
        // 未使用
        return null;
    }
}
