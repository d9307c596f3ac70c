/*
 * Shows the edit screen for one logo: an existing item in edit mode, or a newly picked image in
 * add mode, where the user sets resize width, color, halftone, brightness and density. onCreate
 * takes the item and mode from saved state or arguments. onCreateView reads the edit capabilities
 * and the protocol flag from the application's printer setting store, builds the controls, loads
 * the item's values, then pushes those values back into the controls. Each available color keeps
 * its own EditLogoInfo in mEditInfoList, and the control listeners write into whichever entry
 * mCurrentEditInfo points at. Buttons report an ACTION_* code to the container through the
 * next-button listener; the compatibility-protocol OK path updates LogoListManager itself and then
 * reports cancel.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.TMLogoImage;
import com.epson.tmutility.TMLogoImageException;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.data.CustomizeValueSettingData;
import com.epson.tmutility.data.LogoSettingData;
import com.epson.tmutility.data.NvgParam;
import com.epson.tmutility.data.PrinterInformationData;
import com.epson.tmutility.data.SettingItem;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.util.AccessStorageImage;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.NumericInputFilter;
import com.epson.tmutility.validation.NumericInputWatcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ロゴ保存画面・編集フラグメント
 * 編集の場合：表示・編集・削除・プリント・保存
 * 追加の場合：表示・編集・保存
 */

public class LogoStoringEditFragment extends LogoStoringBaseFragment implements RadioGroup.OnCheckedChangeListener{

    // アクションとして通知する情報
    public static final int ACTION_CANCEL=0 ;   // キャンセルボタン押下
    public static final int ACTION_DELETE=1 ;   // 削除ボタン押下
    public static final int ACTION_PRINT=2 ;    // プリントボタン押下
    /**
     * Stored with setAction just before the container's listener is called; ACTION_OK is sent only
     * from the extended-protocol OK path, because the compatibility path reports ACTION_CANCEL
     * instead.
     */
    public static final int ACTION_OK = 3;      // OKボタン押下

    // 表示モード
    public static final int MODE_EDIT = 0;		// "ロゴ編集"から遷移
    /**
     * Add mode hides the delete button, gives the item new key codes on OK and replaces the screen
     * explanation text.
     */
    public static final int MODE_ADD = 1;	   	// "画像から追加"から遷移

    /**
     * Set in onAttach; used later as the context for the input method service and for the resize
     * message box.
     */
    private Activity mActivity=null;            // 生成元のアクティビティ

    /**
     * Key for the display mode in both the argument bundle and the saved-state bundle that
     * onCreate reads.
     */
    private final static String KEY_PARAM_MODE="key_param_mode";

    private View mView=null;

    /**
     * The resize bar, checkbox and edit box are assigned only by initResize when resizing is
     * offered, so they stay null otherwise; callers check mChkResize or mEdtResize before touching
     * them.
     */
    private SeekBar mSekResize=null;
    private CheckBox mChkResize=null;
    private EditText mEdtResize=null;
    private Spinner mSpnHalftone=null;
    private SeekBar mSekBrightness=null;
    private SeekBar mSekDensity=null;


    //  スピナーに設定するハーフトーン文字列
    ArrayAdapter<String> mAdapterHalftone = null;

    // ロゴ設定データ
    private LogoSettingData.EditSettingInfo mEditSettingInfo=null ;	//    ロゴ編集設定値
    /**
     * 0 for monochrome, 1 for multitone; used as the key into both color maps and as the row into
     * BrightnessRange and DensityRange.
     */
    private int mColor=0 ;						                        //    色
    /**
     * Position i in the halftone spinner maps to mHalftoneList.get(i); for example, if only
     * dithering and error diffusion are offered the list is [1, 2], so spinner position 0 means
     * halftone 1.
     */
    private ArrayList<Integer> mHalftoneList=null; 	//ハーフトーンのスピナーのIDと設定値の対応付け用
    /**
     * Upper bound for the resize width, taken from ResizeImage; the bar runs 0..mResizeMax-1
     * because bar position 0 stands for width 1.
     */
    private int mResizeMax=0 ;						                    //    拡大・縮小の最大値
    /**
     * Defaults to MODE_EDIT (0) when no bundle supplies a mode.
     */
    private int mDispMode ;									            //    画面表示モード （編集＝0:MODE_EDIT / 追加=1:MODE_ADD）

    /**
     * Holds an entry only for colors whose settings are non-null, so a missing key means that
     * color offers no edit controls.
     */
    private HashMap<Integer,LogoSettingData.EditSettingInfo.EditInfo> mColorControl = null ;	// カラーの設定コントロール         （キー＝色　値＝その色で有効なコントロール）
    /**
     * One EditLogoInfo per available color, so values chosen for one color are kept when the user
     * switches to the other and back.
     */
    private HashMap<Integer,LogoListItemData.EditLogoInfo> mEditInfoList = null ;	            // カラーの設定情報保持             （キー＝色　値＝その色の情報）
    /**
     * The entry the listeners write into; on OK its resize is filled in and it is stored in the
     * item.
     */
    private LogoListItemData.EditLogoInfo mCurrentEditInfo = null ;	                            // 表示中のカラーの編集情報保持

    // その他設定データ
    private int mCurrentResizeSize = 0 ;	                            // リサイズ幅
    /**
     * Built in setResizeSetting from the dpi, the print area and the original file path; supplies
     * the maximum width and the resized bitmap whose dimensions set the stored data size.
     */
    private ResizeImage mResizeImage=null ;			                    // リサイズモジュール
    /**
     * Skip-once flag shared by the resize, brightness and density bars: whichever bar listener
     * fires next clears it without acting. It is set by the edit-box watcher and by the brightness
     * and density resets.
     */
    private boolean mEditingResize=false ; 			                    // [真]表示中のリサイズ幅変更中
    /**
     * true selects the extended protocol, false the compatibility protocol; it decides which
     * buttons and explanations show, how the data size is computed and which OK path runs.
     */
    private boolean mEnableGSLCommand = true ;

    /**
     * Row is mColor, column is ID_Min or ID_Max; bar progress equals value minus min, so
     * monochrome brightness 3 sits at progress 2 on a bar whose max is 4.
     */
    private final static int BrightnessRange[][] =
            { {1,5},
                    {1,5} };	// 明るさの設定値の範囲     （0:モノクロ　1:マルチトーン）
    /**
     * For multitone the bar max is 14 - 1 = 13, and progress 5 becomes density 6.
     */
    private final static int DensityRange[][] =
            {{1,15},
                    {1,14}};	// 濃さの設定値の範囲       （0:モノクロ　1:マルチトーン）

    // ロゴコントロールコマンドサイズ
    private final static int LOGO_CONTROL_DATA_SIZE = 24;
    // ロゴコントロールコマンドサイズ。データサイズが奇数の場合
    private final static int LOGO_CONTROL_DATA_SIZE_ODD = 32;
    // ロゴコントロールコマンドサイズ。データサイズが偶数の場合
    private final static int LOGO_CONTROL_DATA_SIZE_EVEN = 33;
    // ロゴコントロールコマンドサイズ。互換性プロトコルの場合のサイズ
    private final static int LOGO_CONTROL_FSQ_DATA_SIZE = 4;

    private final static int ID_Min = 0;				            // 設定値範囲の最小値のインデックス
    private final static int ID_Max = 1;				            // 設定値範囲の最大値のインデックス

    /**
     * ボタンのクリックリスナー
     */

    private View.OnClickListener mOKButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds the final item: the storage size the logo needs, the current edit values and,
            // in add mode, fresh key codes, then hands it off according to the protocol.
            LogoListItemData data = getLogoListItemData();

            // ロゴのリサイズの値を取得
            int nResize=0 ;
            // Without the checkbox, or with it unchecked, nResize stays 0, and that 0 is both
            // passed to getResizeImage and stored as the item's resize.
            if (mChkResize != null && mChkResize.isChecked()) {
                nResize = mCurrentResizeSize;
            }

            // データサイズを設定
            final Bitmap bmpResize = mResizeImage.getResizeImage(nResize) ;
            int nDataSize = 0;
            // 拡張プロトコル
            if(mEnableGSLCommand){
                try {
                    // Extended protocol: image size in MONO_TMT mode plus the control size from
                    // getControlDataSize; for example 1000 image bytes plus the default 24 gives
                    // 1024. If the call throws, nDataSize stays 0 and only the control size is
                    // added.
                    nDataSize = TMLogoImage.getRequiredLogoDataSize(TMLogoImage.LogoMode.MONO_TMT, bmpResize.getWidth(), bmpResize.getHeight());
                } catch (TMLogoImageException e) {
                    e.printStackTrace();
                }

                nDataSize += getControlDataSize(nDataSize);
                data.setFileSize(nDataSize);

            }else{
                try {
                    // Compatibility protocol: image size in MONO_TMU mode plus the fixed
                    // LOGO_CONTROL_FSQ_DATA_SIZE; if the call throws, only that fixed size is
                    // stored.
                    nDataSize = TMLogoImage.getRequiredLogoDataSize(TMLogoImage.LogoMode.MONO_TMU, bmpResize.getWidth(), bmpResize.getHeight());
                } catch (TMLogoImageException e) {
                    e.printStackTrace();
                }

                nDataSize += LOGO_CONTROL_FSQ_DATA_SIZE;
                data.setFileSize(nDataSize);
            }

            // The resize is written into the current color's info only here, so the stored value
            // always matches the checkbox state at the moment of OK.
            mCurrentEditInfo.resize = nResize;
            // 編集情報を設定
            data.setEdintLogoInfo(mCurrentEditInfo);

            // KC1とKC2の設定
            if (mDispMode == MODE_ADD) {
                // A new item takes a key pair from getUniqueKeycode, and its list label is built
                // from the same two codes by keycodeToLogoStr.
                LogoListManager logoListManager = LogoListManager.getInstance() ;
                NvgParam nvgParam = logoListManager.getUniqueKeycode() ;

                data.setKc1(nvgParam.getByKC1());
                data.setKc2(nvgParam.getByKC2());

                String strKC = LogoStoringUtil.keycodeToLogoStr(nvgParam.getByKC1(), nvgParam.getByKC2());
                data.setListItemStr(strKC);

                // With auto settings enabled, the new logo is added to the unregistered list here
                // on the extended protocol; onClickOKButton adds it on the compatibility protocol.
                if (mEnableGSLCommand && logoListManager.isEnableAutoSettings()) {
                    logoListManager.addUnRegisterdLogo(data);
                }
            }

            // The extended protocol passes the item to the container with ACTION_OK; the
            // compatibility protocol updates the list here and then reports ACTION_CANCEL.
            if (mEnableGSLCommand) {
                // 拡張プロトコルの場合
                onClickNextButton(data);
            }else{
                // 互換性プロトコルの場合
                onClickOKButton(data);
            }
        }
    };

    private View.OnClickListener mDeleteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // リスト削除のため、確認メッセージを出す

            String title = getString(R.string.LG_Message_Confirm_Delete_Logo);

            // Nothing is removed unless the user answers Yes; No simply closes the dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(LogoStoringEditFragment.this.getActivity());
            alertDialog.setMessage(title);

            alertDialog.setPositiveButton(R.string.dialog_message_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Yes removes the shown item from the unregistered list; on the compatibility
                    // protocol the list is also updated straight away, and ACTION_DELETE is then
                    // reported.
                    LogoListManager logoListManager = LogoListManager.getInstance() ;
                    LogoListItemData logoListItemData = getLogoListItemData();
                    logoListManager.removeUnRegisterdLogo(logoListItemData) ;
                    //互換性プロトコルの場合、現在のリストを更新する。
                    if(!mEnableGSLCommand){
                        logoListManager.updateUnRegisterdLogoList(false);
                    }
                    onClickDeleteButton();

                }
            });

            alertDialog.setNegativeButton(R.string.dialog_message_no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ダイアログが開く前の状態に戻るだけなので何もしない。
                }

            });
            alertDialog.create().show();
        }

    };

    // "プリント"ボタン押下のリスナー
    private View.OnClickListener mPrintButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // メインアクティビティ（ロゴ保存画面のコンテナ）に"プリント"ボタンを押下を通知
            onClickPrintButton();
        }
    };


    /**
     * フラグメントのライフサイクル
     */

    // フラグメント生成直後の処理依頼のイベント（activityとの関連付け）
    @Override
    public void onAttach(Activity activity) {
        // Only a container that implements OnClickNextButtonListener gets registered here; without
        // one, no listener is set by this method and the button helpers skip notifying.
        super.onAttach(activity);

        // Container Activityを記憶しておく。
        mActivity = activity ;

        // 継承元の情報をセット
        if( activity instanceof BaseFragment.OnClickNextButtonListener ){
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)activity);
        }
    }

    /**
     * フラグメントの生成
     */
    public static LogoStoringEditFragment newInstance(LogoListItemData data, int mode) {

        // フラグメントの生成
        LogoStoringEditFragment fragment = new LogoStoringEditFragment();

        // 引数のセット
        Bundle args = new Bundle();
        // This literal key must match the one read back in onCreate.
        args.putParcelable("key_param_selected_item", data);
        args.putInt(KEY_PARAM_MODE,mode) ;
        fragment.setArguments(args);

        // フラグメントを返す
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = null ;

        // Saved state takes priority over the arguments; with neither present, no item is set and
        // mDispMode keeps its default MODE_EDIT.
        if(savedInstanceState != null){
            args = savedInstanceState ;
        }else{
            args = getArguments() ;
        }

        if(args != null) {
            LogoListItemData selectedItem = args.getParcelable("key_param_selected_item");

            // A missing item is replaced by an empty one, so getLogoListItemData is non-null for
            // the rest of the screen.
            if (selectedItem == null) {
                selectedItem = new LogoListItemData();
            }

            super.setLogoListItemData(selectedItem);

            mDispMode = args.getInt(KEY_PARAM_MODE, MODE_EDIT);
        }
    }

    /**
     * Viewの生成
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // When the base class flags a screen restart, no view is built and none of the fields
        // below are initialized.
        if(isRestartScreen){
            return null;
        }

        // ロゴ編集設定値を保持
        LogoSettingData logoSettingData = ((TMUtilityApplication)getActivity().getApplication()).getPrinterSettingStore().getLogoSettingData();
        // Capabilities and the protocol flag are read each time the view is created, before any
        // control is built from them.
        mEditSettingInfo = logoSettingData.getEditSettingInfo() ;
        mEnableGSLCommand = logoSettingData.getEnableGSLCommand();

        // Fragment UIを生成します。
        mView = inflater.inflate(R.layout.fragment_utility_logo_storing_edit, container, false);

        // ロゴ編集設定値からレイアウト構築
        TextView filenameText = (TextView)mView.findViewById(R.id.logoStroing_edit_filename_text);
        // Shows the file name taken from the stored URI, or the raw stored path when that name
        // comes back empty.
        String fileName = getLogoListItemData().getOrgFullPathName();
        String fitttledFileName = AccessStorageImage.Companion.getFileName(Uri.parse(fileName));
        if(fitttledFileName.isEmpty()) {
            filenameText.setText(fileName);
        }else{
            filenameText.setText(fitttledFileName);
        }
        initScreenExplanation() ;

        // Add mode replaces the main explanation text.
        if (mDispMode == MODE_ADD) {
            TextView mtvwExplanationScreen = (TextView) mView.findViewById(R.id.logoStroing_edit_logo_screen_explanation);
            mtvwExplanationScreen.setText(getString(R.string.LG_Add_Logo_Screen_Explanation));
        }

        Button btnOK = (Button)mView.findViewById(R.id.logoStoringEdit_button_ok);
        btnOK.setOnClickListener(mOKButtonClickListener);

        Button btnCancel = (Button)mView.findViewById(R.id.logoStoringEdit_button_cancel);
        btnCancel.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickCancelButton();
                    }
                });

        Button btnDelete = (Button)mView.findViewById(R.id.logoStoringEdit_button_delete);
        // The delete button is only hidden in add mode; its listener is still attached.
        if(mDispMode == MODE_ADD){
            btnDelete.setVisibility(View.GONE);
        }
        // 削除
        btnDelete.setOnClickListener(mDeleteButtonClickListener);

        // プリント
        Button btnPrint = (Button)mView.findViewById(R.id.logoStoringEdit_button_print);
        btnPrint.setOnClickListener(mPrintButtonClickListener);

        //プロトコルによってボタンの数を変化させる。
        if(!mEnableGSLCommand){
            btnPrint.setVisibility(View.GONE);
            if(mDispMode == MODE_EDIT){
                btnOK.setVisibility(View.GONE);
            }
        }

        // Order matters: initLogoEditControl creates the color maps, the halftone list and the
        // resize module, initEditInfo needs mEditInfoList, and the enable and reset steps below
        // need both.
        initLogoEditControl() ;
        initEditInfo() ;

        // A stored resize of 0 means none: if resizing is unavailable or isResize is false, the
        // width becomes the module's maximum and the box stays unchecked; otherwise the message is
        // shown and the width becomes mResizeMax, checked. A non-zero stored width is simply shown
        // as checked.
        boolean bChecked = false ;
        if (mCurrentResizeSize == 0) {
            if (mChkResize == null || mResizeImage.isResize() == false) {
                mCurrentResizeSize = mResizeImage.getResizeMax();
            } else {
                msgEnableResize();
                mCurrentResizeSize = mResizeMax;
                bChecked = true ;
            }
        } else {
            bChecked = true ;
        }
        // Setting the check state does not run the checkbox's click listener, so the dependent
        // resize widgets are enabled or disabled explicitly.
        if (mChkResize != null) {
            mChkResize.setChecked(bChecked);
            onClickResize(bChecked);
        }

        // Controls are shown for the current color first, so the halftone spinner already has its
        // items when resetEditInfo selects one.
        enableLogoEditControl(mColor) ;
        resetEditInfo() ;

        // 作成したフラグメントを返します。
        return mView;
    }

    /**
     * Sets the title each time the fragment starts.
     */
    public void onStart() {
        super.onStart();

        // タイトル表示
        setTitleText(R.string.LG_Logo_Edit);
    }

    @Override
    public boolean onBackPressedFragment() {
        return false;
    }

    /**
     * "OK"ボタン押下時の処理。<br>
     *<br>
     * (1) コンテナに"OK"ボタン押下したことと、<br>
     * Fragmentの番号と押したボタンの種別を指定した情報をセットして送り、処理を行う。<br>
     *<br>
     *
     */
    private void onClickNextButton(LogoListItemData data) {

        // The action and item are stored in the base class before the listener runs, so the
        // container reads them from this fragment.
        if ( getNextButtonListener()!=null  ) {
            super.setAction(ACTION_OK);
            super.setLogoListItemData(data);
            getNextButtonListener().onClick(this);
        }
    }

    /**
     * Compatibility-protocol OK: add mode first appends the item to the unregistered list, then
     * the list is updated and the container is told ACTION_CANCEL.
     */
    private void onClickOKButton(LogoListItemData data) {

        LogoListManager logoListManager = LogoListManager.getInstance() ;
        if (mDispMode == MODE_ADD) {
            logoListManager.addUnRegisterdLogo(data);
        }
        logoListManager.updateUnRegisterdLogoList(false);
        onClickCancelButton();
    }

    /**
     * "キャンセル"ボタン押下時の処理。<br>
     *<br>
     * (1) コンテナに"キャンセル"ボタン押下したことを送り、オーナー側で処理を行う。<br>
     *<br>
     *
     */
    private void onClickCancelButton() {

        // Cancel reports only the action; the item held by the base class is left unchanged.
        if ( getNextButtonListener()!=null  ) {
            super.setAction(ACTION_CANCEL);
            getNextButtonListener().onClick(this);
        }
    }

    /**
     * "削除"ボタン押下時の処理。<br>
     *<br>
     * (1) コンテナに"削除"ボタン押下したことを送り、オーナー側で処理を行う。<br>
     *<br>
     *
     */
    private void onClickDeleteButton() {

        if ( getNextButtonListener()!=null  ) {
            super.setAction(ACTION_DELETE);
            getNextButtonListener().onClick(this);
        }
    }

    /**
     * "プリント"ボタン押下時の処理。<br>
     *<br>
     * (1) コンテナに"プリント"ボタン押下したことを送り、オーナー側で処理を行う。<br>
     *<br>
     *
     */
    private void onClickPrintButton() {

        if ( getNextButtonListener()!=null  ) {
            super.setAction(ACTION_PRINT);
            getNextButtonListener().onClick(this);
        }
    }

    // 色選択時の処理
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // A color change points mCurrentEditInfo at that color's own entry, then re-enables the
        // controls and refills them from it; ids other than the two color buttons leave mColor as
        // it was.
        if (group.getId() == R.id.LG_RdoGp_Color) {

            // 色決定
            switch (checkedId) {
                case R.id.LG_Rdo_Color_Monochrome: {
                    mColor = 0;
                    break;
                }
                case R.id.LG_Rdo_Color_Multitone: {
                    mColor = 1;
                    break;
                }
                default: break ;
            }


            // 編集情報切り替え
            mCurrentEditInfo = mEditInfoList.get(mColor) ;

            // 色に合わせてコントロール制御
            enableLogoEditControl(mColor) ;

            // 編集情報の位置を移動
            resetEditInfo() ;
        }
    }

    // 拡大・縮小制御
    private void onClickResize(boolean bEnable) {
        // Enables or disables every resize widget together; it relies on initResize having set
        // mSekResize and mEdtResize, so it is only called when mChkResize exists.
        TextView mtvwResize = (TextView) mView.findViewById(R.id.LG_Lbl_ImageWidth);
        TextView mtvwResizeUnit = (TextView) mView.findViewById(R.id.LG_Lbl_Resize_Unit);
        Button mbtnResizeDown = (Button) mView.findViewById(R.id.LG_Btn_Resize_Down);
        Button mbtnResizeUp = (Button) mView.findViewById(R.id.LG_Btn_Resize_Up);

        mSekResize.setEnabled(bEnable);
        mtvwResize.setEnabled(bEnable);
        mEdtResize.setEnabled(bEnable);
        mtvwResizeUnit.setEnabled(bEnable);
        mbtnResizeDown.setEnabled(bEnable);
        mbtnResizeUp.setEnabled(bEnable);
    }

    // 拡大・縮小実行（リサイズ幅を1から最大値の範囲で設定する）
    private void onClickButtonResize(int nSize) {

        // Clamps the width to 1..mResizeMax: with a max of 576, 600 becomes 576, and Down pressed
        // at 1 gives 0, which becomes 1.
        mCurrentResizeSize = nSize;

        if (mResizeMax < mCurrentResizeSize) {
            mCurrentResizeSize = mResizeMax;
        }

        int nMin = 1;

        if (nMin > mCurrentResizeSize) {
            mCurrentResizeSize = nMin;
        }

        // Writing the text triggers the edit-box watcher, which moves the bar to match.
        String sResize = String.valueOf(mCurrentResizeSize);
        mEdtResize.setText(sResize);
    }

    // ハーフトーン選択
    private void onItemSelectedHalftone() {
        // For an ArrayAdapter the selected item id equals the position, so it indexes
        // mHalftoneList directly.
        int nPos = (int) mSpnHalftone.getSelectedItemId();
        int nValue = mHalftoneList.get(nPos);
        mCurrentEditInfo.halftone = nValue ;
    }

    // 明るさ調整
    private void onStopTrackingTouchBrightness(int nPos) {

        // Value is progress plus the color's minimum: monochrome progress 2 gives brightness 3,
        // which is also shown in the label.
        mCurrentEditInfo.brightness = nPos + BrightnessRange[mColor][ID_Min];
        TextView mtvwBrightnessValue = (TextView) mView
                .findViewById(R.id.LG_Lbl_BrightnessValue);

        mtvwBrightnessValue.setText(String
                .valueOf(mCurrentEditInfo.brightness));
    }

    // 濃さ調整
    private void onStopTrackingTouchDensity(int nPos) {

        // Multitone progress 5 gives density 6, which is also shown in the label.
        mCurrentEditInfo.density = nPos + DensityRange[mColor][ID_Min];
        TextView mtvwDensityValue = (TextView) mView
                .findViewById(R.id.LG_Lbl_DensityValue);
        mtvwDensityValue.setText(String.valueOf(mCurrentEditInfo.density));
    }

    /**
     * ロゴ編集（拡大・縮小、色、明るさ、濃度など）の初期化
     */
    private void initLogoEditControl() {

        // Without edit settings no control is set up and the edit layout keeps its layout-file
        // visibility.
        if (mEditSettingInfo == null) {
            return ;
        }

        // 拡大・縮小
        initResize() ;

        // 色
        initColor() ;

        // ハーフトーン
        initHalftone() ;

        // 明るさ
        initBrightness() ;

        // 濃度
        initDensity() ;

        // ロゴ編集レイアウトを隠す
        LinearLayout mLayEditLogo = (LinearLayout)mView.findViewById(R.id.LG_Lay_EditLogo) ;
        // The edit layout is hidden after its controls are set up; the controls inside are still
        // initialized and kept in step with the data.
        mLayEditLogo.setVisibility(View.GONE) ;
    }

    /**
     * 拡大・縮小コントロールの初期化
     */
    private void initResize() {
        // setResizeSetting runs even when resizing is not offered, because mResizeImage and
        // mResizeMax are also used by onCreateView and the OK listener.
        LinearLayout mLayResize = (LinearLayout) mView.
                findViewById(R.id.LG_Lay_Resize);

        setResizeSetting() ;

        // When resizing is not offered, the layout is hidden and the checkbox, edit box and bar
        // are not created.
        if (mEditSettingInfo.resize == false) {
            mLayResize.setVisibility(View.GONE);
            return;
        }

        mChkResize = (CheckBox) mView.findViewById(R.id.LG_Chk_Resize);
        mChkResize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                onClickResize(checkBox.isChecked());
            }
        });

        initResizeEdit();

        Button mBtnResizeUp = (Button) mView.findViewById(R.id.LG_Btn_Resize_Up);
        mBtnResizeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up and Down step the width by one; onClickButtonResize clamps the result.
                onClickButtonResize(mCurrentResizeSize + 1);
            }
        });

        Button BtnReszie = (Button) mView.findViewById(R.id.LG_Btn_Resize_Down);
        BtnReszie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButtonResize(mCurrentResizeSize - 1);
            }
        });

        mSekResize = (SeekBar) mView.findViewById(R.id.LG_Sek_Resize);
        mSekResize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // 入力欄から変更した場合は一度だけ処理を飛ばす
                if (!mEditingResize) {
                    // Bar position 0 stands for width 1, hence the +1 here and setMax(mResizeMax -
                    // 1) below; with a max of 576 the bar runs 0..575.
                    int nPos = seekBar.getProgress() + 1;
                    onClickButtonResize(nPos);
                } else{
                    mEditingResize = false;
                }
            }
        });

        mSekResize.setMax(mResizeMax - 1);
    }

    /**
     * 拡大・縮小の時に使用するEditTextの初期化を行う。
     */
    private void initResizeEdit(){
        // The filter limits typed input to 1..mResizeMax, since ID_Min + 1 is 1; the watcher
        // callback acts only for id 0.
        InputFilter[] inputFilters = new InputFilter[1];
        NumericInputFilter inputFilter = new NumericInputFilter();
        NumericInputWatcher watcher = new NumericInputWatcher(new NumericInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String inputValue, int id) {
                if(id == 0){
                    int progress = 0;
                    // Empty text moves the bar to 0 without changing mCurrentResizeSize and
                    // without setting the skip flag, so if the bar was elsewhere its listener
                    // writes 1 back into the box.
                    if(!inputValue.isEmpty()) {
                        mCurrentResizeSize = Integer.parseInt(inputValue);
                        progress = mCurrentResizeSize - 1;
                        // Makes the bar listener skip its next change, so it does not write the
                        // clamped value back into the box. An unchanged bar has no next change.
                        if (progress != LogoStoringEditFragment.this.mSekResize.getProgress()) {
                            mEditingResize = true;
                        }
                    }
                    LogoStoringEditFragment.this.mSekResize.setProgress(progress);
                }
            }
        });
        watcher.setFilter(1);

        inputFilter.setFilter(2);
        inputFilter.setRange(ID_Min + 1, mResizeMax);
        inputFilters[0] = inputFilter;

        mEdtResize = (EditText) mView.findViewById(R.id.LG_Edt_Resize);
        mEdtResize.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Hides the soft keyboard once the box loses focus.
                InputMethodManager input = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(!b) {
                    input.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        mEdtResize.setFilters(inputFilters);
        mEdtResize.addTextChangedListener(watcher);

    }

    /**
     * カラーコントロールの初期化
     */
    private void initColor() {
        // カラーコントロールの有無 （キー＝カラー　値＝その色のコントロール）
        mColorControl = new HashMap<Integer,LogoSettingData.EditSettingInfo.EditInfo>() ;

        // 各色の編集情報 （キー＝カラー　値＝その色の編集情報）
        mEditInfoList = new HashMap<Integer,LogoListItemData.EditLogoInfo>() ;

        // 各色の適用可否とコントロール構成の保持
        if( mEditSettingInfo.monochrome != null ){
            // Only colors with non-null settings get a control entry and a fresh EditLogoInfo
            // keyed 0 or 1 to match mColor; an unavailable color loses its radio button.
            mColorControl.put(0, mEditSettingInfo.monochrome) ;

            // 編集情報の設置
            LogoListItemData.EditLogoInfo info = new LogoListItemData.EditLogoInfo() ;
            info.color = 0 ;
            mEditInfoList.put(0, info) ;
        }else{
            RadioButton rdoMonoclome = (RadioButton) mView.findViewById(R.id.LG_Rdo_Color_Monochrome);
            rdoMonoclome.setVisibility(View.GONE);
        }

        if( mEditSettingInfo.multitone != null ){
            mColorControl.put(1, mEditSettingInfo.multitone) ;

            // 編集情報の設置
            LogoListItemData.EditLogoInfo info = new LogoListItemData.EditLogoInfo() ;
            info.color = 1 ;
            mEditInfoList.put(1, info) ;
        }else{
            RadioButton rdoMultitone = (RadioButton) mView.findViewById(R.id.LG_Rdo_Color_Multitone);
            rdoMultitone.setVisibility(View.GONE);
        }

        // カラーコントロールの制御
        RadioGroup rdoGp = (RadioGroup) mView.findViewById(R.id.LG_RdoGp_Color);

        // The listener is attached only when at least one color is available; otherwise the whole
        // color row is hidden.
        if( mColorControl.size() != 0 ){
            rdoGp.setOnCheckedChangeListener(this);
        }else{
            LinearLayout mLayColor = (LinearLayout)mView.findViewById(R.id.LG_Lay_Color) ;
            mLayColor.setVisibility(View.GONE) ;
        }
    }

    /**
     * ハーフトーンコントロールの初期化
     */
    private void initHalftone() {
        // The spinner starts empty; enableHalftone fills its items for the current color.
        mSpnHalftone = (Spinner) mView.findViewById(R.id.LG_Spn_HalfToning);
        mSpnHalftone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                onItemSelectedHalftone();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        mHalftoneList = new ArrayList<Integer>() ;
    }

    /**
     * 明るさコントロールの初期化
     */
    private void initBrightness() {
        // The listener is gated by the shared skip flag, so the change caused by resetBraightness
        // is ignored once.
        mSekBrightness = (SeekBar) mView.findViewById(R.id.LG_Sek_Brightness);

        mSekBrightness.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // While the flag is set, this change is dropped and the flag cleared,
                        // because the reset already holds the correct value.
                        if( mEditingResize == false ) {
                            onStopTrackingTouchBrightness(seekBar.getProgress());
                        }else {
                            mEditingResize = false ;
                        }
                    }
                });
    }

    /**
     * 濃度コントロールの初期化
     */
    private void initDensity() {
        // Same skip-once handling as the brightness bar, driven by resetDensity.
        mSekDensity = (SeekBar) mView.findViewById(R.id.LG_Sek_Density);
        mSekDensity
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if( mEditingResize == false ) {
                            onStopTrackingTouchDensity(seekBar.getProgress());
                        }else {
                            mEditingResize = false ;
                        }
                    }
                });
    }

    /**
     * 画面表示時の編集情報を設定
     */
    private void initEditInfo() {
        // Copies the stored values into the fresh entry for the stored color; that color must have
        // an entry in mEditInfoList. The width goes to mCurrentResizeSize and is not written into
        // the info until OK.
        LogoListItemData data = getLogoListItemData();

        LogoListItemData.EditLogoInfo info = data.getEditLogoInfo() ;

        mColor = info.color ;
        // 編集情報切り替え
        mCurrentEditInfo = mEditInfoList.get(mColor);

        mCurrentResizeSize = info.resize;
        mCurrentEditInfo.halftone = info.halftone ;
        mCurrentEditInfo.brightness = info.brightness;
        mCurrentEditInfo.density = info.density ;
    }

    /**
     * ロゴ編集コントロールの活性状態を制御する
     */
    private void enableLogoEditControl(int nColor) {

        LinearLayout mLayBrightness = (LinearLayout) mView.findViewById(R.id.LG_Lay_Brightness);
        LinearLayout mLayDensity = (LinearLayout) mView.findViewById(R.id.LG_Lay_Density);

        // 色に合ったコントロールを取得
        LogoSettingData.EditSettingInfo.EditInfo editInfo = mColorControl.get(nColor) ;

        // A color without settings hides the whole edit layout and leaves the halftone list
        // unchanged.
        if( editInfo == null ){
            LinearLayout mLayEditLogo = (LinearLayout) mView.findViewById(R.id.LG_Lay_EditLogo);
            mLayEditLogo.setVisibility(View.GONE);
            return ;
        }

        // ハーフトーンコントロールの制御
        LinearLayout mLayHalftone = (LinearLayout)mView.findViewById(R.id.LG_Lay_HalfToning) ;
        // The halftone row shows only when this color has halftone settings.
        if( editInfo.halftone != null ){
            mLayHalftone.setVisibility(View.VISIBLE);
        }else {
            mLayHalftone.setVisibility(View.GONE);
        }

        //実際にハーフトーンの制御をする
        enableHalftone(editInfo.halftone);

        // 明るさコントロールの制御
        mLayBrightness.setVisibility(editInfo.brightness ? View.VISIBLE : View.GONE);

        // 濃さコントロールの制御
        mLayDensity.setVisibility(editInfo.density ? View.VISIBLE : View.GONE);
    }

    /**
     * ハーフトーンのスピナーに選択肢を設定する
     */
    private void enableHalftone(LogoSettingData.EditSettingInfo.EditInfo.HalftoneInfo halftoneInfo) {
        // With no halftone settings, the spinner and mHalftoneList keep their previous contents.
        if( halftoneInfo == null ){
            return ;
        }

        // 初回のみアダプターを生成してスピナーに設定する
        boolean bNewAdapter = false ;
        // The adapter is created and attached once; later calls only refill it.
        if( mAdapterHalftone == null ){
            mAdapterHalftone = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item) ;
            mAdapterHalftone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bNewAdapter = true ;
        }

        // Both lists are cleared and filled in the same order, so adapter position i always
        // matches mHalftoneList.get(i).
        mAdapterHalftone.clear();
        mHalftoneList.clear();

        if( halftoneInfo.none ){
            mHalftoneList.add(0) ;
            mAdapterHalftone.add(getString(R.string.LG_Item_HalfToning_None));
        }

        if( halftoneInfo.dithering ){
            mHalftoneList.add(1) ;
            mAdapterHalftone.add(getString(R.string.LG_Item_HalfToning_Dithering));
        }

        if( halftoneInfo.errorDiffusion ){
            mHalftoneList.add(2) ;
            mAdapterHalftone.add(getString(R.string.LG_Item_HalfToning_ErrorDiffusion));
        }

        if( bNewAdapter ){
            mSpnHalftone.setAdapter(mAdapterHalftone);
        }
    }

    /**
     * 編集情報をリセットする(ユーザが設定する以外のもの)
     */
    private void resetEditInfo() {
        // Pushes mCurrentEditInfo and the current width into the controls; it runs after
        // enableHalftone, so the spinner selection finds its items.
        resetResize();
        resetColor();
        resetHalftone() ;
        resetBraightness();
        resetDensity();
    }

    /**
     * 拡大・縮小情報をリセットする
     */
    private void resetResize() {
        // Skipped when resizing is unavailable, since there is no edit box to fill.
        if (mEdtResize != null) {
            onClickButtonResize(mCurrentResizeSize);
        }
    }

    /**
     * 色情報をリセットする
     */
    private void resetColor() {
        // 色をリセットする
        RadioButton rdo = null ;

        // Any color other than 0 checks the multitone button.
        if( mCurrentEditInfo.color == 0 ){
            rdo = (RadioButton) mView.findViewById(R.id.LG_Rdo_Color_Monochrome);
        }else{
            rdo = (RadioButton) mView.findViewById(R.id.LG_Rdo_Color_Multitone) ;
        }
        rdo.setChecked(true) ;
    }

    /**
     * ハーフトーン情報をリセットする
     */
    private void resetHalftone() {
        // リスト設定
        int nCount = mHalftoneList.size();
        // Selects the first position whose value equals the stored halftone; no match leaves the
        // spinner's current selection.
        for (int i = 0; i < nCount; i++) {
            int nHalftone = mHalftoneList.get(i).intValue();
            if(nHalftone==mCurrentEditInfo.halftone){
                mSpnHalftone.setSelection(i);
                break;
            }
        }
    }

    /**
     * 明るさ情報をリセットする
     */
    private void resetBraightness() {

        // The bar max is max minus min, and the flag is set so the bar change from this reset is
        // not written back. A value below the minimum becomes nMax / 2: for monochrome a stored 0
        // becomes 4 / 2 = 2, shown at progress 1.
        int nMax = BrightnessRange[mColor][ID_Max] - BrightnessRange[mColor][ID_Min];
        mEditingResize = true ;
        mSekBrightness.setMax(nMax);

        if (BrightnessRange[mColor][ID_Min] > mCurrentEditInfo.brightness) {
            mCurrentEditInfo.brightness = nMax / 2 ;
        }

        int nPos = mCurrentEditInfo.brightness
                - BrightnessRange[mColor][ID_Min];
        mSekBrightness.setProgress(nPos);
    }

    /**
     * 濃度情報をリセットする
     */
    private void resetDensity() {

        // For monochrome a value below 1 becomes 14 / 2 = 7 at progress 6; for multitone it
        // becomes 13 / 2 = 6 at progress 5.
        int nMax = DensityRange[mColor][ID_Max] - DensityRange[mColor][ID_Min];
        mEditingResize = true ;
        mSekDensity.setMax(nMax);

        if (DensityRange[mColor][ID_Min] > mCurrentEditInfo.density) {
            mCurrentEditInfo.density = nMax / 2 ;
        }
        int nPos = mCurrentEditInfo.density - DensityRange[mColor][ID_Min];
        mSekDensity.setProgress(nPos);
    }

    /**
     * 用紙幅とカラム設定から印字領域を求め、リサイズモジュールを生成する。
     */
    private void setResizeSetting(){
        // Turns the column mode and paper width codes into a print-area key, looks up the dot
        // width for the current printer and dpi, and builds the resize module from it.
        TMUtilityApplication mTMUtility = (TMUtilityApplication) getActivity().getApplication();
        CustomizeValueSettingData CustomizeValueSetting  = mTMUtility.getPrinterSettingStore().getCustomizeValueSetting();
        PrinterInformationData PrinterInfo = mTMUtility.getPrinterSettingStore().getPrinterInformationData();

        SettingItem PaperWidth = CustomizeValueSetting.getnPaperWidth();
        String sPrintArea = "";

        // カラム
        int nCulumnIndex = CustomizeValueSetting.getnCulumnModeValue().getCurrentPrinterInfo();

        // Column mode 1 knows only two paper width codes; any other code, like any unlisted code
        // in the no-column branch, leaves the key empty.
        if (1 == nCulumnIndex) {
            // カラムあり

            int nPaperWidthInfo = PaperWidth.getCurrentPrinterInfo();
            if ( nPaperWidthInfo == 2 ) { // 58mm
                sPrintArea = "58_42c";
            } else if ( nPaperWidthInfo == 6 ) {  // 80mm
                sPrintArea = "80_42c";
            }

        } else {
            // カラムなし

            int nPaperWidthInfo = PaperWidth.getCurrentPrinterInfo();
            if ( nPaperWidthInfo == 2 ) { // 58mm
                sPrintArea = "58";
            } else if ( nPaperWidthInfo == 3 ) {  // 60mm
                sPrintArea = "60";
            } else if ( nPaperWidthInfo == 4 ) {  // 69.5mm
                sPrintArea = "69_5";
            } else if ( nPaperWidthInfo == 5 ) {  // 76mm
                sPrintArea = "76";
            } else if ( nPaperWidthInfo == 6 ) {  // 80mm
                sPrintArea = "80";
            }

        }


        // If the manager is null or the returned text is not a number, nPrintAreaSize stays 0 and
        // is passed to ResizeImage as it is.
        PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();
        int nPrintAreaSize = 0;  // 印字領域(単位：ドット)
        if ( printerConfigurationManager != null ) {
            String sPrintAreaSize = printerConfigurationManager.getPrinterConfiguration(mTMUtility.getPrinterName())
                    .getPrintArea(PrinterInfo.getDpi(), sPrintArea);
            try {
                nPrintAreaSize = Integer.parseInt(sPrintAreaSize);
            } catch ( NumberFormatException e ) {
                // 予期せぬ文字列が返ってきた場合とかなので何もしない
            }

        }

        // mResizeMax is taken from the module right away, because initResizeEdit and the resize
        // bar set their ranges from it.
        mResizeImage = new ResizeImage(PrinterInfo.getDpi(), nPrintAreaSize, getLogoListItemData().getOrgFullPathName());

        mResizeMax = mResizeImage.getResizeMax();

    }

    /**
     * ロゴのリサイズ幅についての確認メッセージを表示する
     */
    private void msgEnableResize() {

        // An informational box with a single OK button; clicking it does nothing beyond closing.
        MessageBox mb = new MessageBox(mActivity.getApplicationContext()) {
            protected void onButtonClick(DialogInterface dialog, int whichButton) {
                // 何もしないようにオーバーライド
            }
        };

        mb.intMessageBox(
                null, getString(R.string.LG_Message_Confirm_Resize_Width), getString(R.string.dialog_button_ok), null, null);

        mb.show();

    }

    /**
     * プロトコルによって画面上の説明を変化させる。
     */
    private void initScreenExplanation(){
        // The extended protocol hides the two compatibility lines; the compatibility protocol
        // hides the main explanation and, in edit mode, replaces the second line with the delete
        // operation text.
        if(mEnableGSLCommand){
            ((TextView)mView.findViewById(R.id.logoStroing_edit_logo_screen_explanation_1)).setVisibility(View.GONE);
            ((TextView)mView.findViewById(R.id.logoStroing_edit_logo_screen_explanation_2)).setVisibility(View.GONE);
        }else{
            ((TextView) mView.findViewById(R.id.logoStroing_edit_logo_screen_explanation)).setVisibility(View.GONE);
            if(mDispMode == MODE_EDIT) {
                ((TextView) mView.findViewById(R.id.logoStroing_edit_logo_screen_explanation_2)).setText(getString(R.string.LG_Operation_Delete));
            }
        }

    }

    /**
     * プリンターに応じたロゴ制御データサイズを返す
     * @param nDataSize ロゴデータサイズ
     */
    private int getControlDataSize(int nDataSize) {

        // Only when the saved printer name equals the literal checked here does parity matter: an
        // even size adds 33 and an odd size adds 32, so 1001 becomes 1033. Every other printer
        // adds 24.
        if (AppPrefs.loadPrinterInfo(getActivity()).getPrinterName().equals("TM-P60")) {
            if (0 == (nDataSize % 2)) {
                //偶数の場合
                return LOGO_CONTROL_DATA_SIZE_EVEN;
            } else {
                //奇数の場合
                return LOGO_CONTROL_DATA_SIZE_ODD;
            }
        } else {
            return LOGO_CONTROL_DATA_SIZE;
        }
    }
}
