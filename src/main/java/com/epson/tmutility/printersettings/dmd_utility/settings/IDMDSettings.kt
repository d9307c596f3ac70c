package com.epson.tmutility.printerSettings.dmd_utility.settings

import com.epson.tmutility.engines.dmd.IDMDEngine

/**
 * Each part of the display settings. Int results are 0 for success and 101 when the part had
 * nothing to send. Any other value is an error and stops DMDSettings from processing the remaining
 * parts.
 */
interface IDMDSettings {

    /**
     * 設定値が変更されているかチェック
     * @return true：設定値が変更されている  false：設定値は変更されていない
     */
    fun isChangeSettings(): Boolean

    /**
     * プリンタへのカスタマイズ設定が必要かチェック
     * @return true：カスタマイズ設定がまだプリンタへ設定されていない  false：カスタマイズ設定はプリンタへ設定済み
     */
    fun isSaveSettings(): Boolean

    /**
     * プリンタへのユーザーデータ保存が必要かチェック
     * @return true：ユーザーデータがまだプリンタに保存されていない  false：ユーザーデータはプリンタに保存済み
     */
    fun isSaveUserSettings(): Boolean

    /**
     * 全イメージファイルのサイズを取得
     * @return イメージファイルのサイズ
     */
    fun getTotalImageSize(): Int

    /**
     * 最後にPRNへ登録した画像のファイルサイズを取得
     * @return 画像ファイルのサイズ
     */
    fun getLastImageSize(): Int

    /**
     * プリンタ内のイメージファイルを全て削除します
     * @param engine エンジンクラス
     * @return 結果情報
     */
    fun deleteNVImage(engine: IDMDEngine): Int

    /**
     * 現在保持しているイメージファイルをプリンタに登録します
     * @param engine エンジンクラス
     * @return 結果情報
     */
    fun registrationNVImage(engine: IDMDEngine): Int

    /**
     * 現在保持しているカスタマイズ設定をプリンタに設定(保存)します
     * @param engine エンジンクラス
     * @return 結果情報
     */
    fun saveCustomizeSettings(engine: IDMDEngine): Int

    /**
     * 現在保持しているユーザーデータをプリンタに設定(保存)します
     * @param engine エンジンクラス
     * @return 結果情報
     */
    fun saveUserSettings(engine: IDMDEngine): Int

    /**
     * 終了処理(保持している一時ファイルの削除処理を行います)
     */
    fun terminate()

}
