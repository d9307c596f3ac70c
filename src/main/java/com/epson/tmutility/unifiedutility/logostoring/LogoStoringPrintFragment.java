/*
 * Lets the user pick scaling and alignment for a logo print and starts it. Depending on the mode
 * given to newInstance, the print button either prints the selected item by key code through
 * LogoStoringPrint, or prints by number or number range through LogoStoringPrintNumber. The scale
 * choices come from printer-dependent flags for the saved printer, and the selected spinner texts
 * are mapped back to stretch and position codes. Two number fields, shown only in range mode, are
 * checked as the user types, and the print button is enabled only while both hold accepted values.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.printerdependent.PrinterDependentInfoFactory;
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.unifiedutility.util.CustomAdapter;
import com.epson.tmutility.util.AppPrefs;

import java.util.HashMap;

public class LogoStoringPrintFragment extends LogoStoringBaseFragment {

    private static final String KEY_PARAM_PRINT = "key_param_print";

    /**
     * Print modes read from the arguments. Keycode mode prints the item itself, while the other
     * two modes pass begin and end numbers instead.
     */
    public static final int PRINT_KEYCODE = 0;
    public static final int PRINT_NUMBER = 1;
    public static final int PRINT_RANGENUMBER = 2;

    // 画像印刷拡大画像。
    private static final int PRINT_STRETCH_NO = 0;
    /**
     * Stretch codes passed to the print classes as the stretch type.
     */
    private static final int PRINT_STRETCH_DOUBLE_X = 1;
    private static final int PRINT_STRETCH_DOUBLE_Y = 2;
    private static final int PRINT_STRETCH_DOUBLE_XY = 3;

    // 印刷開始位置。
    private static final int PRINT_POSITION_LEFT = 0;
    /**
     * Alignment codes passed to the print classes as the print position.
     */
    private static final int PRINT_POSITION_CENTER = 1;
    private static final int PRINT_POSITION_RIGHT = 2;

    private LogoListItemData mLogoItem;
    /**
     * Kept when the bundle has no mode entry.
     */
    private int mPrintMode = PRINT_KEYCODE;

    // 印刷サイズ・印刷位置の選択
    private Spinner mPrintScaleSpinenr;
    private Spinner mPrintPosSpinner;

    // 印刷番号の範囲
    private int mBeginNumber = 1; // 未指定時の開始番号
    /**
     * Overwritten by initNumber, and later by any input the watcher accepts.
     */
    private int mEndNumber = 1;   // 未指定時の終了番号

    private Button mPrintButton = null; // 印刷ボタン
    private EditText mEdtBeginNumber = null; // 開始番号
    private EditText mEdtEndNumber = null;   // 終了番号
    // 開始、終了番号の入力チェック結果
    private boolean mErrBeginNumberValue = false;
    /**
     * True when the matching field's last input was accepted, meaning the watcher result was 0;
     * both start false, so printing stays disabled until each field has been checked.
     */
    private boolean mErrEndNumberValue = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The next-button listener is registered only when the activity implements the interface;
        // otherwise it is left unset.
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    /**
     * The item and mode are stored under the same keys that onSaveInstanceState uses, so onCreate
     * reads either bundle the same way. Any mode other than PRINT_KEYCODE takes the number path in
     * printLogo.
     */
    public static LogoStoringPrintFragment newInstance(LogoListItemData item, int mode) {
        LogoStoringPrintFragment fragment = new LogoStoringPrintFragment();

        Bundle args = new Bundle();
        args.putParcelable("key_param_selected_item", item);
        args.putInt(KEY_PARAM_PRINT, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public LogoStoringPrintFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state takes precedence over the creation arguments, so the values written in
        // onSaveInstanceState survive recreation.
        Bundle args = savedInstanceState;
        if (savedInstanceState == null) {
            args = this.getArguments();
        }
        if (args != null) {
            mLogoItem = args.getParcelable("key_param_selected_item");
            mPrintMode = args.getInt(KEY_PARAM_PRINT, PRINT_KEYCODE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_param_selected_item", mLogoItem);
        outState.putInt(KEY_PARAM_PRINT, mPrintMode);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setTitleText(R.string.title_utility_logoStoring_print);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater
                .inflate(R.layout.fragment_utility_logo_storing_print, container,
                        false);
        // 印刷サイズ(拡大)
        mPrintScaleSpinenr = (Spinner) v.findViewById(R.id.logoStoringPrint_spinner_scale);
        // The spinner must be assigned first, because this call sets its adapter.
        initPrintScaleItem();

        // 印刷位置
        mPrintPosSpinner = (Spinner) v.findViewById(R.id.logoStoringPrint_spinner_position);
        CustomAdapter adapter = new CustomAdapter(getActivity(), R.layout.utility_custom_spinner_item);
        mPrintPosSpinner.setAdapter(adapter.createCustomAdapter(getResources()
                .getStringArray(R.array.logoStoring_printAlign)));

        //  印刷ボタンのイベント登録
        mPrintButton = (Button) v.findViewById(R.id.logoStoringPrint_button_print);
        mPrintButton.setOnClickListener(mOnClickPrintBtnListener);

        // Must run before the two edit setups, because their setText calls write mBeginNumber and
        // mEndNumber into the fields.
        initNumber();
        initBeginNumberEdit(v);
        initEndNumberEdit(v);

        // 開始番号、終了番号の入力制御状態
        enablePrintNumberControl(v);
        // お時間に関するメッセージ
        enableTakeSomeTimeMessageControl(v);

        return v;
    }

    private View.OnClickListener mOnClickPrintBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             printLogo();
        }
    };

    /**
     * Completion results are not acted on in either mode.
     */
    private LogoStoringPrint.OnLogoPrintFinishedListener mOnFinishedPrintListener = new LogoStoringPrint.OnLogoPrintFinishedListener() {
        @Override
        public void onFinished(boolean isSuccess) {
        }
    };

    private LogoStoringPrintNumber.OnLogoPrintFinishedListener mOnFinishedFSqCommandPrintListener = new LogoStoringPrintNumber.OnLogoPrintFinishedListener() {
        @Override
        public void onFinished(boolean isSuccess) {
        }
    };


    /**
     * Reads both spinners at click time, so the current selections are the ones used.
     */
    private void printLogo() {

        int stretchType = getPrintStretchType(); // 印刷サイズ

        int position = getPrintPositionType();   // 印刷位置

        if(mPrintMode == PRINT_KEYCODE) {  // キーコード印刷
            LogoStoringPrint logoPrint = new LogoStoringPrint(mLogoItem, stretchType, position);
            logoPrint.setOnLogoPrintListener(mOnFinishedPrintListener);
            logoPrint.printLogo(getActivity());
        } else { // 印刷番号、印刷範囲指定 印刷
            // In number mode begin and end both hold the item's list position; in range mode they
            // hold the last accepted field values.
            LogoStoringPrintNumber printNumber = new LogoStoringPrintNumber(stretchType, position, mBeginNumber, mEndNumber, mPrintMode);
            printNumber.setOnLogoPrintListener(mOnFinishedFSqCommandPrintListener);
            printNumber.printLogo(getActivity());

        }

    }

    /**
     * Matches the selected text rather than its index, because initPrintScaleItem may leave out
     * scales the printer lacks. For example, with only the 1_1 and 2_2 entries offered, index 1
     * holds the 2_2 text and maps to PRINT_STRETCH_DOUBLE_XY (3). Text matching none of the four
     * strings stays PRINT_STRETCH_NO.
     */
    private int getPrintStretchType() {
        // 印刷サイズ取得
        int printStretchType =  PRINT_STRETCH_NO; // 印刷画像拡大タイプ
        String spinerPrintValue = (String) mPrintScaleSpinenr.getSelectedItem();
        Context context = getActivity();
        if (spinerPrintValue.equals(context.getString(R.string.LG_Scaling_1_1))) {
            printStretchType = PRINT_STRETCH_NO;
        } else if (spinerPrintValue.equals(context.getString(R.string.LG_Scaling_2_1))) {
            printStretchType = PRINT_STRETCH_DOUBLE_X;
        } else if (spinerPrintValue.equals(context.getString(R.string.LG_Scaling_1_2))) {
            printStretchType = PRINT_STRETCH_DOUBLE_Y;
        } else if (spinerPrintValue.equals(context.getString(R.string.LG_Scaling_2_2))) {
            printStretchType = PRINT_STRETCH_DOUBLE_XY;
        }

        return printStretchType;
    }

    /**
     * Same text-matching approach as for scaling; a selection matching none of the three strings
     * falls back to PRINT_POSITION_LEFT.
     */
    private int getPrintPositionType() {
        // 印刷位置
        int printPositionType = PRINT_POSITION_LEFT; // 印刷開始位置
        String spinerPosValue = (String) mPrintPosSpinner.getSelectedItem();
        Context context = getActivity();
        if (spinerPosValue.equals(context.getString(R.string.LG_Alignment_Left))) {
            printPositionType = PRINT_POSITION_LEFT;
        } else if (spinerPosValue.equals(context.getString(R.string.LG_Alignment_Center))) {
            printPositionType = PRINT_POSITION_CENTER;
        } else if (spinerPosValue.equals(context.getString(R.string.LG_Alignment_Right))) {
            printPositionType = PRINT_POSITION_RIGHT;
        }

        return printPositionType;
    }


    private void initPrintScaleItem() {

        //プリンター種別を取得する
        Context context = getActivity();
        PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(context);
        HashMap<String, PrinterDependentInfoData> printerDependentInfoMap = PrinterDependentInfoFactory.getInfo(context);
        // Looks up the saved printer's entry by name; its four flags then decide which scale
        // entries appear and in what order.
        PrinterDependentInfoData printerDependentInfoData = printerDependentInfoMap.get(printerInfo.getPrinterName());

        //拡大・縮小のプルダウンに設定値を設定する
        ArrayAdapter<String> adapterPrinter = new ArrayAdapter<>(context, R.layout.utility_custom_spinner_item);
        adapterPrinter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if      ( printerDependentInfoData.isLogoPrintScaleDefault() )  {adapterPrinter.add(this.getString(R.string.LG_Scaling_1_1)); }
        if      ( printerDependentInfoData.isLogoPrintScaleDudbleX() )  {adapterPrinter.add(this.getString(R.string.LG_Scaling_2_1)); }
        if      ( printerDependentInfoData.isLogoPrintScaleDudbleY() )  {adapterPrinter.add(this.getString(R.string.LG_Scaling_1_2)); }
        if      ( printerDependentInfoData.isLogoPrintScaleDudbleXY() ) {adapterPrinter.add(this.getString(R.string.LG_Scaling_2_2)); }

        mPrintScaleSpinenr.setAdapter(adapterPrinter);
    }

    /**
     * Outside range mode the number fields are hidden but still created, so their values and
     * checks still decide whether printing is enabled.
     */
    private void enablePrintNumberControl(View v){
        if(mPrintMode != PRINT_RANGENUMBER) {
            LinearLayout layoutEditNumber = (LinearLayout)v.findViewById(R.id.logoStoringPrint_layout_EditNumber);
            layoutEditNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both numbers to the item's position in the unregistered list, counted from 1, or to 1
     * outside number mode.
     */
    private void initNumber() {
        if(mPrintMode == PRINT_NUMBER ) {
            int number = 0;
            if ( mLogoItem != null ) {
                LogoListManager manager = LogoListManager.getInstance();
                // For example, an item at index 2 gives 3 for both numbers; with no item, both
                // become 0.
                number = manager.getUnRegisterdLogoListIndex(mLogoItem) + 1;
            }

            mBeginNumber = number ;
            mEndNumber = number ;
        } else {
            mBeginNumber = 1;
            mEndNumber = 1;
        }
    }

    private void initBeginNumberEdit(View v) {

        // フィルタを設定
        InputFilter[] filters = new InputFilter[1];
        LogoStoringInputFilter inputFilter = new LogoStoringInputFilter();
        LogoStoringInputWatcher watcher = new LogoStoringInputWatcher(new LogoStoringInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String inputString, int inputResult) {
                // A result of 0 accepts the text and stores it as the begin number. Any other
                // result keeps the previous number but disables printing.
                mErrBeginNumberValue = false;
                if(inputResult == 0) {
                    mErrBeginNumberValue = true;
                    mBeginNumber = Integer.parseInt(inputString);
                } else {
                    mErrBeginNumberValue = false;
                }

                enablePrintButton();
            }
        });
        watcher.setFilter(1);
        inputFilter.setFilter(101);
        // The filter takes its length limit from the watcher, so both apply the same maximum
        // length to the field.
        inputFilter.setTextLength(watcher.getMaxtLength());

        filters[0] = inputFilter;

        mEdtBeginNumber = (EditText)v.findViewById(R.id.logoStoringPrint_Edt_BeginNumber);
        mEdtBeginNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // フォーカスが外れたらキーボードを隠す
                InputMethodManager inputMethodManager = (InputMethodManager) v
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard only when the field loses focus.
                if(!hasFocus){
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        mEdtBeginNumber.setFilters(filters);
        // The watcher is added before the initial text is set, so the starting value goes through
        // the same check as typed input.
        mEdtBeginNumber.addTextChangedListener(watcher);
        mEdtBeginNumber.setText(Integer.toString(mBeginNumber));
    }

    private void initEndNumberEdit(View v) {

        // フィルタを設定
        InputFilter[] filters = new InputFilter[1];
        LogoStoringInputFilter inputFilter = new LogoStoringInputFilter();
        LogoStoringInputWatcher watcher = new LogoStoringInputWatcher(new LogoStoringInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String inputString, int inputResult) {
                mErrEndNumberValue = false;
                if(inputResult == 0) {
                    mErrEndNumberValue = true;
                    // A result of 0 accepts the text and stores it as the end number; any other
                    // result keeps the previous number but disables printing.
                    mEndNumber = Integer.parseInt(inputString);
                } else {
                    mErrEndNumberValue = false;
                }

                enablePrintButton();

            }
        });
        watcher.setFilter(1);
        inputFilter.setFilter(101);
        // Same shared length limit as the begin field.
        inputFilter.setTextLength(watcher.getMaxtLength());

        filters[0] = inputFilter;

        mEdtEndNumber = (EditText)v.findViewById(R.id.logoStoringPrint_Edt_EndNumber);
        mEdtEndNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // フォーカスが外れたらキーボードを隠す
                InputMethodManager inputMethodManager = (InputMethodManager) v
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if(!hasFocus){
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        mEdtEndNumber.setFilters(filters);
        mEdtEndNumber.addTextChangedListener(watcher);
        // As with the begin field, the initial value is written after the watcher is attached.
        mEdtEndNumber.setText(Integer.toString(mEndNumber));
    }

    private void enablePrintButton() {

        // Printing requires both fields to be accepted, whatever the print mode.
        if (mErrBeginNumberValue && mErrEndNumberValue) {
            mPrintButton.setEnabled(true);
        } else {
            mPrintButton.setEnabled(false);
        }

    }

    private void enableTakeSomeTimeMessageControl(View v) {
        TextView text = (TextView)v.findViewById(R.id.logoStoringPrint_text_take_some_time);
        // The message stays visible for logos that are not yet stored and is hidden for logos
        // already stored in the printer.
        if (mLogoItem.isStored()) {
            // 登録済みロゴの場合は「お時間...」のメッセージを表示しない。
            text.setVisibility(View.GONE);
        }
    }

}
