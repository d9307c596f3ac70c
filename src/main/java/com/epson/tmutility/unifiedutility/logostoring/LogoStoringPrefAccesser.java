/*
 * Static helpers that store and read the logo key code settings in the private SharedPreferences
 * file "LogoStoring": the auto-setting flag and the two start key codes. Each call opens the file
 * through the given Context. Setters write one key and commit synchronously, and getters fall back
 * to false and 0x20 when a key is absent. clear removes every key, so later reads return those
 * fallbacks again, and the private constructor keeps the class from being instantiated.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ロゴ登録設定のプリファレンスを取り扱う
 */

public class LogoStoringPrefAccesser {

    /**
     * ロゴ登録のプリファレンス名
     */
    private static final String PREFS_LOGO_STORING = "LogoStoring";
    /**
     * 自動設定フラグ
     */
    private static final String KEY_KEYCODE_AUTO_SETTINGS = "auto_settings";
    /**
     * KC1の開始位置
     */
    private static final String KEY_START_KC1 = "start_kc1";
    /**
     * KC2の開始位置
     */
    private static final String KEY_START_KC2 = "start_kc2";
    /**
     * KC1の初期値
     */
    private static final int KC1_INIT_VALUE = 0x20;
    /**
     * KC2の初期値
     */
    private static final int KC2_INIT_VALUE = 0x20;

    /**
     * コンストラクタ
     */
    private LogoStoringPrefAccesser() {

    }

    /**
     * パラメータのクリア
     *
     * @param context
     *            コンテキスト
     */
    public static void clear(Context context) {

        // A non-null Context is required, and MODE_PRIVATE limits the file to this app.
        SharedPreferences pref = context.getSharedPreferences(
                PREFS_LOGO_STORING, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        // commit writes before returning, so a getter called afterwards sees the cleared state.
        editor.commit();
    }

    /**
     * 自動設定チェックONOFFを設定
     *
     * @param context
     * @param enabledAutoSettings ON/OFF
     */
    public static void setEnableAutoSettings(Context context, boolean enabledAutoSettings) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        // Each setter uses its own editor and commit, so setting both start codes takes two
        // separate writes.
        editor.putBoolean(KEY_KEYCODE_AUTO_SETTINGS, enabledAutoSettings);
        editor.commit();
    }

    /**
     * KC1開始位置を設定
     *
     * @param context
     * @param kc1 KC1開始位置
     */
    public static void setStartKc1(Context context, int kc1) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_START_KC1, kc1);
        editor.commit();
    }

    /**
     * KC2開始位置を設定
     *
     * @param context
     * @param kc2 KC2開始位置
     */
    public static void setStartKc2(Context context, int kc2) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_START_KC2, kc2);
        editor.commit();
    }


    /**
     * 自動設定チェックボックスの値を取得
     *
     * @param context
     *            コンテキスト
     * @return 自動設定ON/OFF
     */
    public static boolean isEnableAutoSettings(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING,
                Context.MODE_PRIVATE);
        // An absent key reads as off.
        return pref.getBoolean(KEY_KEYCODE_AUTO_SETTINGS, false);
    }

    /**
     * KC1開始位置の設定を取得
     *
     * @param context コンテキスト
     * @return KC1開始位置
     */
    public static int getStartKc1(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING,
                Context.MODE_PRIVATE);
        // The fallback 0x20 equals the lowest key code offered by the key code screen's spinners,
        // where it is position 0.
        return pref.getInt(KEY_START_KC1, KC1_INIT_VALUE);
    }

    /**
     * KC2開始位置を取得
     *
     * @param context コンテキスト
     * @return KC2開始位置
     */
    public static int getStartKc2(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING,
                Context.MODE_PRIVATE);
        // The same 0x20 fallback applies to the second code, so a fresh or cleared file yields the
        // pair (0x20, 0x20).
        return pref.getInt(KEY_START_KC2, KC2_INIT_VALUE);
    }
}
