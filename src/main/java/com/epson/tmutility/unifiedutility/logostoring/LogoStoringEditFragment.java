/*
 * Edits how one logo entry will be stored. The entry can be recoloured, resized, given a halftone,
 * and have its brightness and density set. onCreate reads the item and a display mode from the
 * arguments or saved state. onCreateView builds the controls from the printer's logo edit
 * capabilities, loads the item's saved values into a per-colour working copy, then pushes them
 * into the widgets through resetEditInfo. Widget listeners write back into mCurrentEditInfo and
 * mCurrentResizeSize. OK renders the resized bitmap, computes the stored file size and copies the
 * edit info into the item. Cancel, delete, print and OK each set an action code and notify the
 * host through the next-button listener.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import com.epson.tmutility.MessageBox;
import com.epson.tmutility.NumericInputFilter;
import com.epson.tmutility.NumericInputWatcher;
import com.epson.tmutility.R;
import com.epson.tmutility.TMLogoImage;
import com.epson.tmutility.TMLogoImageException;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.CustomizeValueSettingData;
import com.epson.tmutility.util.LogoSettingData;
import com.epson.tmutility.util.NvgParam;
import com.epson.tmutility.util.PrinterInfomationData;
import com.epson.tmutility.util.SettinItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ロゴ印字の編集画面のための Fragment クラスです。
 */
public class LogoStoringEditFragment extends LogoStoringBaseFragment implements RadioGroup.OnCheckedChangeListener{
	/** 編集する。 */
	static public final int MODE_EDIT = 0;
	/** 新規登録する。 */
	static public final int MODE_ADD = 1;

	/** アクション。キャンセル */
	static public final int ACTION_CANCEL	= 0;
	/** アクション。削除 */
	static public final int ACTION_DELETE	= 1;
	/** アクション。テスト印字 */
	static public final int ACTION_PRINT	= 2;
	/** アクション。OK */
	static public final int ACTION_OK		= 3;

	/** 引数キー：表示モード */
	static private final String KEY_PARAM_MODE = "key_param_mode";

	/** 編集画面表示モード */
    private int mDispMode;

    /** Activity */
    private Activity mActivity = null;
    /** 自身の View */
    private View mView = null;
    /** シークバー：リサイズ */
    private SeekBar mSekResize = null;
    /** チェックボタン：リサイズ(予約) */
    private CheckBox mChkResize = null;
    /** 枠テキスト：リサイズ */
    private EditText mEdtResize= null;
    /** コンボボックス：ハーフトーン */
    private Spinner mSpnHalftone = null;
    /** シークバー：明度 */
    private SeekBar mSekBrightness = null;
    /** シークバー：濃度 */
    private SeekBar mSekDensity = null;
    /** アダプター：ハーフトーン */
    ArrayAdapter<String> mAdapterHalftone = null;
    /** プロパティ：設定 */
    private LogoSettingData.EditSettingInfo mEditSettingInfo = null;
    /** 色 ０：モノクロ 1：多階調 */
    private int mColor = 0;
    /** 選択肢リスト：ハーフトーン ※追加した順にすること */
    private ArrayList<Integer> mHalftoneList = null;
    /** リサイズ上限値 */
    private int mResizeMax = 0;
    /** 編集コントロールの状態 */
    private HashMap<Integer, LogoSettingData.EditSettingInfo.EditInfo> mColorControl = null;
    /** 編集情報リスト */
    private HashMap<Integer, LogoListItemData.EditLogoInfo> mEditInfoList = null;
    /** 編集中の情報 */
    private LogoListItemData.EditLogoInfo mCurrentEditInfo = null;
    /** 現在のリサイズ値 */
    private int mCurrentResizeSize = 0;
    /** リサイズイメージ */
    private ResizeImage mResizeImage = null;
    /** 編集中判定 */
    private boolean mEditingResize = false;
    /** GSLコマンドが有効か */
    private boolean mEnableGSLCommand = true;
    /** 定数 */
    private static final int LOGO_CONTROL_DATA_SIZE = 24;
    /**
     * Used by getControlDataSize for one printer name only, chosen by whether the logo data size
     * is even or odd.
     */
    private static final int LOGO_CONTROL_DATA_SIZE_EVEN = 33;
    private static final int LOGO_CONTROL_DATA_SIZE_ODD = 32;
    /**
     * Control data size used instead of getControlDataSize when the GSL command is disabled.
     */
    private static final int LOGO_CONTROL_FSQ_DATA_SIZE = 4;

    // 色ごとの範囲 { 最小値, 最大値 }
    private static final int[][] BrightnessRange = { { 1, 5 }, { 1, 5 } };
    /**
     * Row index is mColor (0 monochrome, 1 multitone); progress 0 on the seek bar maps to the row
     * minimum, so multitone density 1..14 gives a bar max of 13.
     */
    private static final int[][] DensityRange = { { 1, 15 }, { 1, 14 } };
    /**
     * Column indexes into BrightnessRange and DensityRange.
     */
    private static final int ID_Min = 0;
    private static final int ID_Max = 1;

	/** コンストラクタ */
	public LogoStoringEditFragment() {
	}

	/**
	 * The activity becomes the next-button listener only if it implements the interface; otherwise
	 * every onClick* method below does nothing, because each checks for a null listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)activity);
		}
	}

	/**
	 * インスタンスの生成
	 * @param item 選択項目データ
	 * @param iMode 表示モード。MODE_EDIT：編集、MODE_ADD：新規登録
	 * @return インスタンス
	 */
	public static LogoStoringEditFragment newInstance(LogoListItemData item, int iMode){
		// The item is stored under a literal key that onCreate reads back; the mode uses
		// KEY_PARAM_MODE.
		LogoStoringEditFragment fragment = new LogoStoringEditFragment();
		Bundle args = new Bundle();
		args.putParcelable("key_param_selected_item", item);
		args.putInt(KEY_PARAM_MODE, iMode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A saved state bundle that holds the mode is read with the same keys as the arguments and
		// takes precedence. A missing item becomes an empty LogoListItemData.
		Bundle args = savedInstanceState;
		if (args == null || !args.containsKey(KEY_PARAM_MODE)){
			args = getArguments();
		}
		if (args != null) {
			LogoListItemData item = args.getParcelable("key_param_selected_item");
			if(item == null) {
				item = new LogoListItemData();
			}
			super.setLogoListItemData(item);
			// A missing mode falls back to MODE_EDIT.
			mDispMode = args.getInt(KEY_PARAM_MODE, MODE_EDIT);	// 編集モード設定
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView txtView;
        String fnameBuf;
        Button btnComm;
        View.OnClickListener listener;

        // The printer's logo setting data decides which edit controls exist and whether the GSL
        // command path is used for OK, delete and print.
        TMUtilityApplication application = (TMUtilityApplication)getActivity().getApplication();
        LogoSettingData settingData = application.getPrinterSettingStore().getLogoSettingData();
        mEditSettingInfo = settingData.getEditSettingInfo();
        mEnableGSLCommand = settingData.getEnableGSLCommand();
		View view = inflater.inflate(R.layout.fragment_utility_logo_storing_edit, container, false);

		mView = view;

		// ファイル名を表示設定
		txtView = (TextView)view.findViewById(R.id.logoStroing_edit_filename_text);
		fnameBuf = getLogoListItemData().getOrgFullPathName();
		// Keeps the text after the last '/', e.g. "a/b/logo.bmp" gives "logo.bmp"; a path ending
		// in '/' yields an empty name, so the full path is shown instead.
		String fname = fnameBuf.substring(fnameBuf.lastIndexOf("/") + 1);
		if (fname.isEmpty()) {
			txtView.setText(fnameBuf);
		} else {
			txtView.setText(fname);
		}


        // Needs mView and mEnableGSLCommand, so it must run after both are assigned above.
        initScreenExplanation();

        // ロゴ登録時の説明
        txtView = (TextView)view.findViewById(R.id.logoStroing_edit_logo_screen_explanation);
		if(mDispMode == MODE_ADD){
			txtView.setText(this.getString(R.string.LG_Add_Logo_Screen_Explanation));
		}

		// OK ボタン
		btnComm = (Button)view.findViewById(R.id.logoStoringEdit_button_ok);
		btnComm.setOnClickListener(mOKButtonClickListener);

		// キャンセルボタン
		btnComm = (Button)view.findViewById(R.id.logoStoringEdit_button_cancel);
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Fragmentの戻るボタン押下時と同様に、キャンセル時の処理を行う。
				LogoStoringEditFragment.this.onClickCancelButton();
			}
		};
		btnComm.setOnClickListener(listener);

		// 削除ボタン
		btnComm = (Button)view.findViewById(R.id.logoStoringEdit_button_delete);
		// The listener below is still attached; only visibility changes in add mode.
		if(mDispMode == MODE_ADD){
			// MODE_ADDのときは、削除ボタンは表示しない。
			btnComm.setVisibility(View.GONE);
		}
		btnComm.setOnClickListener(mDeleteButtonClickListener);

		btnComm = (Button)view.findViewById(R.id.logoStoringEdit_button_print);
		btnComm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPrintButton();
			}
		});

		// GSLコマンドが未サポートの場合、非表示にする
		if (!mEnableGSLCommand) {
			// Without the GSL command, print is never offered, and in edit mode OK is hidden too,
			// leaving cancel and delete.
			btnComm.setVisibility(View.GONE);
			if(mDispMode == MODE_EDIT){
				// MODE_EDITのときは「OK」ボタンを非表示にする。
				btnComm = (Button)view.findViewById(R.id.logoStoringEdit_button_ok);	
				btnComm.setVisibility(View.GONE);
			}
		}

		// ロゴ編集設定 初期化
		initLogoEditControl();

		// 編集情報 初期化
		initEditInfo();

		// 印字サイズ
		boolean resizeView = false;
		// A saved width of 0 means none was chosen. The resize section is then enabled only when
		// ResizeImage reports the image needs resizing, and the width starts at the maximum;
		// otherwise the image's own maximum is kept unchanged.
		if (mCurrentResizeSize == 0) {
			// 自動設定で指定がない場合
			if (mChkResize == null || mResizeImage.isResize() == false) {
				// 変更不要
				mCurrentResizeSize = mResizeImage.getResizeMax();
			} else {
				// 変更の必要がある
				msgEnableResize();
				resizeView = true;
				// 初期値：最大値に
				mCurrentResizeSize = mResizeMax;
			}
		} else {
			// 自動設定で指定がある場合
			resizeView = true;
		}
		if (mChkResize != null) {
			mChkResize.setChecked(resizeView);
		    // Called directly because setChecked does not fire the checkbox's click listener, so
		    // the width controls would otherwise keep their default enabled state.
		    onClickResize(resizeView);
		}

		// ロゴ編集設定 反映
		enableLogoEditControl(mColor);

		// 編集情報 反映
		resetEditInfo();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		setTitleText(R.string.LG_Logo_Edit);
	}

	/**
	 * The action and edited item are stored on the fragment before the host is notified, so the
	 * host can read them back from it.
	 */
	private void onClickNextButton(LogoListItemData item){
		if(getNextButtonListener() != null){
			super.setAction(ACTION_OK);
			super.setLogoListItemData(item);
			getNextButtonListener().onClick(this);
		}
	}

    /**
     * Path used when the GSL command is disabled: the list manager is updated here, and the host
     * is then told ACTION_CANCEL, not ACTION_OK.
     */
    private void onClickOKButton(LogoListItemData item){
 		LogoListManager logoListManager = LogoListManager.getInstance();

 		// 新規登録モード
        if (mDispMode == MODE_ADD) {
        	logoListManager.addUnRegisterdLogo(item);
        }

		logoListManager.updateUnRegisterdLogoList(false);

		//Fragmentの戻るボタン押下時と同様に、OKボタン押下時の処理を行う。
		onClickCancelButton();

    }

	private void onClickCancelButton(){
		if(getNextButtonListener() != null){
			super.setAction(ACTION_CANCEL);
			getNextButtonListener().onClick(this);
		}
	}

	/**
	 * By the time this runs, the delete confirmation has already removed the item from the list
	 * manager.
	 */
	private void onClickDeleteButton(){
		if(getNextButtonListener() != null){
			setAction(ACTION_DELETE);
			getNextButtonListener().onClick(this);
		}
	}

	private void onClickPrintButton(){
		if(getNextButtonListener() != null){
			super.setAction(ACTION_PRINT);
			getNextButtonListener().onClick(this);
		}
	}

	// スイッチ変更
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching colour swaps mCurrentEditInfo to that colour's own EditLogoInfo, so each
		// colour keeps separate values; an unknown checkedId leaves mColor as it was.
		switch (group.getId()) {
		case R.id.LG_RdoGp_Color:
			switch (checkedId) {
			case R.id.LG_Rdo_Color_Monochrome:
				mColor = 0;
				break;
			case R.id.LG_Rdo_Color_Multitone:
				mColor = 1;
				break;
			default:
				break;
			}
			// 編集情報の更新
			mCurrentEditInfo = mEditInfoList.get(mColor);
			// ロゴ編集設定反映
			enableLogoEditControl(mColor);
			// 印字イメージ編集反映
			resetEditInfo();
			break;
		}
	}

	/**
	 * Only enables or disables the width widgets; mCurrentResizeSize is kept, and the OK listener
	 * decides from the checkbox whether to use it.
	 */
	private void onClickResize(boolean bEnable) {
		TextView txtImageWithd = (TextView) mView.findViewById(R.id.LG_Lbl_ImageWidth);
		TextView txtResizeUnit = (TextView) mView.findViewById(R.id.LG_Lbl_Resize_Unit);
		Button btnResizeDown = (Button) mView.findViewById(R.id.LG_Btn_Resize_Down);
		Button btnResizeUp = (Button) mView.findViewById(R.id.LG_Btn_Resize_Up);
		mSekResize.setEnabled(bEnable);
		txtImageWithd.setEnabled(bEnable);
		mEdtResize.setEnabled(bEnable);
		txtResizeUnit.setEnabled(bEnable);
		btnResizeDown.setEnabled(bEnable);
		btnResizeUp.setEnabled(bEnable);
	}

	/**
	 * Clamps to 1..mResizeMax, e.g. with max 512 a value of 513 becomes 512 and 0 becomes 1.
	 * Writing the text then triggers the text watcher, which moves the seek bar.
	 */
	private void onClickButtonResize(int iValue) {
		String strValue;
		mCurrentResizeSize = iValue;

		if (mResizeMax < mCurrentResizeSize) {
			mCurrentResizeSize = mResizeMax;
		}
		if (1 > mCurrentResizeSize) {
			mCurrentResizeSize = 1;
		}
		strValue = String.valueOf(mCurrentResizeSize);
		mEdtResize.setText(strValue);
	}

	// ハーフトーン コンボボックス
	private void onItemSelectedHalftone() {
		int iValue;
		// ArrayAdapter item ids equal positions, and mHalftoneList is filled in the same order as
		// the adapter, so the id indexes the matching halftone value.
		int iId = (int)mSpnHalftone.getSelectedItemId();

		iValue = mHalftoneList.get(iId);

		mCurrentEditInfo.halftone = iValue;
	}

	private void onStopTrackingTouchBrightness(int iValue){

		// Progress is an offset from the colour's minimum, e.g. monochrome progress 2 gives
		// brightness 3.
		mCurrentEditInfo.brightness = BrightnessRange[mColor][ID_Min] + iValue;

		TextView view = (TextView)mView.findViewById(R.id.LG_Lbl_BrightnessValue);
		String strValue = String.valueOf(mCurrentEditInfo.brightness);
		view.setText(strValue);
	}

	private void onStopTrackingTouchDensity(int iValue){
		mCurrentEditInfo.density = DensityRange[mColor][ID_Min] + iValue;

		TextView view = (TextView)mView.findViewById(R.id.LG_Lbl_DensityValue);
		String strValue = String.valueOf(mCurrentEditInfo.density);
		view.setText(strValue);

	}

	// ロゴ編集 初期化
	private void initLogoEditControl() {
		// 設定情報があるとき、設定
		if (mEditSettingInfo != null) {
			initResize();
			initColor();
			initHalftone();
			initBrightness();
			initDensity();

			LinearLayout lay = (LinearLayout) mView.findViewById(R.id.LG_Lay_EditLogo);
			lay.setVisibility(View.GONE);
		}
	}

	private void initResize() {
		Button btnReize;
		View.OnClickListener clicklistener;

		// Runs even when the resize section is hidden, so mResizeImage and mResizeMax always exist
		// for onCreateView and the OK listener.
		setResizeSetting();
		if (mEditSettingInfo.resize == false) {
			LinearLayout lay = (LinearLayout) mView.findViewById(R.id.LG_Lay_Resize);
			lay.setVisibility(View.GONE);
		} else {

			// リサイズ
			mChkResize = (CheckBox)mView.findViewById(R.id.LG_Chk_Resize);
			mChkResize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chkBox = (CheckBox)v;
					onClickResize(chkBox.isChecked());
				}
			});

			initResizeEdit();

			// ボタン
			btnReize = (Button)mView.findViewById(R.id.LG_Btn_Resize_Up);
			clicklistener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickButtonResize(mCurrentResizeSize + 1);
				}
			};
			btnReize.setOnClickListener(clicklistener);
			btnReize = (Button)mView.findViewById(R.id.LG_Btn_Resize_Down);
			clicklistener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickButtonResize(mCurrentResizeSize - 1);
				}
			};
			btnReize.setOnClickListener(clicklistener);

			// スライダ
			mSekResize = (SeekBar)mView.findViewById(R.id.LG_Sek_Resize);
			mSekResize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// When the text watcher has set mEditingResize because a typed value differs
					// from the bar, the resulting progress callback only clears the flag instead
					// of rewriting the text being typed; otherwise progress p becomes width p + 1.
					if(!mEditingResize){
						onClickButtonResize(seekBar.getProgress() + 1);
					} else{
						mEditingResize = false;
					}

				}
			});

			// Progress 0..mResizeMax-1 represents widths 1..mResizeMax.
			mSekResize.setMax(mResizeMax - 1);

		}
	}

	private void initResizeEdit() {
		NumericInputWatcher inputWathcher;
		NumericInputFilter textInputFilter;
		InputFilter[] filters = new InputFilter[1];

		//全角や半角記号をフィルタリングするクラス
		textInputFilter = new NumericInputFilter();

		//テキストの変更イベントを検出するクラス
		inputWathcher = new NumericInputWatcher(new NumericInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int code) {
				// Only code 0 from NumericInputWatcher is acted on. Empty text moves the bar to 0
				// but leaves mCurrentResizeSize unchanged.
				if (code == 0) {
					int progress = 0;
					if(!text.isEmpty()){
						mCurrentResizeSize = Integer.parseInt(text);
						progress = mCurrentResizeSize - 1;
						if (progress != mSekResize.getProgress()) {
							mEditingResize = true;
						}
					}
					mSekResize.setProgress(progress);
				}
			};
		});
		inputWathcher.setFilter(1); //半角数字のみ許可

		//フィルタの種類、数値入力範囲の設定
		textInputFilter.setFilter(2);	//数値のみ
		// Depends on mResizeMax, so initResizeEdit must be called after setResizeSetting.
		textInputFilter.setRange(1, mResizeMax);					//有効な範囲の指定

		filters[0] = textInputFilter;

		//テキストエリアからフォーカスが外れた時にキーボードを非表示にする。
		mEdtResize = (EditText)mView.findViewById(R.id.LG_Edt_Resize);
		mEdtResize.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the soft keyboard whenever the width field loses focus.
				InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(!hasFocus){
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		//フィルタの登録
		mEdtResize.setFilters(filters);
		//変更検出機能登録
		mEdtResize.addTextChangedListener(inputWathcher);
	}



	@SuppressLint("UseSparseArrays")
	private void initColor() {
		RadioGroup radioGroup;
		RadioButton radioButton;
		LinearLayout frame;
		LogoListItemData.EditLogoInfo	dataInfo;
		// Both maps are keyed by colour 0 or 1, and only supported colours get an entry, so a
		// lookup for an unsupported colour returns null.
		mColorControl = new HashMap<>();
		mEditInfoList = new HashMap<>();

		// モノクロ
		if (mEditSettingInfo.monochrome != null) {
			// 利用できる場合
			mColorControl.put(0, mEditSettingInfo.monochrome);
			dataInfo = new LogoListItemData.EditLogoInfo();
			dataInfo.color = 0;
			mEditInfoList.put(0, dataInfo);
		} else {
			// 表示しない
			radioButton = (RadioButton)mView.findViewById(R.id.LG_Rdo_Color_Monochrome);
			radioButton.setVisibility(View.GONE);
		}

		// 多階調
		if (mEditSettingInfo.multitone != null) {
			// 利用できる場合
			mColorControl.put(1, mEditSettingInfo.multitone);
			dataInfo = new LogoListItemData.EditLogoInfo();
			dataInfo.color = 1;
			mEditInfoList.put(1, dataInfo);
		} else {
			// 表示しない
			radioButton = (RadioButton)mView.findViewById(R.id.LG_Rdo_Color_Multitone);
			radioButton.setVisibility(View.GONE);
		}
		// コントロール
		radioGroup = (RadioGroup)mView.findViewById(R.id.LG_RdoGp_Color);
		// The colour change listener is registered only when at least one colour is supported;
		// otherwise the whole colour frame is hidden.
		if (mColorControl.size() != 0) {
			radioGroup.setOnCheckedChangeListener(this);
		} else {
			// 色の設定自体は見せない
			frame = (LinearLayout)mView.findViewById(R.id.LG_Lay_Color);
			frame.setVisibility(View.GONE);
		}
	}
	private void initHalftone() {

		mSpnHalftone = (Spinner)mView.findViewById(R.id.LG_Spn_HalfToning);
		mSpnHalftone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
            	onItemSelectedHalftone();
            }
        });
		// Filled later by enableHalftone, in the same order as the spinner adapter.
		mHalftoneList = new ArrayList<Integer>();

	}

	private void initBrightness(){
		mSekBrightness = (SeekBar)mView.findViewById(R.id.LG_Sek_Brightness);
		mSekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Shares the mEditingResize flag: resetBraightness sets it before moving the bar,
				// so the next progress callback only clears it instead of writing brightness.
				if (!mEditingResize) {
					onStopTrackingTouchBrightness(seekBar.getProgress());
				} else {
					mEditingResize = false;
				}
			}
		});
	}

	private void initDensity(){
		mSekDensity = (SeekBar)mView.findViewById(R.id.LG_Sek_Density);
		mSekDensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (!mEditingResize) {
					onStopTrackingTouchDensity(seekBar.getProgress());
				} else {
					mEditingResize = false;
				}
			}
		});
	}

	/**
	 * Copies the saved values into the working copy for the saved colour only; the other colour's
	 * copy keeps its defaults. It requires mEditInfoList to hold an entry for info.color.
	 */
	private void initEditInfo() {
		LogoListItemData.EditLogoInfo	info;
		LogoListItemData itemData = getLogoListItemData();
		info = itemData.getEditLogoInfo();

		// 設定登録情報から編集コントロールに反映
		mColor = info.color;
		mCurrentEditInfo = mEditInfoList.get(mColor);
		mCurrentResizeSize = info.resize;

		mCurrentEditInfo.halftone = info.halftone;
		mCurrentEditInfo.brightness = info.brightness;
		mCurrentEditInfo.density = info.density;
	}

	private void enableLogoEditControl(int iColor) {
		LinearLayout frame;
		int visible;
		LogoSettingData.EditSettingInfo.EditInfo info;

		// A colour without capability info hides the entire edit block.
		info = mColorControl.get(iColor);

		if (info == null) {
			frame = (LinearLayout)mView.findViewById(R.id.LG_Lay_EditLogo);
			frame.setVisibility(View.GONE);
		} else {
			// ハーフトーン
			frame = (LinearLayout)mView.findViewById(R.id.LG_Lay_HalfToning);
			visible = (info.halftone != null) ? View.VISIBLE : View.GONE;
			frame.setVisibility(visible);
			enableHalftone(info.halftone);
			// 明度
			frame = (LinearLayout)mView.findViewById(R.id.LG_Lay_Brightness);
			visible = (info.brightness) ? View.VISIBLE : View.GONE;
			frame.setVisibility(visible);
			// 濃度
			frame = (LinearLayout)mView.findViewById(R.id.LG_Lay_Density);
			visible = (info.density) ? View.VISIBLE : View.GONE;
			frame.setVisibility(visible);
		}
	}

	/**
	 * The adapter is created and attached once; later calls refill it in place. Entries are added
	 * in a fixed order so adapter position i matches mHalftoneList value i: 0 none, 1 dithering, 2
	 * error diffusion, each only if allowed.
	 */
	private void enableHalftone(LogoSettingData.EditSettingInfo.EditInfo.HalftoneInfo info) {
		boolean bInit = false;

		if (info != null) {
			if (mAdapterHalftone == null) {
				mAdapterHalftone = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
				mAdapterHalftone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				bInit = true;
			}
			mAdapterHalftone.clear();
			mHalftoneList.clear();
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

			if (bInit) {
				mSpnHalftone.setAdapter(mAdapterHalftone);
			}
		}
	}

	/**
	 * Resize first, then colour, then the values that depend on mColor and the halftone list.
	 */
	private void resetEditInfo() {
		resetResize();
		resetColor();
		resetHalftone();
		resetBraightness();
		resetDensity();
	}

	private void resetResize() {
		if (mEdtResize != null) {
			// Goes through onClickButtonResize so the saved width is clamped and both the field
			// and the bar are synced.
			onClickButtonResize(mCurrentResizeSize);
		}
	}
	private void resetColor() {
		RadioButton radioButton;
		// Any colour value other than 0 selects the multitone button.
		if (mCurrentEditInfo.color == 0) {
			radioButton = (RadioButton)mView.findViewById(R.id.LG_Rdo_Color_Monochrome);
		} else {
			radioButton = (RadioButton)mView.findViewById(R.id.LG_Rdo_Color_Multitone);
		}
		radioButton.setChecked(true);
	}
	private void resetHalftone() {
		for (int i = 0; i < mHalftoneList.size(); i++) {
			// If the saved halftone is not offered for this colour, the spinner selection is left
			// unchanged.
			if (mHalftoneList.get(i) == mCurrentEditInfo.halftone) {
				mSpnHalftone.setSelection(i);
				break;
			}
		}
	}
	private void resetBraightness() {
		// Bar maximum is the range width, e.g. 5 - 1 = 4 for monochrome.
		int max = BrightnessRange[mColor][ID_Max] - BrightnessRange[mColor][ID_Min];
		mEditingResize = true;
		mSekBrightness.setMax(max);

		// A value below the minimum is replaced by half the bar maximum, e.g. brightness 0 becomes
		// 4 / 2 = 2, giving progress 2 - 1 = 1.
		if (BrightnessRange[mColor][ID_Min] > mCurrentEditInfo.brightness) {
			// 値補正
			mCurrentEditInfo.brightness = max / 2 ;
		}
		int pgs = (mCurrentEditInfo.brightness - BrightnessRange[mColor][ID_Min]);
		mSekBrightness.setProgress(pgs);
	}
	private void resetDensity() {
		// E.g. multitone: max 14 - 1 = 13; a stored density of 0 becomes 6, giving progress 5.
		int max = DensityRange[mColor][ID_Max] - DensityRange[mColor][ID_Min];
		mEditingResize = true;
		mSekDensity.setMax(max);
		if (DensityRange[mColor][ID_Min] > mCurrentEditInfo.density) {
			// 値補正
			mCurrentEditInfo.density = max / 2 ;
		}
		int pgs = (mCurrentEditInfo.density - DensityRange[mColor][ID_Min]);
		mSekDensity.setProgress(pgs);
	}

	private void setResizeSetting() {
		int		maxDot = 0;
		String	menuSettingValue;
		PrinterConfiguration pc = null;
		TMUtilityApplication application = (TMUtilityApplication)getActivity().getApplication();
		CustomizeValueSettingData settingDataCV = application.getPrinterSettingStore().getCustomizeValueSetting();
		PrinterInfomationData printerInfo = application.getPrinterSettingStore().getPrinterInfomationData();
		SettinItem papreWidth = settingDataCV.getnPaperWidth();
		SettinItem culumnMode = settingDataCV.getnCulumnModeValue();

		// 用紙幅とカラムモードから印字領域のキーを決定
		menuSettingValue = "";
		// Column mode 1 maps only paper width codes 2 and 6 to keys; any unmapped code leaves the
		// key empty for getPrintArea.
		if (1 == culumnMode.getCurrentPrintrerInfo()) {
			switch (papreWidth.getCurrentPrintrerInfo()) {
			case 2:
				menuSettingValue = "58_42c";
				break;
			case 6:
				menuSettingValue = "80_42c";
				break;
			}
		} else {
			switch (papreWidth.getCurrentPrintrerInfo()) {
			case 2:
				menuSettingValue = "58";
				break;
			case 3:
				menuSettingValue = "60";
				break;
			case 4:
				menuSettingValue = "69_5";
				break;
			case 5:
				menuSettingValue = "76";
				break;
			case 6:
				menuSettingValue = "80";
				break;
			}
		}

		// 印字可能ドット数
		String printerName = application.getPrinterName();
		PrinterConfigurationManager pcManager = PrinterConfigurationManager.getInstance();
		// Without a configuration manager, or with a non-numeric print area, maxDot stays 0 and is
		// passed to ResizeImage as is.
		if (pcManager != null) {
			pc = pcManager.getPrinterConfiguration(printerName);
			String logoWidthLimitValue = pc.getPrintArea(printerInfo.getDpi(), menuSettingValue);
			try {
				maxDot = Integer.parseInt(logoWidthLimitValue);
			} catch (NumberFormatException e) {
				maxDot = 0;
			}
		}


		// mResizeMax from ResizeImage bounds the width field's input filter, the seek bar and
		// onClickButtonResize.
		mResizeImage = new ResizeImage(printerInfo.getDpi(), maxDot, getLogoListItemData().getOrgFullPathName());
		mResizeMax = mResizeImage.getResizeMax();

	}

	// 自動的にリサイズする場合に表示
	private void msgEnableResize() {

		// A notice with only an OK button; pressing it does nothing beyond closing the dialog.
		MessageBox msgBox = new MessageBox(mActivity.getApplicationContext()) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int whichButton) {
			}
		};
		msgBox.intMessageBox(null, this.getString(R.string.LG_Message_Confirm_Resize_Width),
				this.getString(R.string.dialog_button_ok), null, null);
		msgBox.show();
	}

	/**
	 * OKボタン押下時のリスナー
	 */
	private View.OnClickListener mOKButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 選択項目データに編集情報を設定
			LogoListItemData editingItem = getLogoListItemData();
			int			editControlSize;
			int			resize=0;
			int			logoSize = 0;
			int			fileSize;

			// A width of 0 is passed when the resize section is absent or unchecked; a null bitmap
			// ends the click with nothing saved.
			if (mChkResize != null && mChkResize.isChecked()) {
				// リサイズ有効
				resize = mCurrentResizeSize;
			}
			Bitmap bmp = mResizeImage.getResizeImage(resize);
			if (bmp == null) {
				return;
			}

			// The logo data size is computed in the mode matching the command path. On exception
			// logoSize stays 0, so the file size is just the control size.
			try{
				if (mEnableGSLCommand) {
					logoSize = TMLogoImage.getRequiredLogoDataSize(TMLogoImage.LogoMode.MONO_TMT, bmp.getWidth(), bmp.getHeight());
				} else {
					logoSize = TMLogoImage.getRequiredLogoDataSize(TMLogoImage.LogoMode.MONO_TMU, bmp.getWidth(), bmp.getHeight());
				}
			}catch(TMLogoImageException exception){
				exception.printStackTrace();
			}

			if (!mEnableGSLCommand) {
				// GSLコマンド未サポート時のコントロールデータサイズ
				editControlSize = LOGO_CONTROL_FSQ_DATA_SIZE;
			} else {
				// E.g. logoSize 1001 on the printer handled specially in getControlDataSize gives
				// 32, so fileSize is 1033.
				editControlSize = getControlDataSize(logoSize);
			}
			fileSize = logoSize + editControlSize;
			// 編集情報を設定する。
			editingItem.setFileSize(fileSize);
			// The chosen width is written into the working copy before it is copied into the item.
			mCurrentEditInfo.resize = resize;
			editingItem.setEdintLogoInfo(mCurrentEditInfo);

			// 新規登録モードの場合は保存用のキーが必要
	        if (mDispMode == MODE_ADD) {
	        	NvgParam param;
	        	LogoListManager logoListManager = LogoListManager.getInstance();
	        	// 保存用のキーを生成する。
	        	param = logoListManager.getUniqueKeycode();
	            editingItem.setKc1(param.getByKC1());
	            editingItem.setKc2(param.getByKC2());
				// ロゴ形式名を生成する。
			    String strLogoName = LogoStoringUtil.keycodeToLogoStr(param.getByKC1(),	param.getByKC2());
	            editingItem.setListItemStr(strLogoName);
				// With automatic settings enabled, the new item is added to the unregistered list
				// here, before the host or onClickOKButton runs.
				if(logoListManager.isEnableAutoSettings()){
		        	logoListManager.addUnRegisterdLogo(editingItem);
		        }
	        }

			// With GSL the host completes the save via ACTION_OK; without it, the list is updated
			// locally.
			if(mEnableGSLCommand){
				onClickNextButton(editingItem);
			}else {
				onClickOKButton(editingItem);
			}
		}
	};

	/**
	 * 削除ボタン押下時のリスナー
	 */
	private View.OnClickListener mDeleteButtonClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog.setMessage(R.string.LG_Message_Confirm_Delete_Logo);
			alertDialog.setPositiveButton(R.string.dialog_message_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// The item is removed before the host is notified; without GSL the
					// unregistered list is refreshed immediately as well.
					LogoListManager logoListManager = LogoListManager.getInstance();
					logoListManager.removeUnRegisterdLogo(getLogoListItemData());
					if (!mEnableGSLCommand) {
						logoListManager.updateUnRegisterdLogoList(false);
					}

					onClickDeleteButton();
				}
			});

			alertDialog.setNegativeButton(R.string.dialog_message_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			AlertDialog dlg = alertDialog.create();
			dlg.show();
		}
	};

	/**
	 * 説明文の表示非表示処理
	 */
    private void initScreenExplanation(){
    	TextView txtView;
    	// With GSL only the main explanation stays visible; without it the main one is hidden and,
    	// in edit mode, explanation 2 shows the delete guidance.
    	if (mEnableGSLCommand) {
            // 説明(1)
        	txtView = (TextView)mView.findViewById(R.id.logoStroing_edit_logo_screen_explanation_1);
    		txtView.setVisibility(View.GONE);
            // 説明(2)
        	txtView = (TextView)mView.findViewById(R.id.logoStroing_edit_logo_screen_explanation_2);
    		txtView.setVisibility(View.GONE);
    	} else {
            // 説明
        	txtView = (TextView)mView.findViewById(R.id.logoStroing_edit_logo_screen_explanation);
    		txtView.setVisibility(View.GONE);
    		if(mDispMode == MODE_EDIT){
        		// ロゴ削除時の説明
        		txtView = (TextView)mView.findViewById(R.id.logoStroing_edit_logo_screen_explanation_2);
        		txtView.setText(this.getString(R.string.LG_Operation_Delete));
    		}
    	}
    }

    /**
     * Reads the printer name from AppPrefs. One specific name gets 33 for even and 32 for odd logo
     * sizes, e.g. 1000 gives 33; all others get LOGO_CONTROL_DATA_SIZE.
     */
    private int getControlDataSize(int logoSize) {
    	int size;

    	if (AppPrefs.loadPrinterInfo(getActivity()).getPrinterName().equals("TM-P60")) {
    		// TM-P60はロゴデータサイズの偶奇でコントロールデータサイズが異なる
    		if (logoSize % 2 == 0) {
    			size = LOGO_CONTROL_DATA_SIZE_EVEN;
    		} else {
    			size = LOGO_CONTROL_DATA_SIZE_ODD;
    		}
    	} else {
    		size = LOGO_CONTROL_DATA_SIZE;
    	}
    	return size;
    }
}
