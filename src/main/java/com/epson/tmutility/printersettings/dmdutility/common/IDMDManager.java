package com.epson.tmutility.printersettings.dmdutility.common;

import com.epson.tmutility.printersettings.dmdutility.settings.DMDSettings;

/**
 * DMDサービス内部情報・設定インターフェース<br>
 * DMDサービスのアクティビティに渡すマネージャのインターフェース。<br>
 */
public interface IDMDManager
{
    /**
     * サービス開始に使用するインテントキー
     */
    String intentKey = "IDMDManager";

    /**
     * DMD一般設定情報の取得
     * @return 一般設定情報
     */
    DMDSettings getDMDSettings();

    /**
     * DMDプリンタモデル情報の取得
     * @return プリンタモデル情報
     */
    IDMDModelInfo getDMDModelInfo();

}
