package com.epson.tmutility.engine.common.escpos;

/**
 * ESC/POSコマンド情報
 */
public class CommandInfo
{
    //コンストラクタ
    public CommandInfo()
    {
    }

    // ESC/POSコマンド「XX」部分
    byte xx = 0x00;

    // ESC/POSコマンド「cmd」部分
    byte cmd = 0x00;

    // ESC/POSコマンド「パラメータ」部分
    byte[] data = null;    

    // ESC/POSコマンド「パラメータ」部分の「length」が継続される「長さ」(サイズはbytea数)
    int sizeLength = 0;


}
