/*
 * Drives the screen where one stored logo's image is edited before it is saved to the printer.
 * onCreateView reads the printer's edit capabilities from the application's setting store, builds
 * the resize, color, halftone, brightness and density controls, and loads the logo's saved values
 * into a per-color EditLogoInfo. The controls write into that shared current entry, and the OK
 * handler turns it into a file size and key codes on the LogoListItemData. That data is then
 * handed back through the base fragment's listener with an action code. Whether GS L commands are
 * supported decides which buttons show and whether OK leads to the next screen or ends here.
 */
package com.epson.tmutility.printersettings.storinglogos;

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
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.NumericInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NumericInputWatcher;
import com.epson.tmutility.common.utility.AccessStorageImage;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.printerinformation.PrinterInformationData;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoSettingData;
import com.epson.tmutility.datastore.printersettings.storinglogos.NvgParam;
import com.epson.tmutility.library.tmutilitylib.TMLogoImage;
import com.epson.tmutility.library.tmutilitylib.TMLogoImageException;
import com.epson.tmutility.printersettings.common.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * EPSON TMのロゴ編集画面を提供するFragmentです。
 */
public class LogoStoringEditFragment extends LogoStoringBaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * 編集画面を表示する為の情報を設定.
     */
    private static final String KEY_PARAM_MODE = "key_param_mode";
    /**編集モード:"編集"の遷移  */
    public static final int MODE_EDIT = 0;
    /**編集モード:"追加"からの遷移  */
    public static final int MODE_ADD  = 1;
    /** 編集後のアクション:"キャンセル"  */
    public static final int ACTION_CANCEL = 0;
    /** 編集後のアクション:"削除"  */
    public static final int ACTION_DELETE = 1;
    /** 編集後のアクション:"印刷"  */
    public static final int ACTION_PRINT = 2;
    /** 編集後のアクション:"OK"  */
    public static final int ACTION_OK = 3;

    /** ロゴ制御データサイズ(偶数バイト) */
    private static final int LOGO_CONTROL_DATA_SIZE_EVEN = 33;
    /** ロゴ制御データサイズ(奇数バイト) */
    private static final int LOGO_CONTROL_DATA_SIZE_ODD = 32;
    /** ロゴ制御データサイズ(ESC_Rで使用) */
    private static final int LOGO_CONTROL_DATA_SIZE = 24;

    /** ロゴ制御データサイズ(Function Sequence) */
    private static final int LOGO_CONTROL_FSQ_DATA_SIZE = 4;

    /**編集モード("編集","追加" ) */
    private int mDispMode;

    /** ハーフトーン選択用アダプタ  */
    ArrayAdapter<String> mAdapterHalftone = null;

    /** アクティビティのインスタンス  */
    private Activity mActivity = null;
    /** ロゴ編集画面の該当フラグメントのルートビュー */
    private View  mView = null;

    /** 横に拡大・縮小スライダー.  */
    private SeekBar mSekResize = null;
    /** 横に拡大・縮小チェックボックス.  */
    private CheckBox mChkResize = null;
    /** 横に拡大・縮小エディット.  */
    private EditText mEdtResize = null;

    /** ハーフトーンコントロール */
    private Spinner mSpnHalftone = null;
    /** 濃度コントロール */
    private SeekBar mSekBrightness = null;
    /** 濃淡コントロール */
    private SeekBar mSekDensity = null;

    /** ロゴ編集情報.  */
    private LogoSettingData.EditSettingInfo mEditSettingInfo = null;
    /**
     * Index of the color being edited: 0 for monochrome, 1 for multitone. It picks the row of the
     * range tables and the key in mColorControl and mEditInfoList.
     */
    private int mColor = 0;
    /** ハーフトーンリスト */
    private ArrayList<Integer> mHalftoneList = null;
    /**
     * One row per color index and two columns, read through ID_Min and ID_Max. A slider's progress
     * is the value minus the row minimum, so a 1..5 row gives a slider maximum of 4.
     */
    private static final int[][] BrightnessRange = { {1, 5}, {1, 5} };
    private static final int[][] DensityRange = { {1, 15}, {1, 14} };

    /** 横に拡大・縮小最大値.  */
    private int mResizeMax = 0;

    /**
     * Column indexes into BrightnessRange and DensityRange.
     */
    private static final int ID_Min = 0;
    private static final int ID_Max = 1;

    /** 選択中の色のコントロール */
    private HashMap<Integer, LogoSettingData.EditSettingInfo.EditInfo> mColorControl = null;
    /** 編集中のロゴリスト */
    private HashMap<Integer, LogoListItemData.EditLogoInfo> mEditInfoList = null;
    /** 現在表示しいてる色のデータ */
    private LogoListItemData.EditLogoInfo mCurrentEditInfo = null;
    /** 編集中のリサイズ幅.  */
    private int mCurrentResizeSize = 0;
    /** 編集中のイメージ. */
    private ResizeImage mResizeImage = null;

    /** リサイズ欄を更新中 */
    private boolean mEditingResize = false;

    /** GSLコマンドサポートか */
    private boolean mEnableGSLCommand = true;


    /**
     * LogoStoringEditFragmentのインスタンスを取得します。
     *
     * @param list ロゴ編集に関する情報
     * @param info 編集モード
     * @return LogoStoringEditFragmentのインスタンス
     */
    public static LogoStoringEditFragment newInstance(LogoListItemData list, int info) {
        // The logo goes under the literal key that onCreate reads back, and the mode goes under
        // KEY_PARAM_MODE.
        LogoStoringEditFragment fragment = new LogoStoringEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_param_selected_item", list);
        args.putInt(KEY_PARAM_MODE, info);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Cached so the resize field's focus listener and the resize message box can reach the
        // activity.
        mActivity = getActivity();

        // The next-button listener is registered only when the host implements it, so every screen
        // transition below is skipped when it is absent.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // データの復帰を行う
        Bundle bundle = savedInstanceState != null && savedInstanceState.containsKey(KEY_PARAM_MODE)
                ? savedInstanceState : getArguments();
        if (bundle == null) {
            return;
        }

        // 選択されているロゴ情報
        LogoListItemData data = bundle.getParcelable("key_param_selected_item");

        // A missing logo is replaced by an empty LogoListItemData, so later getters always have an
        // object to work on.
        if (data == null) {
            // データを生成する
            data = new LogoListItemData();
        }

        super.setLogoListItemData(data);
        // The mode defaults to MODE_EDIT when the bundle has none.
        mDispMode = bundle.getInt(KEY_PARAM_MODE, MODE_EDIT);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // isRestartScreen comes from the base class; in that case no view is built.
        if (isRestartScreen) {
            return null;
        }

        TMUtilityApplication application =
                (TMUtilityApplication) getActivity().getApplication();

        // mEditSettingInfo and mEnableGSLCommand must be set before initScreenExplanation and
        // initLogoEditControl below, because both read them.
        LogoSettingData data = application.getPrinterSettingStore().getLogoSettingData();
        // ロゴ編集情報を取り出す
        mEditSettingInfo = data.getEditSettingInfo();

        mEnableGSLCommand = data.getEnableGSLCommand();

        View view = inflater.inflate(R.layout.fragment_utility_logo_storing_edit, container, false);
        mView = view;

        // ファイル名を表示
        LogoListItemData orgData = getLogoListItemData();
        TextView txt = ((TextView) view.findViewById(R.id.logoStroing_edit_filename_text));
        String fullpath = orgData.getOrgFullPathName();
        // The label shows the file name taken from the URI and falls back to the raw path string
        // when that name is empty.
        String filename = AccessStorageImage.Companion.getFileName(Uri.parse(fullpath));
        if (filename.isEmpty()) {
            txt.setText(fullpath);
        } else {
            txt.setText(filename);
        }

        // Runs after mView is assigned, because it looks its text views up through mView.
        initScreenExplanation();

        // OKボタン
        Button btn = view.findViewById(R.id.logoStoringEdit_button_ok);
        btn.setOnClickListener(mOKButtonClickListener);
        // キャンセルボタン
        btn = view.findViewById(R.id.logoStoringEdit_button_cancel);
        btn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        onClickCancelButton();
                    }
                });
        // 削除ボタン
        btn = view.findViewById(R.id.logoStoringEdit_button_delete);
        // A logo being added has nothing stored yet, so the delete button is hidden.
        if (mDispMode == MODE_ADD) {
            // 追加時は無効とする
            btn.setVisibility(View.GONE);
        }
        btn.setOnClickListener(mDeleteButtonClickListener);
        // 印刷ボタン
        btn = (Button)view.findViewById(R.id.logoStoringEdit_button_print);

        // The print button is hidden in every mode.
        btn.setVisibility(View.GONE);

        // Without GS L support, an edit has no OK path, so only cancel and delete remain visible.
        // In add mode OK stays visible.
        if (!mEnableGSLCommand) {
            btn.setVisibility(View.GONE);
            // GS Lコマンドが無い機種で編集の場合は、OKボタンは無効にする
            if (mDispMode == MODE_EDIT) {
                btn = view.findViewById(R.id.logoStoringEdit_button_ok);
                btn.setVisibility(View.GONE);
            }
        }


        // Must run before initEditInfo. It builds mEditInfoList, mResizeImage and mResizeMax, and
        // initEditInfo and the resize check below read them.
        initLogoEditControl();


        // リサイズ幅の有効無効
        boolean resizeEnable = true;

        // 編集情報取得
        initEditInfo();

        // A stored width of 0 means no width was saved. When there is no resize checkbox or the
        // image needs no resize, the width becomes the image's maximum and resizing is turned off.
        // Otherwise the user is told about resizing and the width starts at mResizeMax.
        if (mCurrentResizeSize == 0) {
            if (mChkResize == null || !mResizeImage.isResize()) {
                // リサイズ不要の場合はリサイズ無効
                mCurrentResizeSize = mResizeImage.getResizeMax();
                resizeEnable = false;
            } else {
                msgEnableResize();

                // 設定無しが無い場合は、初期値を最大値にする
                mCurrentResizeSize = mResizeMax;
            }

        }
        // The checkbox exists only when the printer allows resizing. Its state also enables or
        // disables the other resize views.
        if (mChkResize != null) {
            mChkResize.setChecked(resizeEnable);

            onClickResize(resizeEnable);
        }

        // Shows the rows for the current color first, then pushes the loaded values into the
        // views.
        enableLogoEditControl(mColor);

        resetEditInfo();

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // タイトルを変更する
        setTitleText(R.string.LG_Logo_Edit);
    }

    /**
     * 次の画面へ遷移する.
     *
     * @param data ロゴ編集に関する情報
     */
    private void onClickNextButton(LogoListItemData data) {
        // The action and data are stored before the listener runs, so the listener can read them
        // from this fragment.
        if (getNextButtonListener() != null) {
            super.setAction(ACTION_OK);

            super.setLogoListItemData(data);

            getNextButtonListener().onClick(this);
        }
    }

    /**
     * 前の画面へ遷移する.(OK)
     *
     * @param data ロゴ編集に関する情報
     */
    private void onClickOKButton(LogoListItemData data) {
        // Used only without GS L support. In add mode the logo is queued, the list is committed
        // with updateUnRegisterdLogoList(false), and the screen closes through the cancel path.
        // The listener therefore receives ACTION_CANCEL, not ACTION_OK.
        LogoListManager mng = LogoListManager.getInstance();

        if (mDispMode == MODE_ADD) {
            // 未登録領域に保存する
            mng.addUnRegisterdLogo(data);
        }

        // 仮想領域を登録する
        mng.updateUnRegisterdLogoList(false);

        // 前の画面へ戻る
        onClickCancelButton();
    }

    /**
     * キャンセルボタン押下.<br>
     */
    private void onClickCancelButton() {

        // Reports ACTION_CANCEL to the listener. When no listener is set, nothing happens.
        if (getNextButtonListener() != null) {
            super.setAction(ACTION_CANCEL);

            getNextButtonListener().onClick(this);
        }
    }

    /**
     * OKボタンクリックリスナー.
     */
    private final View.OnClickListener mOKButtonClickListener =
            new View.OnClickListener() {

                // Works on the fragment's own LogoListItemData, so the values are written into the
                // object that the listener later reads.
                public void onClick(View view) {
                    LogoListItemData data = getLogoListItemData();

                    onClickSet(data);
                }

                /**
                 * logo保存時の設定
                 * @param data ロゴ編集に関する情報
                 */
                private void onClickSet(LogoListItemData data) {
                    // Stays 0 when TMLogoImage throws, so only the control data size is then
                    // stored.
                    int fileSize = 0;

                    // Width
                    int rezizeSize = 0;
                    // リサイズする、しない
                    if (mChkResize != null && mChkResize.isChecked()) {
                        rezizeSize = mCurrentResizeSize;
                    }
                    Bitmap resizeImage = mResizeImage.getResizeImage(rezizeSize);
                    // Without a resized bitmap the click does nothing: no size, no key codes, no
                    // transition.
                    if (resizeImage == null) {
                        return;
                    }

                    // The required byte count for the resized bitmap's width and height comes from
                    // MONO_TMT mode with GS L support and from MONO_TMU mode without it.
                    try {
                        // GSLコマンドあり
                        if (mEnableGSLCommand) {
                            fileSize = TMLogoImage.getRequiredLogoDataSize(TMLogoImage.LogoMode.MONO_TMT, resizeImage.getWidth(),
                                    resizeImage.getHeight());
                        } else {
                            fileSize = TMLogoImage.getRequiredLogoDataSize(TMLogoImage.LogoMode.MONO_TMU, resizeImage.getWidth(),
                                    resizeImage.getHeight());
                        }
                    } catch (TMLogoImageException e) {
                        // タイプが存在しない
                        e.printStackTrace();
                    }

                    // 設定を保存する
                    fileSize += mEnableGSLCommand ? getControlDataSize(fileSize) : LOGO_CONTROL_FSQ_DATA_SIZE;

                    // The stored size includes control bytes. Without GS L, 4 is added, so 1000
                    // becomes 1004. With GS L, most printers add 24, so 1000 becomes 1024. For the
                    // one model named in getControlDataSize, 1000 (even) becomes 1033 and 1001
                    // (odd) also becomes 1033.
                    data.setFileSize(fileSize);

                    // Only the entry of the currently selected color is stored on the logo. Values
                    // edited under the other color on this screen are dropped.
                    mCurrentEditInfo.resize = rezizeSize;
                    data.setEdintLogoInfo(mCurrentEditInfo);


                    // 追加時の場合
                    if (mDispMode == MODE_ADD) {
                        // An added logo gets a new unique key code pair from the manager. Its list
                        // label is built from the same pair.
                        LogoListManager mng = LogoListManager.getInstance();

                        NvgParam nvgParam = mng.getUniqueKeycode();
                        // キーコード情報をセットする
                        data.setKc1(nvgParam.getByKC1());
                        data.setKc2(nvgParam.getByKC2());

                        // 表示用キーコード情報(下一桁の数値)
                        data.setListItemStr(LogoStoringUtil.keycodeToLogoStr(nvgParam.getByKC1(), nvgParam.getByKC2()));

                        // 仮登録とする
                        // データの自動設定が有効の場合のみ仮登録する
                        if (mng.isEnableAutoSettings()) {
                            // The logo is queued here only when automatic settings are on. Without
                            // GS L, onClickOKButton queues it again in add mode.
                            mng.addUnRegisterdLogo(data);
                        }
                    }

                    // With GS L support, the data goes on to the next screen with ACTION_OK.
                    // Without it, the logo is committed and the screen closes here.
                    if (mEnableGSLCommand) {
                        // 次の画面へ遷移する
                        onClickNextButton(data);
                    } else {
                        // 終了する
                        onClickOKButton(data);
                    }
                }
            };

    /**
     * 削除ボタン押下時のリスナ.
     */
    private final View.OnClickListener mDeleteButtonClickListener =
            new View.OnClickListener() {
                public void onClick(View v) {
                    // Asks for confirmation. "No" closes the dialog and changes nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setMessage(R.string.LG_Message_Confirm_Delete_Logo);
                    builder.setPositiveButton(R.string.dialog_message_yes, (dialog, which) -> {
                        // "Yes" removes this logo from the manager's unregistered list. Without GS
                        // L, the list is also committed at once. The screen then closes with
                        // ACTION_DELETE.
                        LogoListManager mng = LogoListManager.getInstance();
                        // 実行ボタンが押されたとき

                        // データを削除する
                        mng.removeUnRegisterdLogo(getLogoListItemData());

                        if (!mEnableGSLCommand) {
                            // GS L / ESC Rには仮領域の対応なし
                            mng.updateUnRegisterdLogoList(false);
                        }

                        onClickDeleteButton();
                    });
                    builder.setNegativeButton(R.string.dialog_message_no, (dialog, which) -> {
                    });
                    // Create the AlertDialog object and show it
                    builder.create().show();
                }
            };

    /**
     * 次の画面へ遷移する.
     */
    private void onClickDeleteButton() {
        // Reports ACTION_DELETE to the listener, which reads the fragment's current logo data.
        if (getNextButtonListener() != null) {
            setAction(ACTION_DELETE);

            getNextButtonListener().onClick(this);
        }
    }

    /**
     * 色選択ラジオボタン選択時のリスナ
     * @param group 対象のラジオグループ
     * @param checkedId 選択されたボタン
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 色選択用のラジオグループ選択時
        if (group.getId() == R.id.LG_RdoGp_Color) {
            // Any other button id leaves mColor unchanged. The current entry is then swapped, so
            // each color keeps its own values while this screen is open.
            if (checkedId == R.id.LG_Rdo_Color_Monochrome) {
                // 編集対象の色（：モノクロ）
                mColor = 0;
            } else if (checkedId == R.id.LG_Rdo_Color_Multitone) {
                // 編集対象の色（：マルチトーン）
                mColor = 1;
            }

            // 編集情報を更新する
            mCurrentEditInfo = mEditInfoList.get(mColor);

            // コントロール制御を行う
            enableLogoEditControl(mColor);

            // 編集情報を復帰をする
            resetEditInfo();
        }
    }

    /**
     * リサイズチェックボックス押下.
     *
     * @param check　チェック状態
     */
    private void onClickResize(boolean check) {
        // Enables or disables the slider, field, labels and step buttons together. It is only
        // reached when mChkResize exists, which means initResize has created mSekResize and
        // mEdtResize.
        View view = mView;

        TextView label = view.findViewById(R.id.LG_Lbl_ImageWidth);
        TextView labMm = view.findViewById(R.id.LG_Lbl_Resize_Unit);
        Button resizeDown = view.findViewById(R.id.LG_Btn_Resize_Down);
        Button resizeUp = view.findViewById(R.id.LG_Btn_Resize_Up);
        mSekResize.setEnabled(check);
        label.setEnabled(check);
        mEdtResize.setEnabled(check);
        labMm.setEnabled(check);
        resizeDown.setEnabled(check);
        resizeUp.setEnabled(check);
    }

    /**
     * リサイズの設定ボタン押下.<br>
     *
     * @param rezizeSize 指定するサイズ
     */
    private void onClickButtonResize(int rezizeSize) {
        // The width is clamped to 1..mResizeMax; with a maximum of 400, 401 becomes 400 and 0
        // becomes 1. Writing the text fires the field's watcher, which moves the slider to match.
        mCurrentResizeSize = rezizeSize;
        if (mResizeMax < mCurrentResizeSize) {
            mCurrentResizeSize = mResizeMax;
        }

        if (1 > mCurrentResizeSize) {
            mCurrentResizeSize = 1;
        }
        String strResize;
        strResize = String.valueOf(mCurrentResizeSize);
        mEdtResize.setText(strResize);
    }

    /**
     * ハーフトーンを選択した時を処理.<br>
     */
    private void onItemSelectedHalftone() {
        // ArrayAdapter uses the position as the item id, so the position indexes mHalftoneList and
        // yields the halftone code.
        mCurrentEditInfo.halftone = mHalftoneList.get((int) mSpnHalftone.getSelectedItemId());
    }

    /**
     * 濃度︓変更時のイベント処理.
     * @param progress 変更後のプログレスバーの選択値
     */
    private void onStopTrackingTouchBrightness(int progress) {
        // The stored value is the progress plus the row minimum; monochrome progress 2 stores
        // brightness 3. The label shows the stored value.
        mCurrentEditInfo.brightness = progress + BrightnessRange[mColor][ID_Min];
        View view = mView;
        TextView label = (TextView) view.findViewById(R.id.LG_Lbl_BrightnessValue);
        String strValue = String.valueOf(mCurrentEditInfo.brightness);
        label.setText(strValue);
    }

    /**
     * 濃淡︓変更時のイベント処理.
     * @param progress 変更後のプログレスバーの選択値
     */
    private void onStopTrackingTouchDensity(int progress) {
        // Same mapping for density; multitone progress 0 stores density 1.
        mCurrentEditInfo.density = progress + DensityRange[mColor][ID_Min];
        View view = mView;
        TextView label = (TextView) view.findViewById(R.id.LG_Lbl_DensityValue);
        String strValue = String.valueOf(mCurrentEditInfo.density);
        label.setText(strValue);
    }

    /**
     * ロゴ編集画面の有効無効を設定する.
     */
    private void initLogoEditControl() {
        // Without edit setting info, every control field stays null and the maps are not built.
        if (mEditSettingInfo == null) {
            return;
        }
        View view = mView;
        // 横に拡大・縮小
        initResize();

        // 色
        initColor();

        // ハーフトーン
        initHalftone();

        // 濃度
        initBrightness();

        // 濃淡
        initDensity();

        // コントロールエリア全体を無効とする
        LinearLayout layout;
        // The whole edit area is hidden here. Later calls only change the visibility of its inner
        // rows.
        layout = view.findViewById(R.id.LG_Lay_EditLogo);
        layout.setVisibility(View.GONE);
    }

    /**
     * 横に拡大・縮小コントロールの制御を行う.
     */
    private void initResize() {
        // setResizeSetting runs even when resizing is off, because onCreateView and the OK handler
        // still need mResizeImage.
        View view = mView;
        setResizeSetting();
        // 「リサイズ」無効の場合
        if (!mEditSettingInfo.resize) {
            // コントロールエリア全体を無効とする
            LinearLayout layout;
            layout = view.findViewById(R.id.LG_Lay_Resize);
            layout.setVisibility(View.GONE);

            return;
        }


        // 「横に拡大・縮小」のチェックボックスを設定
        mChkResize = view.findViewById(R.id.LG_Chk_Resize);
        mChkResize.setOnClickListener(
                (view1) -> onClickResize(((CheckBox) view1).isChecked()));

        // Must follow setResizeSetting, because the input filter's range uses mResizeMax.
        initResizeEdit();

        // 「横に拡大・縮小」のボタンの表示、押下時の挙動の設定（Up）
        Button button = view.findViewById(R.id.LG_Btn_Resize_Up);
        // Both step buttons change the width by one and rely on onClickButtonResize to clamp it.
        button.setOnClickListener((view1) -> onClickButtonResize(mCurrentResizeSize+1));

        // 「横に拡大・縮小」のボタンの表示、押下時の挙動の設定（Down）
        button = view.findViewById(R.id.LG_Btn_Resize_Down);
        button.setOnClickListener((view1) -> onClickButtonResize(mCurrentResizeSize-1));

        // 「横に拡大・縮小」のスライダー設定
        mSekResize = view.findViewById(R.id.LG_Sek_Resize);
        // Progress is zero-based: progress p means width p+1. The maximum is set below to
        // mResizeMax-1, so the slider covers widths 1..mResizeMax.
        mSekResize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // スライダーの値変更時に実行

                // リサイズエディットボックスの値を変更中であればノータッチ
                if (!mEditingResize) {
                    // When the flag is set, the change came from the typed text. The callback only
                    // clears the flag, so the user's text is not rewritten.
                    int rezizeSize = progress + 1;
                    onClickButtonResize(rezizeSize);
                } else {
                    mEditingResize = false;
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // スライダー操作開始時に実行
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // スライダー操作停止時に実行
            }
        });

        // スライダーの最大値を設定
        mSekResize.setMax(mResizeMax -1);
    }

    /**
     * 幅変更エディット - 入力フィルタや、編集時の挙動を設定
     */
    private void initResizeEdit(){
        // リサイズのエディットボックス設定
        InputFilter[] filter = new InputFilter[1];
        NumericInputFilter numFilter = new NumericInputFilter();

        // Parsing text from the field assumes the numeric filter below has let only digits
        // through.
        NumericInputWatcher watcher = new NumericInputWatcher(new NumericInputWatcher.ITextWatcherCallback() {
            public void textChangeCallback(String strEditText, int nID) {
                if (nID == 0) {
                    int progress = 0;
                    if (!strEditText.isEmpty()) {
                        // The typed width is stored directly and the slider follows; "120" gives
                        // progress 119. Empty text moves the slider to 0 but keeps the stored
                        // width.
                        mCurrentResizeSize = Integer.parseInt(strEditText);
                        progress = mCurrentResizeSize -1;

                        // The flag makes the slider callback triggered by setProgress below skip
                        // onClickButtonResize. Otherwise that call would rewrite the text the user
                        // is typing. An unchanged progress calls nothing, so the flag stays clear.
                        if (progress != mSekResize.getProgress()) {
                            mEditingResize = true;
                        }
                    }
                    mSekResize.setProgress(progress);
                }
            }
        });

        // ロングIDを設定
        watcher.setFilter(1);
        // 数字のみとする
        numFilter.setFilter(2);
        // The field accepts values from 1 to mResizeMax.
        numFilter.setRange(1, mResizeMax);
        filter[0] = numFilter;

        // エディットボックスを設定
        mEdtResize = mView.findViewById(R.id.LG_Edt_Resize);
        // The soft keyboard is hidden when the field loses focus.
        mEdtResize.setOnFocusChangeListener((v, hasFocus) -> {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!hasFocus) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        mEdtResize.setFilters(filter);
        mEdtResize.addTextChangedListener(watcher);
    }

    /**
     * カラーコントロールの設定を行う.
     */
    private void initColor() {
        // Builds two maps keyed by color index: the printer's controls for that color and a fresh
        // EditLogoInfo tagged with the same index. A color the printer lacks gets no entries, and
        // its radio button is hidden.
        View view = mView;
        // 表示色情報
        mColorControl = new HashMap<>();
        mEditInfoList = new HashMap<>();
        if (mEditSettingInfo.monochrome != null) {
            mColorControl.put(0, mEditSettingInfo.monochrome);

            LogoListItemData.EditLogoInfo editInfo = new LogoListItemData.EditLogoInfo();
            editInfo.color = 0;

            mEditInfoList.put(0, editInfo);

        } else {
            RadioButton radio = view.findViewById(R.id.LG_Rdo_Color_Monochrome);
            radio.setVisibility(View.GONE);
        }

        if (mEditSettingInfo.multitone != null) {
            mColorControl.put(1, mEditSettingInfo.multitone);
            LogoListItemData.EditLogoInfo editInfo = new LogoListItemData.EditLogoInfo();
            editInfo.color = 1;

            mEditInfoList.put(1, editInfo);

        } else {
            RadioButton radio = view.findViewById(R.id.LG_Rdo_Color_Multitone);
            radio.setVisibility(View.GONE);
        }

        // 色選択
        RadioGroup radio = view.findViewById(R.id.LG_RdoGp_Color);
        // With neither color available, the whole color row is hidden and no selection listener is
        // set.
        if (mColorControl.size() != 0) {
            radio.setOnCheckedChangeListener(this);
        } else {
            LinearLayout layout = view.findViewById(R.id.LG_Lay_Color);
            layout.setVisibility(View.GONE);
        }
   }

    /**
     * ハーフトーンコントロールの設定を行う.
     */
    private void initHalftone() {
        // The list starts empty and is filled by enableHalftone in the same order as the spinner's
        // items.
        View view = mView;

        // ハーフトーン選択
        mSpnHalftone = view.findViewById(R.id.LG_Spn_HalfToning);
        // Each selection writes the matching code into the current color's entry.
        mSpnHalftone.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View clickedView, int position,
                                               long id) {
                        onItemSelectedHalftone();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        // リスト作成
        mHalftoneList = new ArrayList<>();
   }

    /**
     * 濃度コントロールの設定を行う.
     */
    private void initBrightness() {
        View view = mView;

        // 濃度
        mSekBrightness = view.findViewById(R.id.LG_Sek_Brightness);
        // Shares mEditingResize with the resize and density sliders. A change made by
        // resetBrightness only clears the flag, so the stored value is not recomputed.
        mSekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // リサイズエディットボックスの値を変更中であればノータッチ
                if (!mEditingResize) {
                    // スライダーの値を更新する
                    onStopTrackingTouchBrightness(seekBar.getProgress());
                } else {
                    mEditingResize = false;
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // スライダー操作開始時に実行

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // スライダー操作停止時に実行
            }
        });
    }

    /**
     * 濃淡コントロールの設定を行う.
     */
    private void initDensity() {
        View view = mView;

        // 濃淡
        mSekDensity = view.findViewById(R.id.LG_Sek_Density);
        // Same flag handling as the brightness slider, set by resetDensity before it moves this
        // slider.
        mSekDensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // リサイズエディットボックスの値を変更中であればノータッチ
                if (!mEditingResize) {
                    // スライダーの値を更新する
                    onStopTrackingTouchDensity(seekBar.getProgress());
                } else {
                    mEditingResize = false;
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

                // スライダー操作開始時に実行

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // スライダー操作停止時に実行

            }
        });
    }

    /**
     * ロゴ編集情報の設定を行う.
     */
    private void initEditInfo() {
        // Copies the logo's saved values into the map entry for its saved color. The other color's
        // entry keeps its defaults.
        LogoListItemData orgData = getLogoListItemData();

        LogoListItemData.EditLogoInfo editInfo = orgData.getEditLogoInfo();

        // 色
        mColor = editInfo.color;

        // Needs initColor to have filled mEditInfoList.
        mCurrentEditInfo = mEditInfoList.get(mColor);

        // リサイズ
        mCurrentResizeSize = editInfo.resize;

        // ハーフトーン
        mCurrentEditInfo.halftone = editInfo.halftone;

        // 濃度
        mCurrentEditInfo.brightness = editInfo.brightness;

        // 濃淡
        mCurrentEditInfo.density = editInfo.density;
    }

    /**
     * コントロールの表示/非表示を行う.
     * @param color カラーコード
     */
    private void enableLogoEditControl(int color) {
        // When the printer has no controls for this color, the edit area is hidden and the rows
        // are left as they were.
        View view = mView;

        // コントロール情報の取得
        LogoSettingData.EditSettingInfo.EditInfo control = mColorControl.get(color);
        // 設定されているコントロールが無い場合
        if (control == null) {
            // コントロールエリア全体を無効とする
            LinearLayout layout;
            layout = view.findViewById(R.id.LG_Lay_EditLogo);
            layout.setVisibility(View.GONE);

            return;
        }

        // ハーフトーンの表示/非表示
        LinearLayout layout = view.findViewById(R.id.LG_Lay_HalfToning);

        // Each row is shown only when the printer reports that control for this color.
        layout.setVisibility(control.halftone != null ? View.VISIBLE : View.GONE);

        enableHalftone(control.halftone);

        // 濃度の表示/非表示
        layout = view.findViewById(R.id.LG_Lay_Brightness);
        layout.setVisibility(control.brightness ? View.VISIBLE : View.GONE);

        // 濃淡の表示/非表示
        layout = view.findViewById(R.id.LG_Lay_Density);
        layout.setVisibility(control.density ? View.VISIBLE : View.GONE);
   }

    /**
     * プリンタのハーフトーン設定に合わせて、ハーフトーンの設定を行う.
     *
     * @param info ハーフトーン情報
     */
    private void enableHalftone(LogoSettingData.EditSettingInfo.EditInfo.HalftoneInfo info) {
        // With no halftone info, the spinner and the list are left unchanged.
        if (info == null) {
            return;
        }

        // アダプタが無ければ生成
        boolean initSpinner = false;
        // The adapter is created and attached only once. Later calls refill the same adapter.
        if (mAdapterHalftone == null) {
            mAdapterHalftone = new ArrayAdapter<>(getActivity(), R.layout.utility_custom_spinner_item);
            mAdapterHalftone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            initSpinner = true;
        }

        // Both lists are rebuilt in the same order, so position i in the spinner always maps to
        // mHalftoneList.get(i). With dithering and error diffusion only, the list is [1, 2] and
        // position 0 means code 1.
        mAdapterHalftone.clear();
        mHalftoneList.clear();

        // スピナーに機種に合ったアイテムを指定
        if (info.none) {
            mHalftoneList.add(0);
            mAdapterHalftone.add(getString(R.string.LG_Item_HalfToning_None));
        }
        if (info.dithering) {
            mHalftoneList.add(1);
            mAdapterHalftone.add(getString(R.string.LG_Item_HalfToning_Dithering));
        }
        if (info.errorDiffusion) {
            mHalftoneList.add(2);
            mAdapterHalftone.add(getString(R.string.LG_Item_HalfToning_ErrorDiffusion));
        }
        if (initSpinner) {
            mSpnHalftone.setAdapter(mAdapterHalftone);
        }
    }

    /**
     * 編集情報の表示を行う.
     */
    private void resetEditInfo() {

        // リサイス
        resetResize();

        // 色
        resetColor();

        // ハーフトーン
        resetHalftone();

        // 濃度
        resetBrightness();

        // 濃淡
        resetDensity();
   }

    /**
     * リサイス編集情報の表示を行う.
     */
    private void resetResize() {
        // The width is only shown when the resize field exists. It is clamped on the way to the
        // field.
        if (mEdtResize != null) {
            onClickButtonResize(mCurrentResizeSize);
        }
    }

    /**
     * 色情報の表示を行う.
     */
    private void resetColor() {
        View view = mView;

        // 色
        RadioButton radio;

        // Color 0 checks the monochrome button and any other value checks multitone. A real change
        // of selection fires onCheckedChanged.
        if (mCurrentEditInfo.color == 0) {
            radio = view.findViewById(R.id.LG_Rdo_Color_Monochrome);
        } else {
            radio = view.findViewById(R.id.LG_Rdo_Color_Multitone);
        }

        radio.setChecked(true);
    }


    /**
     * ハーフトーン編集情報の表示を行う.
     */
    private void resetHalftone() {
        // Selects the spinner position whose code matches the stored halftone. When no code
        // matches, the current selection stays.
        for (int i = 0; i < mHalftoneList.size(); i++) {
            int id = mHalftoneList.get(i);
            if (id == mCurrentEditInfo.halftone) {
                // 指定されたインデックスのアイテムを選択状態にする
                mSpnHalftone.setSelection(i);
                break;
            }
        }
    }

    /**
     * 濃度編集情報の表示を行う.
     */
    private void resetBrightness() {
        // Monochrome brightness 1..5 gives a slider maximum of 4.
        int range = BrightnessRange[mColor][ID_Max] - BrightnessRange[mColor][ID_Min];

        // 範囲・位置変更
        mEditingResize = true;

        mSekBrightness.setMax(range);
        // A value below the row minimum, such as an unset 0, is replaced by range/2. Monochrome
        // gives 2 and progress 1.
        if (BrightnessRange[mColor][ID_Min] > mCurrentEditInfo.brightness) {
            mCurrentEditInfo.brightness = range/2;
        }
        int progress = mCurrentEditInfo.brightness - BrightnessRange[mColor][ID_Min];
        mSekBrightness.setProgress(progress);
    }

    /**
     * 濃淡編集情報の表示を行う.
     */
    private void resetDensity() {
        // Monochrome density 1..15 gives a maximum of 14. Multitone 1..14 gives 13.
        int range = DensityRange[mColor][ID_Max] - DensityRange[mColor][ID_Min];

        // 範囲・位置変更
        mEditingResize = true;

        mSekDensity.setMax(range);
        // An unset monochrome density of 0 becomes 14/2 = 7, shown at progress 6.
        if (DensityRange[mColor][ID_Min] > mCurrentEditInfo.density) {
            mCurrentEditInfo.density = range/2;
        }
        int progress = mCurrentEditInfo.density - DensityRange[mColor][ID_Min];
        mSekDensity.setProgress(progress);
    }

    /**
     * 用紙幅と印字領域からリサイズの最大値を設定する.
     */
    private void setResizeSetting(){
        // Derives the largest resize width from the current paper width setting, the column mode
        // and the printer's print area.
        TMUtilityApplication application =
                (TMUtilityApplication) getActivity().getApplication();

        CustomizeValueSettingData customizeData = application.getPrinterSettingStore().getCustomizeValueSetting();
        PrinterInformationData PrinterInfoData = application.getPrinterSettingStore().getPrinterInformationData();

        String paperWidth = "";
        int localMax = 0;

        int cpl = customizeData.getnCulumnModeValue().getCurrentPrinterInfo();
        SettingItem paperWidthDatas = customizeData.getnPaperWidth();
        // A column mode value of 1 picks keys only for types 2 and 6. Otherwise types 2 to 6 each
        // map to their own key string. Any other type leaves the key empty.
        if(1 == cpl) {
            int type = paperWidthDatas.getCurrentPrinterInfo();
            if(type == 2){
                paperWidth = "58_42c";
            }else if(type == 6){
                paperWidth = "80_42c";
            }
        }else{
            int type = paperWidthDatas.getCurrentPrinterInfo();
            if(type == 2){
                paperWidth = "58";
            }else if(type == 3){
                paperWidth = "60";
            }else if(type == 4){
                paperWidth = "69_5";
            }else if(type == 5){
                paperWidth = "76";
            }else if(type == 6){
                paperWidth = "80";
            }
        }

        // The print area for the model, the printer's dpi and the key arrives as a string. A
        // string that is not a number, or a missing manager, leaves the area at 0.
        PrinterConfigurationManager printerconf = PrinterConfigurationManager.getInstance();
        if (printerconf != null) {
            // 該当モデルでのプリンタデバイス構成から印字領域を取得
            String printArea = printerconf.getPrinterConfiguration(application.getPrinterName())
                    .getPrintArea(PrinterInfoData.getDpi(), paperWidth);
            try {
                localMax = Integer.parseInt(printArea);
            } catch (NumberFormatException e) {
                localMax = 0;
            }
        }
        // mResizeMax is read back from ResizeImage instead of using the print area directly.
        mResizeImage = new ResizeImage(PrinterInfoData.getDpi(), localMax, getLogoListItemData().getOrgFullPathName());

        mResizeMax = mResizeImage.getResizeMax();
    }

    /**
     * リサイズのOKダイアログを表示する.<br>
     */
    private void msgEnableResize() {
        // A notice with only an OK button. Its handler does nothing, so the dialog changes no
        // state.
        MessageBox msgbox = new MessageBox(mActivity) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int id) {
            }
        };

        msgbox.intMessageBox(null,
                getString(R.string.LG_Message_Confirm_Resize_Width),
                getString(R.string.dialog_button_ok), null, null);

        msgbox.show();
    }

    /**
     * Hides the explanation texts that do not apply to this mode. With GS L, the add-logo text is
     * hidden in every mode. Without GS L, the key-code text is hidden. The delete text is hidden
     * when adding in both cases.
     */
    private void initScreenExplanation() {
        if (mEnableGSLCommand) {
            ((TextView)mView.findViewById(R.id.logoStoring_edit_add_logo)).setVisibility(View.GONE);
            if (mDispMode == MODE_ADD) {
                ((TextView)mView.findViewById(R.id.logoStoring_edit_delete_logo)).setVisibility(View.GONE);
            }

        } else {
            ((TextView)mView.findViewById(R.id.logoStoring_edit_set_keycode)).setVisibility(View.GONE);
            if (mDispMode == MODE_ADD) {
                ((TextView)mView.findViewById(R.id.logoStoring_edit_delete_logo)).setVisibility(View.GONE);
            } else if (mDispMode == MODE_EDIT) {
                ((TextView)mView.findViewById(R.id.logoStoring_edit_add_logo)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * プリンタのデータサイズを取得する
     * @return データ容量の合計
     */
    private  int getControlDataSize(int fileSize) {
        // For the one model name matched here, the control bytes depend on parity: 33 for an even
        // image size and 32 for an odd one. Every other printer adds 24.
        if (AppPrefs.loadPrinterInfo(getActivity()).realPrinterName().equals("TM-P60")) {
            // ESC/Rの場合
            return fileSize % 2 == 0 ? LOGO_CONTROL_DATA_SIZE_EVEN : LOGO_CONTROL_DATA_SIZE_ODD;
        } else {
            return LOGO_CONTROL_DATA_SIZE;
        }
    }

    /**
     * 戻るキー押下時の処理.
     * @return false 対応しない
     */
    @Override
    public boolean onBackPressedFragment() {
        // Returning false leaves the back key to default handling.
        return false;
    }
}
