/*
 * Builds logo graphics commands and pulls values out of printer replies on top of CommandBase.
 * createCommand puts a function byte and data behind a fixed header and a two-byte little-endian
 * length. parseValue finds a reply by its start byte, checks the target byte, and cuts out the
 * value up to the terminator that CommandBase locates. isSupported reports whether
 * CommandBase.getSupportCommand yields anything for a reply.
 */
package com.epson.tmutility.engines.graphics;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.CommandBase;

import java.util.ArrayList;

public class LogoGraphicsEngine extends CommandBase
{
  public LogoGraphicsEngine() {}

  public LogoGraphicsEngine(EpsonIo thisEpsonIo, int thisHandshakeMode)
  {
    super(thisEpsonIo,thisHandshakeMode);
  }

  // LogoGraphicsEngine.getCommand は利用しない.
  public byte[] getCommand(int thisCommand,byte[] data)
  {
    return null;
  }

  public byte[] createCommand(byte NvLogo,byte[] dataList)
  {
    // Starts at 2 because the length counts the m byte and the function byte; with 3 data bytes it
    // is 5, giving pL 0x05 and pH 0x00, while lengths above 0xFFFF lose their upper bits to the
    // masks.
    int length = 2;
    ArrayList<Byte> commandList = new ArrayList<Byte>();

    if(dataList != null){
      length +=dataList.length;
    }

    // 定義
    commandList.add(new Byte((byte)0x1D));    // GS
    commandList.add(new Byte((byte)0x28));    // (
    commandList.add(new Byte((byte)0x4C));    // L

    // データ長設定
    commandList.add(new Byte((byte)( length & 0xFF )));      // pL
    commandList.add(new Byte((byte)((length & 0xFF00 )>> 8 )));  // pH

    // コマンド
    commandList.add(LogoGraphicsDef.HEADER_M); // m

    // 機能
    commandList.add(new Byte((byte)(NvLogo)));

    // データ
    if(dataList != null)
    {
      for(byte dat : dataList){
        commandList.add(new Byte(dat));
      }
    }

    return super.arrayToList(commandList);

  }

  public boolean isSupported(byte res[], byte target)
  {
    boolean ans = true;

    byte[] resp = super.getSupportCommand(res, target);
    if (resp == null)
      ans = false;

    return ans;
  }

  @Override
  protected byte[] parseValue(byte data[], byte target)
  {
    byte[] ans = null;
    int cmdIndex = -1;
    int dataEndIndex = -1;
    int dataStartIndex = -1;

    if(data == null){
      return ans;  //no data
    }

    // コマンドデータの始まり位置をさがす（0x37）
    cmdIndex = findCommandHeader(data);
    if(cmdIndex == -1){
      return ans;
    }

    // 検索対象のターゲットか?
    dataStartIndex = cmdIndex + 1;
    if( data.length <= dataStartIndex){
      return ans;
    }
    if( target != data[dataStartIndex]){
      return ans;
    }

    // ターゲットの返答値の開始位置
    dataEndIndex = dataStartIndex + 1;
    if( data.length <= dataEndIndex){
      return ans;
    }

    // 末尾の位置
    dataEndIndex = super.findTerminater(data,dataEndIndex);
    if( dataEndIndex == -1){
      return ans;
    }

    // ターゲットの返答値を取り出す
    ans = java.util.Arrays.copyOfRange(data, (dataStartIndex+1), (dataEndIndex+1));

    return ans;

  }

  /**
   * コマンドの開始バイトを検索する.
   * @param data 検査データ
   * @return -1=検索失敗  それ以外=開始バイトの位置
   */
  protected int findCommandHeader(byte[] data){
      return super.findValue(data, 0 , (byte)0x37 );
  }

  @Override
  protected byte[] parseValueHandshake(byte data[], byte target, byte[] response)
  {
    byte[] ans = null;

    // Handshake replies are passed through exactly as received; response is not consulted.
    ans = data;

    return ans;

  }
}
