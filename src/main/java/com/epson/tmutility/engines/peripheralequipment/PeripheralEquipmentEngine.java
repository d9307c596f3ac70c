/*
 * Talks to a peripheral through the printer. modeChange sends a realtime mode change command and
 * retries until an exchange succeeds or RETRY_TIMEOUT ms pass. relayStorage wraps a string in a
 * relay storage command, sends it, and reads the reply through receive. receive frames either a
 * zero-terminated text reply or a binary reply that carries its own length, acknowledges
 * continuation blocks, and has parseReceiveData strip each block's header. mFunction links these
 * steps: relayStorage sets it, parseReceiveData may switch it to the text format, and relayStorage
 * reads it afterwards to choose the decoding.
 */
package com.epson.tmutility.engines.peripheralequipment;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.CommandBase;

import java.util.ArrayList;
import java.util.Arrays;

public class PeripheralEquipmentEngine extends CommandBase
{
    private static final byte FN_RELAY_STORAGE  = 0x49;
    private static final byte FN_RELAY_STORAGE_BIN =  (byte) 0xAD;
    private static final byte FN_REALTIME_MODE_CHANGE = 0x06;

    public static final byte MODE_NORMAL = 0x01;
    public  static final byte MODE_GET_PRINTER_INFO = 0x03;
    private static final byte A_REALTIME_MODE_CHANGE_BUFFER_CLEAR = 0x01; // a

    private static final byte CED_N_STORAGE_0 = 0x00;
    // 送信データバイナリ形式
    private static final byte RESPONCE_TYPE_BIN = (byte) 0x01;
    private static final int  RESPONCE_TYPE_NORMALE = 0x00;
    private static final byte CMD_M = 0x00;
    private static final byte CMD_A_HEX= 0x01;
    private static final byte CMD_A_BIN = 0x00;
    private static final int RETRY_TIMEOUT = 60000; // タイムアウト
    private static final int RETRY_TIMEOUT_MODE_CHANGE = 8000; // タイムアウト
    /**
     * The exact reply modeChange accepts; any other content, including extra bytes, gives 5.
     */
    private static final byte[] RESPONSE_REALTIME_MODE_CHANGE_SUCCESS = new byte[]{
        0x37, 0x5C, 0x30, 0x00};

    /**
     * Function of the relay storage request in progress; it selects the expected header and id
     * bytes and the payload layout.
     */
    private byte mFunction = 0x00;

    public PeripheralEquipmentEngine(EpsonIo epsonio)
    {
        super(epsonio, 0, null);
    }

    @Override
    protected byte[] parseValue(byte[] data, byte target)
    {
        return null;
    }

    @Override
    protected byte[] getValueHandshake(byte[] data, byte target, int handshakeMode, int[] resultPtr)
    {
        return null;
    }

    @Override
    protected byte[] parseValueHandshake(byte[] data, byte target, byte[] response)
    {
        return null;
    }

    /**
     * リアルタイムモード変更
     * @param menuNo モード
     * @return 処理結果
     */
    public int modeChange(byte menuNo)
    {
        byte[] sndData = null;
        ArrayList<Byte> sndList = new ArrayList<Byte>();
        int result = 0;

        sndData = getModeChangeCommand(menuNo);

        long stime = System.currentTimeMillis();
        byte[] resData = null;
        // Only a failed sendRecive is retried, each attempt given RETRY_TIMEOUT_MODE_CHANGE; the
        // first successful exchange returns at once with the outcome of the reply check.
        do
        {
            result = sendRecive(sndData, sndList, RETRY_TIMEOUT_MODE_CHANGE);
            if (result == 0)
            {
                resData = super.arrayToList(sndList);
                if (null == resData)
                {
                    result = 11;
                }
                // レスポンスを解析
                if (!(Arrays.equals(RESPONSE_REALTIME_MODE_CHANGE_SUCCESS, resData)))
                {
                    result = 5;
                }
                return result;
            }
        }while(RETRY_TIMEOUT - (System.currentTimeMillis() - stime) >= 0);

        // The loop ends without returning only once the elapsed time has passed RETRY_TIMEOUT, and
        // that case is reported as 10.
        if (0 != result)
        {
            if ((System.currentTimeMillis() - stime) >= RETRY_TIMEOUT)
            {
                result = 10;
            }
        }

        return result;
    }

    /**
     * リレーストレージ
     * @param command リレーストレージ文字列
     * @param isBinary true：バイナリ　false：テキスト
     * @param res リレーストレージレスポンス
     * @return 処理結果
     */
    public int relayStorage(String command, boolean isBinary, String res[])
    {
        int[] retNum = new int[1];

        // res is a one-element out parameter; res[0] receives the decoded reply only when the
        // final code is 0.
        if (null == res)
        {
            return 1;
        }


        // 送信データ作成
        ArrayList<Byte> commandListVal= new ArrayList<Byte>();

        // 以下のように設定して実行。
        commandListVal.add((byte)CED_N_STORAGE_0); //n = 0

        // データの種類
        if(isBinary)
        {
            // Both variants are framed with FN_RELAY_STORAGE as the function code; only the a byte
            // and the response format recorded in mFunction differ.
            commandListVal.add((byte)CMD_A_BIN); //a    // 0 = binary
            mFunction = FN_RELAY_STORAGE_BIN;
        }
        else
        {
            commandListVal.add((byte)CMD_A_HEX); //a    // 1 = hex
            mFunction = FN_RELAY_STORAGE;
        }

        byte[] comByte = command.getBytes();
        for (byte com : comByte)
        {
            commandListVal.add((Byte)com);
        }

        // データ送信
       byte[] comm = createCommandFS_P(FN_RELAY_STORAGE, commandListVal);

       if (comm != null)
       {
          // 送信
          int rc = super.send(comm, -1);

          // 送信OK?
          if( rc != 0 )
          {
            return rc;
          }
          // 受信
          byte[] retByte = receive(retNum, 10000);
          rc = retNum[0];
          if (rc == 0)
          {
              // mFunction is checked after receive because parseReceiveData switches it to
              // FN_RELAY_STORAGE when a binary request gets a text header; a text reply is treated
              // as hex digit pairs and converted to bytes first.
              if(FN_RELAY_STORAGE == mFunction)
              {
                  byte[] convByte = convertHexStrToBin(byteToString(retByte, retByte.length));
                  res[0] = byteToString(convByte, convByte.length);
              }
              else
              {
                  res[0] = byteToString(retByte, retByte.length);
              }
          }
          return rc;
       }
       return 1;
    }

    /**
     * 周辺機器から受信したデータを各操作の為に
     * データ加工する.
     * @param retNum 戻り値（処理結果）
     * @param timeout 受信タイムアウト
     * @return 受信データ（失敗時はnull）
     */
    private byte[] receive(int[] retNum,int timeout)
    {
        byte[] retByte = null;
        boolean end = false;
        int rc = 0;
        ArrayList<Byte> dataArray = new ArrayList<Byte>();
        ArrayList<Byte> allDataArray = new ArrayList<Byte>();
        ArrayList<Byte> recvData = new ArrayList<Byte>();
        int terminator = -1;    // 終端文字判定
        int isBin = -1; // bin or not bin
        int binSize = 0;
        // Reads one byte first, so that byte alone decides the format before any larger reads.
        int receiveSize = 1;
        boolean isRetrySend = false;

        do
        {    
            recvData.clear();
            int rst = receive(recvData, receiveSize, timeout, isRetrySend);

            if(rst != 0)
            {
                end = true;
                rc = rst;
            }
            else
            {
                allDataArray.addAll(recvData);

                // ASCIIか否かの判定
                if(-1 == isBin)
                {
                    // バイナリの場合は最初にレスポンスに'S'を含む
                    if('S' == recvData.get(0))
                    {
                        // バイナリ
                        isBin = 1;
                    }
                    else
                    {
                        // Not バイナリ(ASCII)
                        isBin = 0;
                        // 以降は末尾の終端文字を判定
                        terminator = 0x00;
                        // Text replies are then read with receiveSize 0 and isRetrySend set; 'S'
                        // is the header byte getResponseHeader gives for binary replies.
                        receiveSize = 0;
                        isRetrySend = true;
                    }
                }

                // ASCIIの場合
                if(0 == isBin)
                {
                    if(terminator == allDataArray.get(allDataArray.size()-1))
                    {
                        end = true;
                    }

                }
                // BINの場合
                else if(1 == isBin)
                {
                    // データ長の取得
                    if (0 == binSize)
                    {
                        // The length field sits at bytes 4 and 5, so single-byte reads go on until
                        // six bytes are in; continue jumps to the loop test, where end is still
                        // false.
                        if (allDataArray.size() < 6)
                        {
                            continue;
                        }

                        // binSize becomes the total block length, the little-endian field plus six
                        // header bytes: bytes 0x10 and 0x01 give 0x0110 = 272, so 278 bytes in
                        // all.
                        binSize = (allDataArray.get(4) & 0xFF) | ((allDataArray.get(5) & 0xFF) << 8);
                        binSize += 6;
                        receiveSize = 4096;
                    }
                    else
                    {
                        if (allDataArray.size() >= binSize)
                        {
                            end = true;
                         }
                    }
                    // 受信データ長を残りのデータ長に合わせる
                    if (0 != binSize)
                    {
                        // Reads are capped at what remains of the block, so 4096 becomes 100 when
                        // 178 of 278 bytes are in.
                        long blockSize = binSize - allDataArray.size();
                        if(receiveSize > blockSize)
                        {
                            receiveSize = (int)blockSize;
                        }
                    }
                }

                if(true == end)
                {
                    ArrayList<Byte> separateData = new ArrayList<Byte>();
                    // sepRes 100 means the block's status asked for more data: the payload is
                    // kept, ACK 0x06 is sent, and allDataArray and binSize are reset so the next
                    // block is framed from its own header, while dataArray joins the payloads of
                    // all blocks.
                    int sepRes = parseReceiveData(allDataArray, separateData);

                    if(0 == sepRes || 100 == sepRes) 
                    {
                        dataArray.addAll(separateData);

                        if(100 == sepRes)
                        {
                            byte[] sendbyte = new byte[] {0x06};
                            rc = send(sendbyte, -1);
                            if(0 == rc)
                            {
                                // 続きのデータを受信する
                                end = false;
                                allDataArray.clear();
                                binSize = 0;
                            }
                        }
                    }
                    else
                    {
                        rc = sepRes;
                    }

                }
            }

        }while(!end);

        if(0 == rc)
        {
            retByte = super.arrayToList(dataArray);
        }
        else
        {
            // 異常終了時の場合のみ処理を実施
            byte[] sendbyte = new byte[] {0x18};
            // Any failure, including a failed ACK, is answered with a single 0x18 byte (the value
            // LogoSettingEngine names VAL_CAN), and null is returned.
            send(sendbyte, -1);
        }

        retNum[0] = rc;

        return retByte;

    }

    /**
     * ステータスとデータに分割
     * @param receive 受信データ
     * @param data データ(格納先)
     * @return 処理結果
     */
    private int parseReceiveData(ArrayList<Byte> receive, ArrayList<Byte> data)
    {
        // Reads the header at index 0, the id at 1 and the status at 2, and skips byte 3. For
        // binary, a two-byte little-endian length follows at 4 and 5, with the payload from 6 to
        // the end. For text, the payload runs from 4 up to the first 0x00.
        int idx = 0;

        // ヘッダ取得
        byte retHeader = getResponseHeader(mFunction);

        // ヘッダチェック
        if (receive.get(idx) != retHeader)
        {
            // A binary request answered with the text header is accepted, and mFunction switches
            // to FN_RELAY_STORAGE, so the id check, the payload split and the caller's decoding
            // all follow the text format.
            if (mFunction == FN_RELAY_STORAGE_BIN)
            {
                retHeader = getResponseHeader(FN_RELAY_STORAGE);
            }
            if (receive.get(idx) == retHeader)
            {
                mFunction = FN_RELAY_STORAGE;
            }
            else
            {
                return 11;
            }
        }

        // id
        byte retId =  getResponseId(mFunction);

        // idチェック
        if (receive.get(++idx) != retId)
        {
            return 11;
        }

        // error状態の取得
        int ret = 0;

        // status(1byte)
        ++idx;
        // Status 0x41 marks a block with more data to follow and yields 100 instead of 0.
        if(0x41 == receive.get(idx) )
        {
            ret = 100;
        }
        idx++;

        // length(2byte)
        idx++;

        // data
        if(FN_RELAY_STORAGE_BIN == mFunction)
        {
            int dataLength = (receive.get(idx++) & 0xFF);
            dataLength +=  ((receive.get(idx++) & 0xFF) << 8);

            if(0 <= dataLength)
            {
                while(idx < receive.size())
                {
                    data.add(receive.get(idx++));
                }
            }
        }
        else
        {
            while(idx < receive.size() && (byte)0x00 != receive.get(idx))
            {
                data.add(receive.get(idx++));
            }
        }

        return ret;
    }

    /**
     * コマンド作成
     * @param functionCode 機能コード
     * @param data データ
     * @return コマンド
     */
    private byte[] createCommandFS_P(byte functionCode,ArrayList<Byte> data)
    {
      ArrayList<Byte> commandList = new ArrayList<Byte>();
      byte func = 0x1c;
      commandList.add(func); func = 0x28;
      commandList.add(func); func = 0x50;
      commandList.add(func); func = 0x00;
      // The two length bytes at indexes 3 and 4 start as placeholders and are overwritten once the
      // data size is known.
      commandList.add(func); func = 0x00; // L h
      commandList.add(func); func = functionCode;
      commandList.add(func); func = CMD_M;
      commandList.add(func);

      commandList.addAll(data);

      // The length counts the function code and the m byte, so relayStorage with text "AB" (n, a,
      // 'A', 'B') gives 6, written as 0x06 0x00.
      int length = (data.size() + 0x02);
      commandList.set(0x03, (byte)(length & 0xFF));
      commandList.set(0x04, (byte)((length & 0xFF00) >> 8));

      byte[] retByteList= super.arrayToList(commandList);
      return retByteList;
    }

    /**
     * リアルタイムモード変更のコマンドを作成する
     * @param menuNo モード
     * @return コマンド
     */
    private byte[] getModeChangeCommand(byte menuNo)
    {
        byte[] tmpCommand = null;
        ArrayList<Byte> commandList= new ArrayList<Byte>();

        // Seven fixed bytes appended after the mode byte, making a 12-byte command.
        byte[] anoth = {0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};

      commandList.add((byte)0x10); //DLE
      commandList.add((byte)0x14); //DC4
      commandList.add((byte)0x06); //n
      commandList.add((byte)A_REALTIME_MODE_CHANGE_BUFFER_CLEAR);
      commandList.add(menuNo);

      int length = anoth.length;
      for(int i = 0; i < length; i++)
      {
      commandList.add(anoth[i]);
      }
      tmpCommand = super.arrayToList(commandList);

      return tmpCommand;
    }

    private byte getResponseHeader(byte target)
    {
        // Targets other than the two relay storage functions get 0x00; 0x53 is ASCII 'S', the
        // first byte receive uses to detect a binary reply.
        byte retVal = 0x00;
        switch(target)
        {
        case FN_RELAY_STORAGE_BIN:
            retVal = 0x53;
            break;
        case FN_RELAY_STORAGE:
            retVal = 0x3F;
            break;
        default:
            // 仕様外だが取り急ぎ便宜的に返す
            break;
        }
        return retVal;
    }


    private byte getResponseId(byte target)
    {
        byte retVal = 0x00;
        switch(target)
        {
        case FN_RELAY_STORAGE_BIN:
            retVal = 0x27;
            break;
        case FN_RELAY_STORAGE:
            retVal = 0x74;
            break;
        default:
            // 仕様外だが取り急ぎ便宜的に返す
            break;
        }
        return retVal;
    }


    /**
     * 16進数の文字列をバイナリ化
     * @param hexstr 変換文字列
     * @return 変換後のデータ
     */
    private byte[] convertHexStrToBin(String hexstr)
    {
      // Parses two characters at a time in base 16, so "0AFF" gives {0x0A, (byte)0xFF}, that is
      // {10, -1}. An odd character count makes the last substring throw
      // StringIndexOutOfBoundsException, and a non-hex pair throws NumberFormatException.
      ArrayList<Byte> retByteList = new ArrayList<Byte>();
      // 上位位置
      int startPos = 0;
      // 下位位置
      int endPos = 2;
      // 文字数（セパレータを挟まない）
      int dataLen = 2;
      while(startPos < hexstr.length())
      {
        retByteList.add((byte)Integer.parseInt(hexstr.substring(startPos,endPos),16));
        startPos = endPos;
        endPos = startPos + dataLen;
      }
      return super.arrayToList(retByteList);
    }
}
