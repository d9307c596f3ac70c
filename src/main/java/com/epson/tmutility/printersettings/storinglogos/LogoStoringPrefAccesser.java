/*
 * Keeps the logo-storing keycode preferences in a private SharedPreferences file named
 * LogoStoring: the auto-setting flag and the starting pair of keycodes. Every method is static and
 * opens the same file from the given Context. Setters write one key each and save it through
 * apply, and getters fall back to false or 0x20 when a key is absent.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.content.Context;
import android.content.SharedPreferences;

public class LogoStoringPrefAccesser {

    /** プリファレンス名 **/
    private static final String PREFS_LOGO_STORING = "LogoStoring";

    /*
     * プリファレンス保存用のキー
     */

    /** キーコード自動設定 **/
    private static final String KEY_KEYCODE_AUTO_SETTINGS = "auto_settings";
    /** 丸数字1初期値 **/
    private static final String KEY_START_KC1 = "start_kc1";
    /** 丸数字2初期値 **/
    private static final String KEY_START_KC2 = "start_kc2";

    /** キーコード1初期値 **/
    private static final int KC1_INIT_VALUE = 0x20;
    /** キーコード2初期値 **/
    private static final int KC2_INIT_VALUE = 0x20;

    /** コンストラクタ **/
    private LogoStoringPrefAccesser() {
    }

    /**
     * プリファレンスをクリア.
     * @param context コンテキスト
     */
    public static void clear(Context context) {
        // Removes every key in this file, so later getters return their defaults: false for auto
        // settings and 0x20 for both keycodes. apply writes to disk in the background, but the
        // in-memory values change at once, so a read right after sees the cleared state.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        // 保存領域を取得
        SharedPreferences.Editor editor = prefs.edit();
        // 保存済みの情報をすべて初期化
        editor.clear();
        // 非同期で保存
        editor.apply();
    }

    /**
     * キーコードの自動設定を設定する.
     * @param context コンテキスト
     * @param isEnable trueの場合は設定が有効（デフォルトはfalse）
     */
    public static void setEnableAutoSettings(Context context, boolean isEnable) {
        // Each setter uses its own editor, so saving both start keycodes takes two separate apply
        // calls; values are not range-checked, and any int is stored as given.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        // 保存領域を取得
        SharedPreferences.Editor editor = prefs.edit();
        // キーコードの自動設定状況を保持
        editor.putBoolean(KEY_KEYCODE_AUTO_SETTINGS, isEnable);
        // 非同期で保存
        editor.apply();
    }

    /**
     * 開始時の丸数字左を設定する.
     * @param context コンテキスト
     * @param keycode1 丸数字左のキーコード
     */
    public static void setStartKc1(Context context, int keycode1) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        // 保存領域を取得
        SharedPreferences.Editor editor = prefs.edit();
        // 入力したキーコード1の値を保存
        editor.putInt(KEY_START_KC1, keycode1);
        // 非同期で保存
        editor.apply();
    }

    /**
     * 開始時の丸数字右を設定する.
     * @param context コンテキスト
     * @param keycode2 丸数字右のキーコード
     */
    public static void setStartKc2(Context context, int keycode2) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        // 保存領域を取得
        SharedPreferences.Editor editor = prefs.edit();
        // 入力したキーコード2の値を保存
        editor.putInt(KEY_START_KC2, keycode2);
        // 非同期で保存
        editor.apply();
    }

    /**
     * キーコードの自動設定が有効化されているか.
     * @param context コンテキスト
     * @return trueの場合は設定が有効
     */
    public static boolean isEnableAutoSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        // An absent key reads as false, the state after clear or before the first save.
        return prefs.getBoolean(KEY_KEYCODE_AUTO_SETTINGS, false);
    }

    /**
     * 開始時の丸数字左を取得する.
     * @param context コンテキスト
     * @return キーコード1
     */
    public static int getStartKc1(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        // An absent key reads as 0x20, the lowest code the keycode fragment's spinners offer, so a
        // first run starts at spinner position 0.
        return prefs.getInt(KEY_START_KC1, KC1_INIT_VALUE);
    }

    /**
     * 開始時の丸数字右を取得する.
     * @param context コンテキスト
     * @return キーコード2
     */
    public static int getStartKc2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        // The second keycode has the same default, independent of whether the first keycode was
        // ever saved.
        return prefs.getInt(KEY_START_KC2, KC2_INIT_VALUE);
    }
}
