/*
 * Queries the printer for graphic memory size, free graphic memory and active logo key codes. Each
 * query asks TMCommandCreator for a command buffer size, has it fill the buffer, writes the
 * command with a 1000 ms timeout, and hands the collected reply back to TMCommandCreator for
 * analysis. Return codes are 0 on success, 3 when no buffer size is available, 1 on any I/O
 * exception, or whatever TMCommandCreator returns. Key codes can arrive in several parts, so
 * getActiveKeyCodes answers each part with ACK and closes the exchange with CAN.
 */
package com.epson.tmutility.engines.graphics;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.NvlogofuncKeycode;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.engines.BaseEngine;

import java.util.ArrayList;

public class LogoSettingEngine extends BaseEngine
{
    // 定数
    public static final int LOOP_NUM = 300;

    public static final byte VAL_CAN = 0x18;
    public static final byte VAL_ACK = 0x06;

  public int getGraphicMemory(int command, EpsonIo epsonio, long[] capacity)
  {
    int rc = 0;
    ArrayList<Byte> responseList = new ArrayList<Byte>();
    byte[] responseData;
    long ioBufSize = 0;
    byte[] ioBuf;
    long[] ioBufSizePtr = new long[1];
    TMCommandCreator tmcc = new TMCommandCreator();

    // 送信コマンドバッファサイズ取得
    ioBufSize = tmcc.GetBufferSize(command);
    if (ioBufSize == 0)
    {
      return 3;
    }
    ioBuf = new byte[(int)ioBufSize];

    // 送信コマンド作成
    ioBufSizePtr[0] = ioBufSize;
    // GetCommand receives the size by reference and can change it, so the write below uses
    // ioBufSizePtr[0] rather than the allocated length.
    rc = tmcc.GetCommand(command, ioBuf, ioBufSizePtr );
    if (rc != 0)
    {
      return rc;
    }

    // データ送信
    try
    {
        epsonio.write(ioBuf, 0, (int)ioBufSizePtr[0], 1000 );
        receiveResponse(epsonio, responseList, 0);
    }
    catch(Exception ex)
    {
        return 1;
    }

    // 受信データを配列に変換
    responseData = new byte[responseList.size()];
    for (int i = 0; i < responseData.length; i++)
    {
      responseData[i] = responseList.get(i).byteValue();
    }

    // レスポンスデータ解析
    rc = tmcc.AnalyzeGraphicMemory(responseData, responseData.length, capacity);

    return rc;
  }

  /**
   * Same exchange as getGraphicMemory; only the analysis step differs.
   */
  public int getFreeGraphicMemory(int command, EpsonIo epsonio, long[] capacity)
  {
    int rc = 0;
    ArrayList<Byte> responseList = new ArrayList<Byte>();
    byte[] responseData;
    long ioBufSize = 0;
    byte[] ioBuf;
    long[] ioBufSizePtr = new long[1];
    TMCommandCreator tmcc = new TMCommandCreator();

    // 送信コマンドバッファサイズ取得
    ioBufSize = tmcc.GetBufferSize(command);
    if (ioBufSize == 0)
    {
      return 3;
    }
    ioBuf = new byte[(int)ioBufSize];

    // 送信コマンド作成
    ioBufSizePtr[0] = ioBufSize;
    rc = tmcc.GetCommand(command, ioBuf, ioBufSizePtr );
    if (rc != 0)
    {
      return rc;
    }

    // データ送信
    try
    {
        epsonio.write(ioBuf, 0, (int)ioBufSizePtr[0], 1000 );
        receiveResponse(epsonio, responseList, 0);
    }
    catch(Exception ex)
    {
        return 1;
    }

    // 受信データを配列に変換
    responseData = new byte[responseList.size()];
    for (int i = 0; i < responseData.length; i++)
    {
      responseData[i] = responseList.get(i).byteValue();
    }

    // レスポンスデータ解析
    rc = tmcc.AnalyzeFreeGraphicMemory(responseData, responseData.length, capacity);

    return rc;
  }

  public int getActiveKeyCodes(int command, ArrayList<NvlogofuncKeycode> keyCodes, EpsonIo epsonio)
  {
      int rc = 0;
      long ioBufSize = 0;
      ArrayList<Byte> responseList = new ArrayList<Byte>();
      byte[] responseData;
      byte[] ioBuf;
      TMCommandCreator tmcc = new TMCommandCreator();

     // 送信コマンドバッファサイズ取得
     ioBufSize = tmcc.GetBufferSize(command);
     if (ioBufSize == 0)
     {
       return 3;
     }
     ioBuf = new byte[(int)ioBufSize];

     // 送信コマンド作成
     long[] ioBufSizePtr = new long[1];
     ioBufSizePtr[0] = ioBufSize;
     rc = tmcc.GetCommand(command, ioBuf, ioBufSizePtr);
     if (rc != 0)
     {
       return rc;
     }

     // データ送信
     try
     {
         epsonio.write(ioBuf, 0, (int)ioBufSizePtr[0], 1000 );
     }
     catch(Exception ex)
     {
         return 1;
     }

     // レスポンスデータ返信
     boolean[] keepGoing = new boolean[1];
     byte[] cancelBack = new byte[1];
     int retryCnt;
     for(retryCnt = 0 ; retryCnt < LOOP_NUM; retryCnt++)
     {
       // A fresh list for each part, so each analysis sees only that part's bytes.
       responseList = new ArrayList<Byte>();

       try
       {
           receiveResponse(epsonio, responseList, 0);
       }
       catch(Exception ex)
       {
           //  ここで単にプリンタ関係の例外なのかどうかに関わらず終了していいのか要追加確認
           return 1;
       }

       // 受信データを配列に変換
       responseData = new byte[responseList.size()];
       for (int i = 0; i < responseData.length; i++)
       {
         responseData[i] = responseList.get(i).byteValue();
       }
       keepGoing[0] = false;
       rc = tmcc.AnalyzeActiveKeyCodes(responseData, responseData.length, keyCodes, keepGoing);

       // Fail
       if (rc != 0)
       {
         // After a failed analysis the printer gets CAN to end the transfer, and the analyser's
         // code is returned unless that write itself throws.
         cancelBack[0] = VAL_CAN;
         try
         {
             epsonio.write(cancelBack, 0, 1, 1000);
         }
         catch(Exception ex)
         {
             return 1;
         }
         return rc;
       }

       // con request
       if (keepGoing[0])
       {
         // ACK asks the printer for the next part of the key code list.
         cancelBack[0] = VAL_ACK ;
         try
         {
             epsonio.write(cancelBack, 0, 1, 1000);
         }
         catch(Exception ex)
         {
             return 1;
         }
       }
       else
       {
         break;
       }
     }

     // rc is 0 here both after a final part and after LOOP_NUM parts that all asked to continue;
     // CAN is sent in either case, and a failure to send it is ignored.
     if(0 == rc)
     {
         // 連続して処理が終了する場合は、受信側にCANを返信する。
         cancelBack[0] = VAL_CAN;
         try
         {
             epsonio.write(cancelBack, 0, 1, 1000);
         }
         catch(Exception ex)
         {
         }

         // ループ回数の上限に達した場合は、エラーを返す。
         if(LOOP_NUM <= retryCnt)
         {
             rc = 1;
         }

     }

     return rc;

  }

}
