/*
 * Static helpers that keep the logo-storing settings in a private SharedPreferences file: the
 * automatic key code flag and the two start key codes. Each setter opens the file, writes one key,
 * and saves it at once with commit. The getters supply defaults for keys that have never been
 * written: false for the flag and 0x20 for both codes. clear removes every key, so later reads
 * return those defaults. The private constructor prevents the class from being instantiated.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.content.Context;
import android.content.SharedPreferences;

public class LogoStoringPrefAccesser{

    private static final String PREFS_LOGO_STORING = "LogoStoring";
    private static final String KEY_KEYCODE_AUTO_SETTINGS = "auto_settings";    //キーコード自動設定するかどうか
    private static final String KEY_START_KC1 = "start_kc1";
    private static final String KEY_START_KC2 = "start_kc2";

    /**
     * The defaults are the lowest printable key code, the space character.
     */
    private static final int KC1_INIT_VALUE = 0x20;
    private static final int KC2_INIT_VALUE = 0x20;

    private LogoStoringPrefAccesser(){}

    public static void clear(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        // commit writes to storage synchronously before returning; its boolean result is not
        // checked here.
        editor.commit();
    }

    public static void setEnableAutoSettings(Context context, boolean enable){
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_KEYCODE_AUTO_SETTINGS, enable);
        editor.commit();
    }

    /**
     * The value is stored exactly as given; no range check happens here.
     */
    public static void setStartKc1(Context context, int Kc1){
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_START_KC1, Kc1);
        editor.commit();
    }

    public static void setStartKc2(Context context, int Kc2){
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_START_KC2, Kc2);
        editor.commit();
    }

    /**
     * Returns false if the flag was never written or after clear.
     */
    public static boolean isEnableAutoSettings(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        return pref.getBoolean(KEY_KEYCODE_AUTO_SETTINGS, false);
    }

    public static int getStartKc1(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        return pref.getInt(KEY_START_KC1, KC1_INIT_VALUE);
    }

    public static int getStartKc2(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGO_STORING, Context.MODE_PRIVATE);
        return pref.getInt(KEY_START_KC2, KC2_INIT_VALUE);
    }
}
