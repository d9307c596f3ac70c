/*
 * Implements a screen for viewing and editing customer display settings that are held in the
 * application-wide printer setting store, and for sending them to the printer. onCreate takes the
 * shared CustomerDisplaySettingData, shows the attached display's model name, and builds one
 * spinner per setting. Each spinner's listener writes the chosen list item's value back into its
 * setting item, so the data object always holds the user's current picks. The public static
 * getString overloads turn raw setting values into localized labels for those spinners. Saving
 * starts from the save button or the back handler; in batch save mode nothing is sent here and
 * only the store's changed flag is raised.
 */
package com.epson.tmutility.printersettings.customerdisplay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.customerdisplay.CustomerDisplaySettingData;
import com.epson.tmutility.printersettings.batchsave.SendSettingAtOnceAsyncTask;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;

public class CustomerDisplaySettingActivity extends BasePrinterSettingActivity implements View.OnClickListener {

    /**
     * Application-wide store; onBackEvent uses it only in batch save mode, to raise the changed
     * flag.
     */
    private PrinterSettingStore mPrinterSettingStore;

    // カスタマーディスプレイ名称表示
    private TextView mLblCustomerDisplayTextView = null;
    private TextView mCustomerDisplayTextView = null;

    /**
     * Each setting item below is paired with the spinner after it. The item holds the list of
     * choices and the user's selection, and the spinner's listener writes into that item.
     */
    private SettingItem mBackLight = null;
    private Spinner mBackLightSpinner = null;
    private SettingItem mCodePage = null;
    private Spinner mCodePageSpinner = null;
    private SettingItem mInternationalCharaSet = null;
    private Spinner mInternationalCharaSetSpinner = null;
    /**
     * Luminance, baud rate, data bit and parity use JSONSettingItem, which carries a string JSON
     * value beside or instead of the int printer value.
     */
    private JSONSettingItem mLuminance = null;
    private Spinner mLuminanceSpinner = null;
    private SettingItem mCursor = null;
    private Spinner mCursorSpinner = null;
    private JSONSettingItem mBaudrate = null;
    private Spinner mBaudrateSpinner = null;
    private JSONSettingItem mDataBit = null;
    private Spinner mDataBitSpinner = null;
    private JSONSettingItem mParity = null;
    private Spinner mParitySpinner = null;
    /**
     * Static, so it is shared by every instance of this screen and replaced on each onCreate that
     * is not a restart. The spinner listeners and dialog callbacks all read it through this field.
     */
    private static CustomerDisplaySettingData mCustomerDisplaySettingData = null;

    /**
     * Type codes for the getString overloads. Codes 2–6 are handled only by the int overload and
     * 7–9 only by the String overload; 1 is handled by neither and yields an empty string.
     */
    public static final int STRING_DISPLAY_CONNECTION = 1;
    public static final int STRING_BACK_LIGHT = 2;
    public static final int STRING_CODE_PAGE = 3;
    public static final int STRING_INTERNATIONAL_CHARA_SET = 4;
    public static final int STRING_LUMINANCE = 5;
    public static final int STRING_CUSOR = 6;
    public static final int STRING_BAUDRATE = 7;
    public static final int STRING_DATA_BIT = 8;
    public static final int STRING_PARITY = 9;

    /**
     * The array index is the raw backlight value. The array holds 121 entries, so valid values are
     * 0 to 120: 0 gives the AlwaysOn label and n gives the Min_n label (for example 5 gives
     * DISP_Lbl_BackLight_Min_5).
     */
    private static final int[] BACK_LIGHT_STRING_LIST = {
            R.string.DISP_Lbl_AlwaysOn
            , R.string.DISP_Lbl_BackLight_Min_1
            , R.string.DISP_Lbl_BackLight_Min_2
            , R.string.DISP_Lbl_BackLight_Min_3
            , R.string.DISP_Lbl_BackLight_Min_4
            , R.string.DISP_Lbl_BackLight_Min_5
            , R.string.DISP_Lbl_BackLight_Min_6
            , R.string.DISP_Lbl_BackLight_Min_7
            , R.string.DISP_Lbl_BackLight_Min_8
            , R.string.DISP_Lbl_BackLight_Min_9
            , R.string.DISP_Lbl_BackLight_Min_10
            , R.string.DISP_Lbl_BackLight_Min_11
            , R.string.DISP_Lbl_BackLight_Min_12
            , R.string.DISP_Lbl_BackLight_Min_13
            , R.string.DISP_Lbl_BackLight_Min_14
            , R.string.DISP_Lbl_BackLight_Min_15
            , R.string.DISP_Lbl_BackLight_Min_16
            , R.string.DISP_Lbl_BackLight_Min_17
            , R.string.DISP_Lbl_BackLight_Min_18
            , R.string.DISP_Lbl_BackLight_Min_19
            , R.string.DISP_Lbl_BackLight_Min_20
            , R.string.DISP_Lbl_BackLight_Min_21
            , R.string.DISP_Lbl_BackLight_Min_22
            , R.string.DISP_Lbl_BackLight_Min_23
            , R.string.DISP_Lbl_BackLight_Min_24
            , R.string.DISP_Lbl_BackLight_Min_25
            , R.string.DISP_Lbl_BackLight_Min_26
            , R.string.DISP_Lbl_BackLight_Min_27
            , R.string.DISP_Lbl_BackLight_Min_28
            , R.string.DISP_Lbl_BackLight_Min_29
            , R.string.DISP_Lbl_BackLight_Min_30
            , R.string.DISP_Lbl_BackLight_Min_31
            , R.string.DISP_Lbl_BackLight_Min_32
            , R.string.DISP_Lbl_BackLight_Min_33
            , R.string.DISP_Lbl_BackLight_Min_34
            , R.string.DISP_Lbl_BackLight_Min_35
            , R.string.DISP_Lbl_BackLight_Min_36
            , R.string.DISP_Lbl_BackLight_Min_37
            , R.string.DISP_Lbl_BackLight_Min_38
            , R.string.DISP_Lbl_BackLight_Min_39
            , R.string.DISP_Lbl_BackLight_Min_40
            , R.string.DISP_Lbl_BackLight_Min_41
            , R.string.DISP_Lbl_BackLight_Min_42
            , R.string.DISP_Lbl_BackLight_Min_43
            , R.string.DISP_Lbl_BackLight_Min_44
            , R.string.DISP_Lbl_BackLight_Min_45
            , R.string.DISP_Lbl_BackLight_Min_46
            , R.string.DISP_Lbl_BackLight_Min_47
            , R.string.DISP_Lbl_BackLight_Min_48
            , R.string.DISP_Lbl_BackLight_Min_49
            , R.string.DISP_Lbl_BackLight_Min_50
            , R.string.DISP_Lbl_BackLight_Min_51
            , R.string.DISP_Lbl_BackLight_Min_52
            , R.string.DISP_Lbl_BackLight_Min_53
            , R.string.DISP_Lbl_BackLight_Min_54
            , R.string.DISP_Lbl_BackLight_Min_55
            , R.string.DISP_Lbl_BackLight_Min_56
            , R.string.DISP_Lbl_BackLight_Min_57
            , R.string.DISP_Lbl_BackLight_Min_58
            , R.string.DISP_Lbl_BackLight_Min_59
            , R.string.DISP_Lbl_BackLight_Min_60
            , R.string.DISP_Lbl_BackLight_Min_61
            , R.string.DISP_Lbl_BackLight_Min_62
            , R.string.DISP_Lbl_BackLight_Min_63
            , R.string.DISP_Lbl_BackLight_Min_64
            , R.string.DISP_Lbl_BackLight_Min_65
            , R.string.DISP_Lbl_BackLight_Min_66
            , R.string.DISP_Lbl_BackLight_Min_67
            , R.string.DISP_Lbl_BackLight_Min_68
            , R.string.DISP_Lbl_BackLight_Min_69
            , R.string.DISP_Lbl_BackLight_Min_70
            , R.string.DISP_Lbl_BackLight_Min_71
            , R.string.DISP_Lbl_BackLight_Min_72
            , R.string.DISP_Lbl_BackLight_Min_73
            , R.string.DISP_Lbl_BackLight_Min_74
            , R.string.DISP_Lbl_BackLight_Min_75
            , R.string.DISP_Lbl_BackLight_Min_76
            , R.string.DISP_Lbl_BackLight_Min_77
            , R.string.DISP_Lbl_BackLight_Min_78
            , R.string.DISP_Lbl_BackLight_Min_79
            , R.string.DISP_Lbl_BackLight_Min_80
            , R.string.DISP_Lbl_BackLight_Min_81
            , R.string.DISP_Lbl_BackLight_Min_82
            , R.string.DISP_Lbl_BackLight_Min_83
            , R.string.DISP_Lbl_BackLight_Min_84
            , R.string.DISP_Lbl_BackLight_Min_85
            , R.string.DISP_Lbl_BackLight_Min_86
            , R.string.DISP_Lbl_BackLight_Min_87
            , R.string.DISP_Lbl_BackLight_Min_88
            , R.string.DISP_Lbl_BackLight_Min_89
            , R.string.DISP_Lbl_BackLight_Min_90
            , R.string.DISP_Lbl_BackLight_Min_91
            , R.string.DISP_Lbl_BackLight_Min_92
            , R.string.DISP_Lbl_BackLight_Min_93
            , R.string.DISP_Lbl_BackLight_Min_94
            , R.string.DISP_Lbl_BackLight_Min_95
            , R.string.DISP_Lbl_BackLight_Min_96
            , R.string.DISP_Lbl_BackLight_Min_97
            , R.string.DISP_Lbl_BackLight_Min_98
            , R.string.DISP_Lbl_BackLight_Min_99
            , R.string.DISP_Lbl_BackLight_Min_100
            , R.string.DISP_Lbl_BackLight_Min_101
            , R.string.DISP_Lbl_BackLight_Min_102
            , R.string.DISP_Lbl_BackLight_Min_103
            , R.string.DISP_Lbl_BackLight_Min_104
            , R.string.DISP_Lbl_BackLight_Min_105
            , R.string.DISP_Lbl_BackLight_Min_106
            , R.string.DISP_Lbl_BackLight_Min_107
            , R.string.DISP_Lbl_BackLight_Min_108
            , R.string.DISP_Lbl_BackLight_Min_109
            , R.string.DISP_Lbl_BackLight_Min_110
            , R.string.DISP_Lbl_BackLight_Min_111
            , R.string.DISP_Lbl_BackLight_Min_112
            , R.string.DISP_Lbl_BackLight_Min_113
            , R.string.DISP_Lbl_BackLight_Min_114
            , R.string.DISP_Lbl_BackLight_Min_115
            , R.string.DISP_Lbl_BackLight_Min_116
            , R.string.DISP_Lbl_BackLight_Min_117
            , R.string.DISP_Lbl_BackLight_Min_118
            , R.string.DISP_Lbl_BackLight_Min_119
            , R.string.DISP_Lbl_BackLight_Min_120
    };

    /**
     * The array index is the raw value, so valid values are 0 to 17. Value v maps to IntCharSet
     * number v+1 (for example 0 gives DISP_Item_IntCharSet_01).
     */
    private static final int[] INTERNATIONAL_CHARA_SET_STRING_LIST = {
            R.string.DISP_Item_IntCharSet_01
            , R.string.DISP_Item_IntCharSet_02
            , R.string.DISP_Item_IntCharSet_03
            , R.string.DISP_Item_IntCharSet_04
            , R.string.DISP_Item_IntCharSet_05
            , R.string.DISP_Item_IntCharSet_06
            , R.string.DISP_Item_IntCharSet_07
            , R.string.DISP_Item_IntCharSet_08
            , R.string.DISP_Item_IntCharSet_09
            , R.string.DISP_Item_IntCharSet_10
            , R.string.DISP_Item_IntCharSet_11
            , R.string.DISP_Item_IntCharSet_12
            , R.string.DISP_Item_IntCharSet_13
            , R.string.DISP_Item_IntCharSet_14
            , R.string.DISP_Item_IntCharSet_15
            , R.string.DISP_Item_IntCharSet_16
            , R.string.DISP_Item_IntCharSet_17
            , R.string.DISP_Item_IntCharSet_18
    };

    /**
     * Label lookup for the settings whose values are ints. Any type other than 2–6, including
     * STRING_DISPLAY_CONNECTION and the string-valued types 7–9, leaves str as the empty string.
     */
    public static String getString(int type, int value, Context context) {
        String str = "";
        switch (type) {
            case STRING_BACK_LIGHT:
                str = getBackLightString(value, context);
                break;
            case STRING_CODE_PAGE:
                str = getCodePageString(value, context);
                break;
            case STRING_INTERNATIONAL_CHARA_SET:
                str = getInternationalCharaSetString(value, context);
                break;
            case STRING_LUMINANCE:
                str = getLuminanceString(value, context);
                break;
            case STRING_CUSOR:
                str = getCursorDisplayString(value, context);
                break;
            default:
                //NOP
        }
        return str;
    }

    /**
     * Label lookup for the settings whose values are strings (serial parameters). Any type other
     * than 7–9 returns the empty string.
     */
    public static String getString(int type, String value, Context context) {
        String str = "";
        switch (type) {
            case STRING_BAUDRATE:
                str = getBaudrateString(value, context);
                break;
            case STRING_DATA_BIT:
                str = getDataBitString(value, context);
                break;
            case STRING_PARITY:
                str = getParityString(value, context);
                break;
            default:
                //NOP
        }
        return str;
    }

    /**
     * Indexes the array directly, with no bounds check. A value outside 0–120 throws
     * ArrayIndexOutOfBoundsException instead of falling back to a default.
     */
    private static String getBackLightString(int value, Context context) {
        Resources res = context.getResources();
        return res.getString(BACK_LIGHT_STRING_LIST[value]);
    }

    /**
     * Maps the sparse set of raw values to code page labels. There are no cases for 0x06–0x0a or
     * 0x14–0x1d, and the resource numbering skips 16–22 to match. Any value without a case gets
     * the same label as 0x00.
     */
    private static String getCodePageString(int value, Context context) {
        Resources res = context.getResources();
        String str = "";
        switch (value) {
            case 0x00:
                str = res.getString(R.string.DISP_Item_CodePage_01);
                break;
            case 0x01:
                str = res.getString(R.string.DISP_Item_CodePage_02);
                break;
            case 0x02:
                str = res.getString(R.string.DISP_Item_CodePage_03);
                break;
            case 0x03:
                str = res.getString(R.string.DISP_Item_CodePage_04);
                break;
            case 0x04:
                str = res.getString(R.string.DISP_Item_CodePage_05);
                break;
            case 0x05:
                str = res.getString(R.string.DISP_Item_CodePage_06);
                break;
            // The value jumps from 0x05 to 0x0b here, while the label number only goes from 06 to
            // 07.
            case 0x0b:
                str = res.getString(R.string.DISP_Item_CodePage_07);
                break;
            case 0x0c:
                str = res.getString(R.string.DISP_Item_CodePage_08);
                break;
            case 0x0d:
                str = res.getString(R.string.DISP_Item_CodePage_09);
                break;
            case 0x0e:
                str = res.getString(R.string.DISP_Item_CodePage_10);
                break;
            case 0x0f:
                str = res.getString(R.string.DISP_Item_CodePage_11);
                break;
            case 0x10:
                str = res.getString(R.string.DISP_Item_CodePage_12);
                break;
            case 0x11:
                str = res.getString(R.string.DISP_Item_CodePage_13);
                break;
            case 0x12:
                str = res.getString(R.string.DISP_Item_CodePage_14);
                break;
            case 0x13:
                str = res.getString(R.string.DISP_Item_CodePage_15);
                break;
            // Second gap: 0x13 maps to label 15, and the next case, 0x1e, maps to label 23.
            case 0x1e:
                str = res.getString(R.string.DISP_Item_CodePage_23);
                break;
            case 0x1f:
                str = res.getString(R.string.DISP_Item_CodePage_24);
                break;
            case 0x20:
                str = res.getString(R.string.DISP_Item_CodePage_25);
                break;
            case 0x21:
                str = res.getString(R.string.DISP_Item_CodePage_26);
                break;
            case 0x22:
                str = res.getString(R.string.DISP_Item_CodePage_27);
                break;
            case 0x23:
                str = res.getString(R.string.DISP_Item_CodePage_28);
                break;
            case 0x24:
                str = res.getString(R.string.DISP_Item_CodePage_29);
                break;
            case 0x25:
                str = res.getString(R.string.DISP_Item_CodePage_30);
                break;
            case 0x26:
                str = res.getString(R.string.DISP_Item_CodePage_31);
                break;
            case 0x27:
                str = res.getString(R.string.DISP_Item_CodePage_32);
                break;
            case 0x28:
                str = res.getString(R.string.DISP_Item_CodePage_33);
                break;
            case 0x29:
                str = res.getString(R.string.DISP_Item_CodePage_34);
                break;
            case 0x2a:
                str = res.getString(R.string.DISP_Item_CodePage_35);
                break;
            case 0x2b:
                str = res.getString(R.string.DISP_Item_CodePage_36);
                break;
            case 0x2c:
                str = res.getString(R.string.DISP_Item_CodePage_37);
                break;
            case 0x2d:
                str = res.getString(R.string.DISP_Item_CodePage_38);
                break;
            case 0x2e:
                str = res.getString(R.string.DISP_Item_CodePage_39);
                break;
            case 0x2f:
                str = res.getString(R.string.DISP_Item_CodePage_40);
                break;
            case 0x30:
                str = res.getString(R.string.DISP_Item_CodePage_41);
                break;
            case 0x31:
                str = res.getString(R.string.DISP_Item_CodePage_42);
                break;
            case 0x32:
                str = res.getString(R.string.DISP_Item_CodePage_43);
                break;
            case 0x33:
                str = res.getString(R.string.DISP_Item_CodePage_44);
                break;
            case 0x34:
                str = res.getString(R.string.DISP_Item_CodePage_45);
                break;
            case 0x35:
                str = res.getString(R.string.DISP_Item_CodePage_46);
                break;
            case 0xFE:
                str = res.getString(R.string.DISP_Item_CodePage_47);
                break;
            case 0xFF:
                str = res.getString(R.string.DISP_Item_CodePage_48);
                break;
            // The fallback reuses the 0x00 label, so an unknown code page shows as the first entry
            // instead of failing.
            default:
                str = res.getString(R.string.DISP_Item_CodePage_01);
                break;
        }
        return str;
    }

    /**
     * Same direct indexing as the backlight lookup. A value outside 0–17 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String getInternationalCharaSetString(int value, Context context) {
        Resources res = context.getResources();
        return res.getString(INTERNATIONAL_CHARA_SET_STRING_LIST[value]);
    }

    /**
     * Values 1–4 each have their own label. Anything else, including 0, falls back to the same
     * label as 1.
     */
    private static String getLuminanceString(int value, Context context) {
        Resources res = context.getResources();
        String str = "";
        switch (value) {
            case 1:
                str = res.getString(R.string.DISP_Item_Lum_20);
                break;
            case 2:
                str = res.getString(R.string.DISP_Item_Lum_40);
                break;
            case 3:
                str = res.getString(R.string.DISP_Item_Lum_60);
                break;
            case 4:
                str = res.getString(R.string.DISP_Item_Lum_100);
                break;
            default:
                str = res.getString(R.string.DISP_Item_Lum_20);
                break;
        }
        return str;
    }

    /**
     * Only 0 shows the disabled label; 1 and every other value show the enabled label.
     */
    private static String getCursorDisplayString(int value, Context context) {
        Resources res = context.getResources();
        String str = "";
        switch (value) {
            case 0:
                str = res.getString(R.string.DISP_Item_Disabled);
                break;
            case 1:
                str = res.getString(R.string.DISP_Item_Enabled);
                break;
            default:
                str = res.getString(R.string.DISP_Item_Enabled);
                break;
        }
        return str;
    }

    /**
     * Switching on a String throws NullPointerException when value is null, so callers must pass a
     * non-null value. Any unlisted rate, such as "1200", is shown with the 9600 label.
     */
    private static String getBaudrateString(String value, Context context) {
        Resources res = context.getResources();
        String str = "";
        switch (value) {
            case "2400":
                str = res.getString(R.string.DISP_Lbl_2400);
                break;
            case "4800":
                str = res.getString(R.string.DISP_Lbl_4800);
                break;
            case "9600":
                str = res.getString(R.string.DISP_Lbl_9600);
                break;
            case "19200":
                str = res.getString(R.string.DISP_Lbl_19200);
                break;
            case "38400":
                str = res.getString(R.string.DISP_Lbl_38400);
                break;
            case "57600":
                str = res.getString(R.string.DISP_Lbl_57600);
                break;
            case "115200":
                str = res.getString(R.string.DISP_Lbl_115200);
                break;
            default:
                str = res.getString(R.string.DISP_Lbl_9600);
                break;
        }
        return str;
    }

    /**
     * Only "7" gets its own label; "8" and any other string show the 8-bit label. As with any
     * String switch, a null value throws.
     */
    private static String getDataBitString(String value, Context context) {
        Resources res = context.getResources();
        String str = "";
        switch (value) {
            case "7":
                str = res.getString(R.string.DISP_Lbl_DataBit_7);
                break;
            case "8":
                str = res.getString(R.string.DISP_Lbl_DataBit_8);
                break;
            default:
                str = res.getString(R.string.DISP_Lbl_DataBit_8);
                break;
        }
        return str;
    }

    /**
     * Matching is exact and case-sensitive, so "even" falls to the default and shows the None
     * label.
     */
    private static String getParityString(String value, Context context) {
        Resources res = context.getResources();
        String str = "";
        switch (value) {
            case "None":
                str = res.getString(R.string.DISP_Lbl_Parity_None);
                break;
            case "Even":
                str = res.getString(R.string.DISP_Lbl_Parity_Even);
                break;
            case "Odd":
                str = res.getString(R.string.DISP_Lbl_Parity_Odd);
                break;
            default:
                str = res.getString(R.string.DISP_Lbl_Parity_None);
                break;
        }
        return str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout to the base class, which sets the content view. When the inherited
        // isRestartScreen flag is set, onCreate stops here and skips the data lookup, menu
        // building, save button wiring and back callback registration.
        super.onCreate(savedInstanceState, R.layout.activity_utility_customer_display_setting);
        if (isRestartScreen)
            return;

        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
        // Must run before initCustomerDisplayName and creatCustomerDisplaySettingMenu, because
        // both read the static data field.
        mCustomerDisplaySettingData = mPrinterSettingStore.getCustomerDisplaySettingData();

        // カスタマーディスプレイ名称表示
        initCustomerDisplayName();

        creatCustomerDisplaySettingMenu();

        Button save = (Button) findViewById(R.id.DISP_Setting_button_save);
        // In normal mode, the save button is the only way to send settings without leaving the
        // screen; see onClick.
        save.setOnClickListener(this);

        // 一括設定の場合にフッターのsaveボタンを非表示にする
        if (isBatchSaveSupport()) {
            // フッターのボタンを非表示
            save.setVisibility(View.GONE);
            // フッターを非表示
            LinearLayout footer = (LinearLayout) findViewById(R.id.IF_DM_Footer);
            // In batch save mode, the button and footer are hidden, so leaving the screen through
            // onBackEvent is the only exit path here.
            footer.setVisibility(View.GONE);
        }

        // 戻るボタン押下
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        // Registered as enabled, so every back press goes to onBackEvent instead of finishing the
        // activity by default.
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    /**
     * In normal mode, this decides between closing the screen and asking the user about unsent
     * changes. changeSettingData is called first and its result decides whether any dialog is
     * needed. When the display connection value is 1 and baud rate setting is enabled, the dialog
     * carries the communication-change warning; otherwise it is the plain confirm dialog.
     */
    public void onBackEvent() {
        // 一括設定のとき以外
        if (!isBatchSaveSupport()) {
            boolean changed = mCustomerDisplaySettingData.changeSettingData();
            if((1 == mCustomerDisplaySettingData.getDisplayConnection().getCurrentPrinterInfo())
                    && mCustomerDisplaySettingData.isEnableBaudrateSetting()) {
                // With no change the screen just closes, so a dialog only appears when there is
                // something to send.
                if (changed) {
                    showSaveConfirmDialogForBack();
                } else {
                    finish();
                }
            } else {
                if (changed) {
                    showDialogForBack();
                } else {
                    finish();
                }
            }
        } else {
            // In batch save mode, nothing is sent from this screen. A change only raises the
            // store's changed flag, and the screen always finishes, even when nothing changed.
            boolean changed = mCustomerDisplaySettingData.changeSettingData();
            if (changed) {
                mPrinterSettingStore.setChangedFlg(true);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.DISP_Setting_button_save) {
            // ボーレートを設定する場合は確認ダイアログを表示
            if((1 == mCustomerDisplaySettingData.getDisplayConnection().getCurrentPrinterInfo())
                    && mCustomerDisplaySettingData.isEnableBaudrateSetting()) {
                showSaveConfirmDialog();
            } else {
                saveToPrinter();
            }
        }
    }

    /**
     * Finds all eight spinners and then fills or hides each setting row. The display connection
     * value picks the path. When it is 0, the five display settings (backlight, code page,
     * character set, luminance, cursor) are fetched but their rows are hidden, and those spinners
     * get no adapter and no listener. For any other value, each row is filled if its item is
     * enabled and hidden if not. The three serial settings are handled the same way on both paths.
     */
    private void creatCustomerDisplaySettingMenu() {
        mBackLightSpinner = findViewById(R.id.DISP_Spn_BackLight);
        mCodePageSpinner = findViewById(R.id.DISP_Spn_CodePage);
        mInternationalCharaSetSpinner = findViewById(R.id.DISP_Spn_InternationalCharaSet);
        mLuminanceSpinner = findViewById(R.id.DISP_Spn_Luminance);
        mCursorSpinner = findViewById(R.id.DISP_Spn_Cursor);
        mBaudrateSpinner = findViewById(R.id.DISP_Spn_Baudrate);
        mDataBitSpinner = findViewById(R.id.DISP_Spn_DataBit);
        mParitySpinner = findViewById(R.id.DISP_Spn_Parity);

        // On this path the items are still assigned, so the fields are non-null even though their
        // rows are hidden.
        if (mCustomerDisplaySettingData.getDisplayConnection().getCurrentPrinterInfo() == 0) {
            mBackLight = mCustomerDisplaySettingData.getBackLight();
            setVisibility(R.id.DISP_Lay_BackLight);
            mCodePage = mCustomerDisplaySettingData.getCodePage();
            setVisibility(R.id.DISP_Lay_CodePage);
            mInternationalCharaSet = mCustomerDisplaySettingData.getInternationalCharaSet();
            setVisibility(R.id.DISP_Lay_InternationalCharaSet);
            mLuminance = mCustomerDisplaySettingData.getLuminance();
            setVisibility(R.id.DISP_Lay_Luminance);
            mCursor = mCustomerDisplaySettingData.getCursor();
            setVisibility(R.id.DISP_Lay_Cursor);
        } else {
            mBackLight = mCustomerDisplaySettingData.getBackLight();
            // A disabled item hides its row and gives the spinner no adapter. The listener is
            // still attached but has nothing to select, so it never fires.
            if (mBackLight.isEnable()) {
                createSpinnerMenu(mBackLight, mBackLightSpinner, STRING_BACK_LIGHT);
            } else {
                setVisibility(R.id.DISP_Lay_BackLight);
            }
            mBackLightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the item's own list. This holds because createSpinnerMenu
                    // adds one adapter entry per list item in the same order. Android also fires
                    // this once for the initial selection, which writes back the value that is
                    // already selected.
                    ListItem listItem = mBackLight.getListItemList().get(position);
                    mBackLight.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mCodePage = mCustomerDisplaySettingData.getCodePage();
            if (mCodePage.isEnable()) {
                createSpinnerMenu(mCodePage, mCodePageSpinner, STRING_CODE_PAGE);
            } else {
                setVisibility(R.id.DISP_Lay_CodePage);
            }
            mCodePageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ListItem listItem = mCodePage.getListItemList().get(position);
                    mCodePage.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mInternationalCharaSet = mCustomerDisplaySettingData.getInternationalCharaSet();
            if (mInternationalCharaSet.isEnable()) {
                createSpinnerMenu(mInternationalCharaSet, mInternationalCharaSetSpinner, STRING_INTERNATIONAL_CHARA_SET);
            } else {
                setVisibility(R.id.DISP_Lay_InternationalCharaSet);
            }
            mInternationalCharaSetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ListItem listItem = mInternationalCharaSet.getListItemList().get(position);
                    mInternationalCharaSet.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mLuminance = mCustomerDisplaySettingData.getLuminance();
            if (mLuminance.isEnable()) {
                createSpinnerMenu(mLuminance, mLuminanceSpinner, STRING_LUMINANCE);
            } else {
                setVisibility(R.id.DISP_Lay_Luminance);
            }
            mLuminanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ListItem listItem = mLuminance.getListItemList().get(position);
                    mLuminance.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
                    // Luminance is the only int-based item whose listener also stores the JSON
                    // value, so both forms of the selection stay in step.
                    mLuminance.setUserSelectedJSONPrinterInfo(listItem.getJsonSettingValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mCursor = mCustomerDisplaySettingData.getCursor();
            if (mCursor.isEnable()) {
                createSpinnerMenu(mCursor, mCursorSpinner, STRING_CUSOR);
            } else {
                setVisibility(R.id.DISP_Lay_Cursor);
            }
            mCursorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ListItem listItem = mCursor.getListItemList().get(position);
                    mCursor.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // The serial settings are built outside the connection branch, so they appear whenever
        // their items are enabled, whatever the display connection value. They store only the JSON
        // value.
        mBaudrate = mCustomerDisplaySettingData.getBaudrate();
        if (mBaudrate.isEnable()) {
            createJSONSpinnerMenu(mBaudrate, mBaudrateSpinner, STRING_BAUDRATE);
        } else {
            setVisibility(R.id.DISP_Lay_Baudrate);
        }
        mBaudrateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As with the other spinners, the position lines up with the list order that
                // createJSONSpinnerMenu used to build the adapter.
                ListItem listItem = mBaudrate.getListItemList().get(position);
                mBaudrate.setUserSelectedJSONPrinterInfo(listItem.getJsonSettingValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mDataBit = mCustomerDisplaySettingData.getDataBit();
        if (mDataBit.isEnable()) {
            createJSONSpinnerMenu(mDataBit, mDataBitSpinner, STRING_DATA_BIT);
        } else {
            setVisibility(R.id.DISP_Lay_DataBit);
        }
        mDataBitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ListItem listItem = mDataBit.getListItemList().get(position);
                mDataBit.setUserSelectedJSONPrinterInfo(listItem.getJsonSettingValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mParity = mCustomerDisplaySettingData.getParity();
        if (mParity.isEnable()) {
            createJSONSpinnerMenu(mParity, mParitySpinner, STRING_PARITY);
        } else {
            setVisibility(R.id.DISP_Lay_Parity);
        }
        mParitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ListItem listItem = mParity.getListItemList().get(position);
                mParity.setUserSelectedJSONPrinterInfo(listItem.getJsonSettingValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    // カスタマーディスプレイ名称初期化
    private void initCustomerDisplayName() {
        // Looks up the model-specific configuration by the current printer name. The name row is
        // hidden only when a configuration exists and reports that the model query command is
        // unsupported. A null configuration falls through to showing the name.
        TMUtilityApplication application = (TMUtilityApplication)this.getApplicationContext();
        PrinterConfiguration config = PrinterConfigurationManager.getInstance()
                .getPrinterConfiguration(application.getPrinterName());
        if ( config != null && ! config.isSupport("cmd_get_customer_display_model") ) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.DISP_Layout_DisplayName);
            linearLayout.setVisibility(View.GONE);
        } else {
            mLblCustomerDisplayTextView = (TextView) findViewById(R.id.DISP_text_Lbl_DisplayName);
            mCustomerDisplayTextView = (TextView) findViewById(R.id.DISP_text_DisplayName);
            String modelName = mCustomerDisplaySettingData.getModelName();
            // An empty model name is shown as the not-connected label instead of a blank field.
            if (modelName.equals("")) {
                mCustomerDisplayTextView.setText(R.string.DISP_Lbl_NotConnect);
            } else {
                mCustomerDisplayTextView.setText(modelName);
            }
            // Both text views are enabled explicitly in this branch, so the name row shows as
            // active.
            mLblCustomerDisplayTextView.setEnabled(true);
            mCustomerDisplayTextView.setEnabled(true);
        }
    }

    private void setDisable(int id) {
        LinearLayout linearLayout = (LinearLayout) findViewById(id);
        linearLayout.setEnabled(false);
    }

    /**
     * Despite its name, this only hides the row (View.GONE) and never shows one; every caller in
     * this class uses it to remove a setting row.
     */
    private void setVisibility(int id) {
        LinearLayout linearLayout = (LinearLayout) findViewById(id);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * The Yes button of each dialog and the direct save path in onClick all come here. The task
     * gets this activity and a null second argument, and this method does not finish the activity
     * itself.
     */
    private void saveToPrinter() {
        SendSettingAtOnceAsyncTask task = new SendSettingAtOnceAsyncTask(this, null);
        task.execute();
    }

    /**
     * Builds the labels from each item's int value using the static getString with the given type
     * code, and preselects the entry matching the user's current selection. If several entries
     * match, the last one wins; if none match, index 0 is selected. Example: with values [0, 1, 2]
     * and a current selection of 2, the loop sets index to 2 and the spinner opens on the third
     * label.
     */
    private void createSpinnerMenu(SettingItem settingItem, Spinner spinner, int type) {
        ArrayList<ListItem> listItemList = settingItem.getListItemList();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int index = 0;
        for (int i = 0; i < listItemList.size(); i++) {
            ListItem listItem = listItemList.get(i);
            adapter.add(getString(type, listItem.getPrinterSettingValue(), this));
            // Compared with ==, which is correct here because getString's int overload is fed the
            // same value, showing these values are ints.
            if (listItem.getPrinterSettingValue() == settingItem.getUserSelectedPrinterInfo()) {
                index = i;
            }
        }
        spinner.setAdapter(adapter);
        spinner.setSelection(index);
    }

    /**
     * Same as createSpinnerMenu, but both the labels and the preselection use the item's string
     * JSON value, compared with equals. An unmatched selection leaves the first entry selected.
     */
    private void createJSONSpinnerMenu(JSONSettingItem settingItem, Spinner spinner, int type) {
        ArrayList<ListItem> listItemList = settingItem.getListItemList();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int index = 0;
        for (int i = 0; i < listItemList.size(); i++) {
            ListItem listItem = listItemList.get(i);
            adapter.add(getString(type, listItem.getJsonSettingValue(), this));
            // equals is called on the list item's value, so a null current selection simply
            // matches nothing. A null list value, however, would throw here.
            if (listItem.getJsonSettingValue().equals(settingItem.getUserSelectedJSONPrinterInfo())) {
                index = i;
            }
        }
        spinner.setAdapter(adapter);
        spinner.setSelection(index);
    }

    /**
     * Plain unsaved-changes dialog for back navigation. BUTTON_POSITIVE sends the settings.
     * BUTTON_NEUTRAL calls changeUserSelectedPrinterInfo on the shared data before closing the
     * screen. Any other button does nothing, so the dialog closes and the user stays on this
     * screen.
     */
    private void showDialogForBack() {
        MessageBox messageBox = new MessageBox(this) {
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch(which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        saveToPrinter();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        // Runs before finish, so the shared data object is updated before the
                        // screen goes away. Any other screen reading the same static data sees the
                        // result.
                        mCustomerDisplaySettingData.changeUserSelectedPrinterInfo();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        messageBox.intMessageBox(null, getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
                getString(R.string.CM_Yes), getString(R.string.CM_Cancel), getString(R.string.CM_No));
        messageBox.show();
    }

    /**
     * Save-button confirmation shown with the communication-change warning. The middle label is
     * null, and only BUTTON_POSITIVE acts. Every other button, including neutral, falls through to
     * break and leaves the screen open without sending.
     */
    private void showSaveConfirmDialog() {
        MessageBox messageBox = new MessageBox(this) {
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch(which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        saveToPrinter();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                    default:
                        break;
                }
            }
        };
        messageBox.intMessageBox(null, getSaveConfirmMessage(),
                getString(R.string.CM_Yes), null, getString(R.string.CM_No));
        messageBox.show();
    }

    /**
     * Back-navigation version of the warning dialog. It behaves like showDialogForBack, with the
     * same three buttons and actions, but shows the communication-change warning text.
     */
    private void showSaveConfirmDialogForBack() {
        MessageBox messageBox = new MessageBox(this) {
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch(which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        saveToPrinter();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        mCustomerDisplaySettingData.changeUserSelectedPrinterInfo();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        messageBox.intMessageBox(null, getSaveConfirmMessage(),
                getString(R.string.CM_Yes), getString(R.string.CM_Cancel), getString(R.string.CM_No));
        messageBox.show();
    }

    /**
     * Puts the communication-setting warning first, then a line break, then the generic "change?"
     * question, so both dialogs that use it show the same two-line text.
     */
    private String getSaveConfirmMessage() {
        String strMsg = getString(R.string.DISP_Msg_Waring_ComSettingChange);
        strMsg += "\n" + getString(R.string.CM_Msg_DoYouWantToChange);
        return strMsg;
    }
}
