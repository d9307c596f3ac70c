/*
 * Shows the logo print screen with a scale spinner, an alignment spinner, optional begin and end
 * number fields and a print button, and starts the matching print job when the button is pressed.
 * onCreate takes the print mode and selected logo item from the saved state or the arguments;
 * onCreateView builds the spinners, sets the starting numbers from the mode, wires the number
 * fields to watchers that update the numbers and the button state, and hides the controls the mode
 * or item does not need. On press, printLogo turns the spinner labels into type codes and hands
 * them to LogoStoringPrint in key-code mode or to LogoStoringPrintNumber in the other modes.
 */
package com.epson.tmutility.printerSettings.logostoring;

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

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.printerSettings.menuLayout.CustomAdapter;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;
import com.epson.tmutility.printerdependent.PrinterDependentInfoFactory;

/**
 * ユーザー定義ロゴの印刷画面を表すクラス
 * 
 */
public class LogoStoringPrintFragment extends LogoStoringBaseFragment {
    /** 印刷 フラグのためのキー */
    private static final String         KEY_PARAM_PRINT  = "key_param_print";
    /** 印刷位置 タイプ */
    /** 左 */
    private static final int            PRINT_POSITION_LEFT = 0;
    /** 中央 */
    private static final int            PRINT_POSITION_CENTER = 1;
    /** 右 */
    private static final int            PRINT_POSITION_RIGHT = 2;
    /** 印刷スケール タイプ */
    /** 無し */
    private static final int            PRINT_STRETCH_NO = 0;
    /** 横2倍 */
    private static final int            PRINT_STRETCH_DOUBLE_X = 1;
    /** 縦2倍 */
    private static final int            PRINT_STRETCH_DOUBLE_Y = 2;
    /** 縦横2倍 */
    private static final int            PRINT_STRETCH_DOUBLE_XY = 3;
    
    /** キーコードを指定して印刷 フラグ */
    public static final int             PRINT_KEYCODE = 0;
    /** 登録順番を指定して印刷 フラグ */
    public static final int             PRINT_NUMBER = 1;
    /** ファンクションＭのレンジ印刷 フラグ */
    public static final int             PRINT_RANGENUMBER = 2;

    /** 印刷モード */
    private int                          mPrintMode   = PRINT_KEYCODE;
    /** 印刷するロゴの開始番号 */
    private int                          mBeginNumber = 1;
    /** 印刷するロゴの終了番号 */
    private int                          mEndNumber   = 1;
    /** 印刷スケール指定Spineerボックス */
    private Spinner                      mPrintScaleSpinenr;
    /** 印刷位置指定Spineerボックス */
    private Spinner                      mPrintPosSpinner;
    /** 印刷ボタン */
    private Button                       mPrintButton = null;
    /** 開始番号入力領域 **/
    private EditText                     mEdtBeginNumber = null;
    /** 終了番号入力領域 **/
    private EditText                     mEdtEndNumber = null;
    /** 開始番号入力値エラーフラグ **/
    private boolean                      mErrBeginNumberValue = false;
    /** 終了番号入力値エラーフラグ **/
    private boolean                      mErrEndNumberValue = false;


    /** 選択されたロゴリストアイテム */
    private LogoListItemData             mLogoItem;

    /**
     * Builds the fragment with its inputs packed into the arguments, where onCreate reads them
     * back.
     */
    public static LogoStoringPrintFragment newInstance(LogoListItemData logoItem, int printMode) {

        LogoStoringPrintFragment fragment = new LogoStoringPrintFragment();
        Bundle arg = new Bundle();
        // This literal key must match the one read in onCreate, since it is written without a
        // constant.
        arg.putParcelable("key_param_selected_item", logoItem);
        arg.putInt(KEY_PARAM_PRINT, printMode);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * 受信画面からComponent(Activity)呼び出されるリスナの登録<br>
     */
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// The activity becomes the next-button listener only if it implements that interface;
    	// otherwise no listener is registered here.
    	if (activity instanceof BaseFragment.OnClickNextButtonListener) {
    		super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
    	}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state that holds the print mode takes priority over the arguments. If both are
        // null the fields keep their defaults: no logo item and PRINT_KEYCODE.
        Bundle b = savedInstanceState;
        if (b == null || !b.containsKey(KEY_PARAM_PRINT)) b = getArguments();
        if (b == null) return;
        // Both values are read from the same bundle, so the item and the mode always come together
        // from either the saved state or the arguments.
        mLogoItem = b.getParcelable("key_param_selected_item");
        mPrintMode = b.getInt(KEY_PARAM_PRINT, PRINT_KEYCODE);
    }
    
    @Override
    public void onStart() {
        super.onStart();

        //Activityタイトルを変更
        setTitleText(R.string.title_utility_logoStoring_print);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // While the base class flag isRestartScreen is set, no view is built and none of the
        // fields below are initialised.
        if (isRestartScreen) {
            return null;
        }
        View fragView = inflater.inflate(R.layout.fragment_utility_logo_storing_print,
                container, false);
        // 印刷スケール設定スピナー
        mPrintScaleSpinenr = (Spinner) fragView.findViewById(R.id.logoStoringPrint_spinner_scale);
        // Must follow the findViewById above, because initPrintScaleItem sets its adapter on
        // mPrintScaleSpinenr.
        initPrintScaleItem(); // スピナーアイテムセットアップ

        // 印刷位置設定スピナー
        mPrintPosSpinner = (Spinner) fragView.findViewById(R.id.logoStoringPrint_spinner_position);
        // The alignment spinner gets a fixed list from the resource array, unlike the scale
        // spinner, whose items depend on the printer model.
        CustomAdapter adapter = new CustomAdapter(getActivity(),
                R.layout.utility_custom_spinner_item);
        mPrintPosSpinner.setAdapter(adapter.createCustomAdapter(getResources()
                .getStringArray(R.array.logoStoring_printAlign)));

        // 印刷ボタン
        mPrintButton = (Button) fragView.findViewById(R.id.logoStoringPrint_button_print);
        // The button is looked up before the number fields are set up, because their initial
        // setText fires the watcher callbacks, which call enablePrintButton on it.
        mPrintButton.setOnClickListener(mOnClickPrintBtnListener);

        //番号を初期化
        initNumber();

        // 開始番号
        initBeginNumberEdit(fragView);
        // 終了番号
        initEndNumberEdit(fragView);
        
        //レンジ印刷の指定を非表示にする
        enablePrintNumberControl(fragView);
        
        //印刷に時間がかかる旨の通知を表示する
        enableTakeSomeTimeMessageControl(fragView);

        return fragView;
    }

    /**
     * 印刷ボタンを押したときのリスナ
     */
    private View.OnClickListener mOnClickPrintBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 印刷開始
            printLogo();
        }
    };
    
    /**
     * ロゴを印刷する
     */
    private void printLogo() {
        // Both types are read from the spinners at the moment of the press, not when the screen
        // was built.
        int stretchType = getPrintStretchType();
        int position = getPrintPositionType();
        // Only key-code mode prints the selected item itself; PRINT_NUMBER, PRINT_RANGENUMBER and
        // any other mode value go through the numbered path.
        if (mPrintMode == PRINT_KEYCODE) {
            LogoStoringPrint print = new LogoStoringPrint(
                    mLogoItem, stretchType, position);

            print.setOnLogoPrintListener(mOnFinishedPrintListener);
            print.printLogo(getActivity());
        } else {
            // The numbered path takes the current begin and end numbers as they are; ordering them
            // is left to LogoStoringPrintNumber.
            LogoStoringPrintNumber print = new LogoStoringPrintNumber(stretchType,
                    position, mBeginNumber, mEndNumber, mPrintMode);
            print.setOnLogoPrintListener(mOnFinishedFSqCommandPrintListener);
            print.printLogo(getActivity());
        }
    }

    /**
     * スピナーで選択されている印刷スケールタイプを取得する
     * 
     * @return 印刷スケールタイプ
     * 		0:縦横共に1倍
     * 		1:横2倍
     * 		2:縦2倍
     * 		3:縦横2倍
     */
    private int getPrintStretchType() {
        // The type is found by comparing the selected label with the resource strings, since
        // initPrintScaleItem adds only the scales the printer supports and positions in the list
        // vary; for example a list of only 1:1 and 2:2 puts 2:2 at position 1 but maps it to 3
        // here.
        int positionType = PRINT_STRETCH_NO;
        String scale
                = (String) mPrintScaleSpinenr.getSelectedItem();
        // A label matching none of the four strings leaves the result at PRINT_STRETCH_NO.
        if (!scale.equals(getActivity()
                .getString(R.string.LG_Scaling_1_1))) {
            if (scale.equals(getActivity
                    ().getString(R.string.LG_Scaling_2_1))) {
                positionType = PRINT_STRETCH_DOUBLE_X;
            } else if (scale.equals(getActivity
                    ().getString(R.string.LG_Scaling_1_2))) {
                positionType = PRINT_STRETCH_DOUBLE_Y;
            } else if (scale.equals(getActivity
                    ().getString(R.string.LG_Scaling_2_2))) {
                positionType = PRINT_STRETCH_DOUBLE_XY;
            }
        }
        return positionType;
    }

    /**
     * スピナーで選択されている印刷位置タイプを取得する
     * 
     * @return 印刷位置タイプ
     * 0:左
     * 1:中央
     * 2:右
     */
    private int getPrintPositionType() {
        // Same label matching as the scale spinner: Left or any unmatched label gives 0, Center
        // gives 1 and Right gives 2.
        int positionType = PRINT_POSITION_LEFT;
        String scale
                = (String) mPrintPosSpinner.getSelectedItem();
        if (!scale.equals(getActivity().getString(R.string.LG_Alignment_Left))) {
            if (scale.equals(getActivity().getString(R.string.LG_Alignment_Center))) {
                positionType = PRINT_POSITION_CENTER;
            } else if (scale.equals(getActivity().getString(R.string.LG_Alignment_Right))) {
                positionType = PRINT_POSITION_RIGHT;
            }
        }
        return positionType;
    }
    
    /**
     * 印刷スケールのスピナーのアイテムを初期化する
     */
    private void initPrintScaleItem() {
        Activity context = getActivity();
        // The saved printer's name selects the model-dependent data that decides which scale items
        // are offered.
        PrinterInfo pi = AppPrefs.loadPrinterInfo(context);
        String model = pi.getPrinterName();
        PrinterDependentInfoData pdi;
        pdi = PrinterDependentInfoFactory.getInfo(context, model);
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
        		R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Each scale is added only if the model supports it, in the fixed order 1:1, 2:1, 1:2,
        // 2:2; a model supporting none leaves the spinner empty.
        if (pdi.isLogoPrintScaleDefault()) {
            adapter.add(getString(R.string.LG_Scaling_1_1));
        }
        if (pdi.isLogoPrintScaleDudbleX()) {
            adapter.add(getString(R.string.LG_Scaling_2_1));
        }
        if (pdi.isLogoPrintScaleDudbleY()) {
            adapter.add(getString(R.string.LG_Scaling_1_2));
        }
        if (pdi.isLogoPrintScaleDudbleXY()) {
            adapter.add(getString(R.string.LG_Scaling_2_2));
        }
        mPrintScaleSpinenr.setAdapter(adapter);
    }
    
    /**
     * レンジ指定の表示状態を決める
     * @param parent 親Viewオブジェクト
     */
    private void enablePrintNumberControl(View parent) {
        //レンジ指定
        if (mPrintMode != PRINT_RANGENUMBER) {
            // The number fields are shown only in range mode and are hidden otherwise.
            LinearLayout linearLayout = (LinearLayout) parent
                    .findViewById(R.id.logoStoringPrint_layout_EditNumber);
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 番号の初期化を行う。
     */
    private void initNumber() {
        // In PRINT_NUMBER mode both numbers start at the item's index in the unregistered list
        // plus one, so index 0 gives 1 and index 4 gives 5; with no item both become 0, and other
        // modes start both at 1.
        if (mPrintMode == PRINT_NUMBER) {
            int index = 0;
            if (mLogoItem != null) {
                index = LogoListManager.getInstance().getUnRegisterdLogoListIndex(mLogoItem) + 1;
            }
            mBeginNumber = index;
            mEndNumber = index;
        } else {
            mBeginNumber = 1;
            mEndNumber = 1;
        }
    }
    
    /**
     * 開始番号をセットする。
     * @param parent 親ビュー。
     */
    private void initBeginNumberEdit(View parent) {
        //フィルター準備
        InputFilter[] inputFilter = new InputFilter[1];
        // A fresh filter and watcher pair is made for each field, so the begin and end fields do
        // not share state.
        LogoStoringInputFilter lFilter = new LogoStoringInputFilter();
        LogoStoringInputWatcher lTextWatcher = new LogoStoringInputWatcher(
                new LogoStoringInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String strText, int len) {
                        // The flag is reset first; when the watcher reports len 0 the flag becomes
                        // true and strText is parsed into mBeginNumber, and for any other len the
                        // number keeps its old value.
                        mErrBeginNumberValue = false;
                        if (len == 0) {
                            mErrBeginNumberValue = true;
                            mBeginNumber = Integer.parseInt(strText);
                        } else {
                            mErrBeginNumberValue = false;
                        }
                        enablePrintButton();
                    }
                }
            );
            // The watcher's maximum length is passed on to the input filter, so both limit the
            // field to the same number of characters.
            lTextWatcher.setFilter(1);
            lFilter.setFilter(101);
            lFilter.setTextLength(lTextWatcher.getMaxtLength());
            inputFilter[0] = lFilter;
            
            mEdtBeginNumber = (EditText) parent.findViewById(R.id.logoStoringPrint_Edt_BeginNumber);
            mEdtBeginNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus hides the soft keyboard; gaining focus leaves it as it is.
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!hasFocus) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });

            // The filter and watcher are attached before setText, so the initial number shown also
            // passes through the watcher callback.
            mEdtBeginNumber.setFilters(inputFilter);
            mEdtBeginNumber.addTextChangedListener(lTextWatcher);
            // Shows the value chosen by initNumber, which therefore has to run before this method.
            mEdtBeginNumber.setText(Integer.toString(mBeginNumber));
    }

    /**
     * 終了番号をセットする。
     * @param parent 親ビュー。
     */
    private void initEndNumberEdit(View parent) {
        //フィルター準備
        InputFilter[] inputFilter = new InputFilter[1];
        LogoStoringInputFilter lFilter = new LogoStoringInputFilter();
        LogoStoringInputWatcher lTextWatcher = new LogoStoringInputWatcher(
                new LogoStoringInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String strText, int len) {
                        // Mirrors the begin-number callback: len 0 sets the flag true and parses
                        // strText into mEndNumber, and any other len leaves the number unchanged
                        // with the flag false.
                        mErrEndNumberValue = false;
                        if (len == 0) {
                            mErrEndNumberValue = true;
                            mEndNumber = Integer.parseInt(strText);
                        } else {
                            mErrEndNumberValue = false;
                        }
                        enablePrintButton();
                    }
                }
            );
            lTextWatcher.setFilter(1);
            lFilter.setFilter(101);
            lFilter.setTextLength(lTextWatcher.getMaxtLength());
            inputFilter[0] = lFilter;
            
            // Set up exactly as the begin field, with the same filter and watcher settings.
            mEdtEndNumber = (EditText) parent.findViewById(R.id.logoStoringPrint_Edt_EndNumber);
            mEdtEndNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!hasFocus) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });

            mEdtEndNumber.setFilters(inputFilter);
            mEdtEndNumber.addTextChangedListener(lTextWatcher);
            // Shows the value set by initNumber and fires the end watcher once during view
            // creation.
            mEdtEndNumber.setText(Integer.toString(mEndNumber));
    }
    
    private void enablePrintButton() {
        // The button is enabled only while both flags are true, that is, while both watchers last
        // reported len 0; this runs from each callback, including the ones fired by the initial
        // setText calls.
        if (mErrBeginNumberValue && mErrEndNumberValue) {
            mPrintButton.setEnabled(true);
        } else {
            mPrintButton.setEnabled(false);
        }
    }
    
    /**
     * 印刷に時間がかかる旨の通知を表示する。
     * @param fragView 親ビュー。
     */
    private void enableTakeSomeTimeMessageControl(View fragView) {
        TextView takeSomeTime =(TextView) fragView.findViewById(R.id.logoStoringPrint_text_take_some_time);
        //登録済みなら非表示にする
        if (mLogoItem != null && true == mLogoItem.isStored()) {
            takeSomeTime.setVisibility(View.GONE);
        }
    }
    
    /**
     * ロゴ印刷完了時のリスナ
     */
    private LogoStoringPrint.OnLogoPrintFinishedListener mOnFinishedPrintListener = new LogoStoringPrint.OnLogoPrintFinishedListener() {
        @Override
        public void onFinished(boolean isSuccess) {
        }
        
    };

    /**
     * ファンクションＭコマンドでのロゴ印刷コマンド完了時のリスナ
     */
    private LogoStoringPrintNumber.OnLogoPrintFinishedListener mOnFinishedFSqCommandPrintListener 
            = new LogoStoringPrintNumber.OnLogoPrintFinishedListener() {
        @Override
        public void onFinished(boolean isSuccess) {
        }
    };
    
}
