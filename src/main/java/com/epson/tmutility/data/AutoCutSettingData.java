/*
 * Keeps the automatic paper-cut settings and the top and bottom logo settings for one printer,
 * reads them from the printer, detects edits and turns them into commands or JSON. Each setting is
 * a SettingItem that holds two values: the value read from the printer ("current") and the value
 * the user picked ("user selected"). setEnableData should run first, because it builds the choice
 * list for usCloseToAutoCut, and the reading code and the spinner logic decide whether logos exist
 * from that list's size. getAutoCutSettingData or getCurrentPrinterInfomation then fills the
 * values. After that the change checks, getAutoCutSettingDataCommand and updateJSONSettingData
 * compare or export the values.
 */
package com.epson.tmutility.data;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.LogoExtraSetting;
import com.epson.tmutility.LogoSetting;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.engines.usersettings.AutoCutSetEngine;
import com.epson.tmutility.engines.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the SettingItem fields, mCloseToAutoCutSpinnerPosition is derived from them. It must be
 * recomputed through initCloseToAutoCutSpinnerPosition whenever the user-selected values are
 * reloaded, because changeSettingData and updateJSONSettingData rely on it.
 */
public class AutoCutSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface{

	public static final int DEVICEID_P60_RECEIPT		= 74;
	public static final int DEVICEID_P60_PEELER			= 105;
	public static final int DEVICEID_P60II_PEELER		= 145;

	/**
	 * Index of the chosen entry in the usCloseToAutoCut choice list: 0 means disabled, 1 means
	 * cover close and 2 means logo. This matches the order in which setEnableData adds the items.
	 */
	private int mCloseToAutoCutSpinnerPosition = 0;
	private final static int LOGO_KEYCODE_NOTHING = 0;
	private final static String LOGOSETTING_NOTHING = "";
	private final static String LOGOPOSITION_LEFT = "Left";
	private final static String LOGOPOSITION_CENTER = "Center";
	private final static String LOGOPOSITION_RIGHT = "Right";
	/**
	 * The logo position codes read by convertLogoPositionString, which turns them into the Left,
	 * Center and Right strings written to JSON.
	 */
	public final static int TMUTL_LOGOPOSITION_LEFT = 0;
	public final static int TMUTL_LOGOPOSITION_CENTER = 1;
	public final static int TMUTL_LOGOPOSITION_RIGHT = 2;
	public final static int TMUTL_COVERCLOSE_PAPER_NOTCUT = 0;
	public final static int TMUTL_COVERCLOSE_PAPER_AUTOCUT = 1;
	public final static int TMUTL_LOGOEXTTS_FALSE = 0;
	public final static int TMUTL_LOGOEXTTS_TRUE = 1;

	/**
	 * Controls what getAutoCutSettingData stores. Only FLAG_SET_CURRENT_USER writes both values of
	 * every item. FLAG_SET_CURRENT, and any other value, goes to the branch that updates only the
	 * current values.
	 */
	public final static int FLAG_SET_CURRENT_USER	= 1;
	public final static int FLAG_SET_CURRENT		= 2;

	/**
	 * Single-bit masks. ALL_SETTINGS is the five masks ORed together: 0x01+0x02+0x04+0x08+0x10 =
	 * 0x1F.
	 */
	public final static int USE_AUTOCUT_TOP_LOGO_EXTRA_FEED_TO_CUT		= 0x01;	/* BIT0 */
	public final static int USE_AUTOCUT_TOP_LOGO_EXTRA_POWER_ON			= 0x02;	/* BIT1 */
	public final static int USE_AUTOCUT_TOP_LOGO_EXTRA_COVER_CLOSE		= 0x04;	/* BIT2 */
	public final static int USE_AUTOCUT_TOP_LOGO_EXTRA_BUFFER_CLEAR		= 0x08;	/* BIT3 */
	public final static int USE_AUTOCUT_TOP_LOGO_EXTRA_FEED_BY_BUTTON	= 0x10;	/* BIT4 */
	public final static int USE_AUTOCUT_TOP_LOGO_EXTRA_ALL_SETTINGS		= 0x1F;

	/**
	 * Each item pairs the printer's current value with the user's selection. Every change check
	 * below compares those two values.
	 */
	SettingItem usCloseToAutoCut = new SettingItem();		//紙切れ後のオートカット
	SettingItem byTopLogoKcOne = new SettingItem();			//上部ロゴ印字キーコード第1
	SettingItem byTopLogoKcTwo = new SettingItem();			//上部ロゴ印字キーコード第2
	SettingItem nTopLogoPosition = new SettingItem();		//上部ロゴ印字位置
	SettingItem byTopLogoDeleteLines = new SettingItem();	//印字後の改行削除(JSONだけで使用)
	SettingItem byBottomLogoKcOne = new SettingItem();		//下部ロゴ印字キーコード第1
	SettingItem byBottomLogoKcTwo = new SettingItem();		//下部ロゴ印字キーコード第2
	SettingItem nBottomLogoPosition = new SettingItem();	//下部ロゴ印字位置
	SettingItem bCoverClose = new SettingItem();			//カバークローズ時の紙カット
	SettingItem bPowerOn = new SettingItem();				//電源ON時/リセット後の印字/紙送り
	SettingItem bFeedToCut = new SettingItem();				//フィードによる先頭空き領域低減時の紙カット
	SettingItem bBufferClear = new SettingItem();			//オートカット作動時にバッファをクリア(JSONだけで使用)
	SettingItem bFeedbyButton = new SettingItem();			//ボタンでの改行後のオートカット(JSONだけで使用)

	public AutoCutSettingData() {
		// Sets both values of every item, so a new object reports no pending change until one side
		// is modified.
		setDefault();
	}

	/**
	 * Cover close, feed-to-cut and buffer clear default to 1. Every other item defaults to 0,
	 * which also makes the spinner position worked out from these defaults 0.
	 */
	public void setDefault() {
		setCloseToAutoCut(0);
		setTopLogoKcOne(0);
		setTopLogoKcTwo(0);
		setTopLogoPosition(0);
		setTopLogoDeleteLines(0);
		setBottomLogoKcOne(0);
		setBottomLogoKcTwo(0);
		setBottomLogoPosition(0);
		setCoverClose(1);
		setPowerOn(0);
		setFeedToCut(1);
		setBufferClear(1);
		setFeedbyButton(0);
	}

	/**
	 * This setter, and each int setter like it below, writes the same value to both the current
	 * and the user-selected slots. After it runs, the item compares as unchanged. The change
	 * checks therefore only see edits made directly on the SettingItem's user-selected value.
	 */
	public void setCloseToAutoCut(int usCloseToAutoCut) {
		this.usCloseToAutoCut.setCurrentPrinterInfo(usCloseToAutoCut);
		this.usCloseToAutoCut.setUserSelectedPrinterInfo(usCloseToAutoCut);
	}

	public void setTopLogoKcOne(int byTopLogoKcOne) {
		this.byTopLogoKcOne.setCurrentPrinterInfo(byTopLogoKcOne);
		this.byTopLogoKcOne.setUserSelectedPrinterInfo(byTopLogoKcOne);
	}

	public void setTopLogoKcTwo(int byTopLogoKcTwo) {
		this.byTopLogoKcTwo.setCurrentPrinterInfo(byTopLogoKcTwo);
		this.byTopLogoKcTwo.setUserSelectedPrinterInfo(byTopLogoKcTwo);
	}

	public void setTopLogoPosition(int nTopLogoPosition) {
		this.nTopLogoPosition.setCurrentPrinterInfo(nTopLogoPosition);
		this.nTopLogoPosition.setUserSelectedPrinterInfo(nTopLogoPosition);
	}

	public void setTopLogoDeleteLines(int byTopLogoDeleteLines) {
		this.byTopLogoDeleteLines.setCurrentPrinterInfo(byTopLogoDeleteLines);
		this.byTopLogoDeleteLines.setUserSelectedPrinterInfo(byTopLogoDeleteLines);
	}

	public void setBottomLogoKcOne(int byBottomLogoKcOne) {
		this.byBottomLogoKcOne.setCurrentPrinterInfo(byBottomLogoKcOne);
		this.byBottomLogoKcOne.setUserSelectedPrinterInfo(byBottomLogoKcOne);
	}

	public void setBottomLogoKcTwo(int byBottomLogoKcTwo) {
		this.byBottomLogoKcTwo.setCurrentPrinterInfo(byBottomLogoKcTwo);
		this.byBottomLogoKcTwo.setUserSelectedPrinterInfo(byBottomLogoKcTwo);
	}

	public void setBottomLogoPosition(int nBottomLogoPosition) {
		this.nBottomLogoPosition.setCurrentPrinterInfo(nBottomLogoPosition);
		this.nBottomLogoPosition.setUserSelectedPrinterInfo(nBottomLogoPosition);
	}

	public void setCoverClose(int bCoverClose) {
		this.bCoverClose.setCurrentPrinterInfo(bCoverClose);
		this.bCoverClose.setUserSelectedPrinterInfo(bCoverClose);
	}

	public void setPowerOn(int bPowerOn) {
		this.bPowerOn.setCurrentPrinterInfo(bPowerOn);
		this.bPowerOn.setUserSelectedPrinterInfo(bPowerOn);
	}

	public void setFeedToCut(int bFeedToCut) {
		this.bFeedToCut.setCurrentPrinterInfo(bFeedToCut);
		this.bFeedToCut.setUserSelectedPrinterInfo(bFeedToCut);
	}

	public void setBufferClear(int bBufferClear) {
		this.bBufferClear.setCurrentPrinterInfo(bBufferClear);
		this.bBufferClear.setUserSelectedPrinterInfo(bBufferClear);
	}

	public void setFeedbyButton(int bFeedbyButton) {
		this.bFeedbyButton.setCurrentPrinterInfo(bFeedbyButton);
		this.bFeedbyButton.setUserSelectedPrinterInfo(bFeedbyButton);
	}

	public SettingItem getUsCloseToAutoCut() {
		return usCloseToAutoCut;
	}

	/**
	 * Replaces the whole SettingItem, including its enable flag and choice list. Code that still
	 * holds the old object will no longer affect this instance.
	 */
	public void setUsCloseToAutoCut(SettingItem usCloseToAutoCut) {
		this.usCloseToAutoCut = usCloseToAutoCut;
	}

	public SettingItem getByTopLogoKcOne() {
		return byTopLogoKcOne;
	}

	public void setByTopLogoKcOne(SettingItem byTopLogoKcOne) {
		this.byTopLogoKcOne = byTopLogoKcOne;
	}

	public SettingItem getByTopLogoKcTwo() {
		return byTopLogoKcTwo;
	}

	public void setByTopLogoKcTwo(SettingItem byTopLogoKcTwo) {
		this.byTopLogoKcTwo = byTopLogoKcTwo;
	}

	public SettingItem getnTopLogoPosition() {
		return nTopLogoPosition;
	}

	public void setnTopLogoPosition(SettingItem nTopLogoPosition) {
		this.nTopLogoPosition = nTopLogoPosition;
	}

	public SettingItem getByTopLogoDeleteLines() {
		return byTopLogoDeleteLines;
	}

	public void setByTopLogoDeleteLines(SettingItem byTopLogoDeleteLines) {
		this.byTopLogoDeleteLines = byTopLogoDeleteLines;
	}

	public SettingItem getByBottomLogoKcOne() {
		return byBottomLogoKcOne;
	}

	public void setByBottomLogoKcOne(SettingItem byBottomLogoKcOne) {
		this.byBottomLogoKcOne = byBottomLogoKcOne;
	}

	public SettingItem getByBottomLogoKcTwo() {
		return byBottomLogoKcTwo;
	}

	public void setByBottomLogoKcTwo(SettingItem byBottomLogoKcTwo) {
		this.byBottomLogoKcTwo = byBottomLogoKcTwo;
	}

	public SettingItem getnBottomLogoPosition() {
		return nBottomLogoPosition;
	}

	public void setnBottomLogoPosition(SettingItem nBottomLogoPosition) {
		this.nBottomLogoPosition = nBottomLogoPosition;
	}

	public SettingItem getbCoverClose() {
		return bCoverClose;
	}

	public void setbCoverClose(SettingItem bCoverClose) {
		this.bCoverClose = bCoverClose;
	}

	public SettingItem getbPowerOn() {
		return bPowerOn;
	}

	public void setbPowerOn(SettingItem bPowerOn) {
		this.bPowerOn = bPowerOn;
	}

	public SettingItem getbFeedToCut() {
		return bFeedToCut;
	}

	public void setbFeedToCut(SettingItem bFeedToCut) {
		this.bFeedToCut = bFeedToCut;
	}

	public SettingItem getbBufferClear() {
		return bBufferClear;
	}

	public void setbBufferClear(SettingItem bBufferClear) {
		this.bBufferClear = bBufferClear;
	}

	public SettingItem getbFeedbyButton() {
		return bFeedbyButton;
	}

	public void setbFeedbyButton(SettingItem bFeedbyButton) {
		this.bFeedbyButton = bFeedbyButton;
	}

	public int getCloseToAutoCutSpinnerPosition() {
		return mCloseToAutoCutSpinnerPosition;
	}

	public void setCloseToAutoCutSpinnerPosition(int closeToAutoCutSpinnerPosition) {
		this.mCloseToAutoCutSpinnerPosition = closeToAutoCutSpinnerPosition;
	}

	/**
	 * プリンタ状態依存状態が取れないプリンタ用の処理
	 * @param deviceId
	 * @param flag falseの場合は無効にする
	 */
	public void setEnableDataSpecial(final int deviceId, boolean flag) {
		// For DEVICEID_P60II_PEELER the whole setting is disabled whatever flag says. For any
		// other device, flag false disables it and flag true leaves the existing state as it is.
		// This method can never enable the setting.
		if (deviceId == DEVICEID_P60II_PEELER) {		//P60II peeler
			super.setEnable(false);
		} else {
			if (flag==false) {
				super.setEnable(flag);
			}
		}
	}

	/**
	 * Enables the setting and its sub-items from the printer's capability data and builds the
	 * choice list for usCloseToAutoCut. A null argument, or a disabled setting, returns before any
	 * sub-item or list is touched.
	 */
	public void setEnableData(final PrinterDependentInfoData pridata){
		if(pridata == null) {
			return;
		}
		//オートカット設定の有効可否
		super.setEnable(pridata.isMenuAutomaticPaperCut());
		//何かしら設定できないと意味ない
		if(super.isEnable()==false){
			return;
		}

		//紙切れ後のオートカットの有効無効
		usCloseToAutoCut.setEnable(pridata.isMenuAutomaticPaperCut());

		//紙切れ後のオートカットの選択肢リスト
		ArrayList<ListItem> usCloseToAutoCutlist = new ArrayList<ListItem>();

		//オートカット後の無効がリストに存在するなら選択肢に追加する
		if(pridata.isAutomaticPaperCutModeDisable()){
			// Each optional item is added only when its capability is true. The list is therefore
			// ordered as disable (0), cover close (1), logo (1), and has three entries only when
			// all three capabilities are present.
			ListItem disableitem = new ListItem();
			disableitem.setEnable(pridata.isAutomaticPaperCutModeDisable());
			disableitem.setPrinterSettingValue(0);
			usCloseToAutoCutlist.add(disableitem);
		}

		//カバークローズを設定できるなら選択肢に追加する
		if(pridata.isAutomaticPaperCutModeCoverClosed()){
			ListItem coveritem = new ListItem();
			coveritem.setEnable(pridata.isAutomaticPaperCutModeCoverClosed());
			coveritem.setPrinterSettingValue(1);
			usCloseToAutoCutlist.add(coveritem);
		}

		//ロゴ設定を表示できるなら選択肢に追加する
		if(pridata.isAutomaticPaperCutModePrintLogo()){
			ListItem logoitem = new ListItem();
			logoitem.setEnable(pridata.isAutomaticPaperCutModePrintLogo());
			// The logo choice uses printer value 1, the same as the cover-close choice. The
			// spinner index, not this value, is what tells the two apart.
			logoitem.setPrinterSettingValue(1);
			usCloseToAutoCutlist.add(logoitem);
		}
		usCloseToAutoCut.setListItemList(usCloseToAutoCutlist);

		//先頭空き領域低減時にオートカットモード
		bFeedToCut.setEnable(pridata.isAutomaticPaperCutUpperSpaceReduction());
	}


	/**
	 * オートカット設定情報取得
	 * @param io
	 * @param position : FLAG_SET_CURRENT_USER(1)なら現在値と選択値の両方、それ以外は現在値のみ設定する
	 * @return　失敗すればエラーコードを返す(プリンタのエラー以外も)
	 */
	public int getAutoCutSettingData(final EpsonIo io, final int position) {
		// Reads the logo settings as well; it is the same as passing originalLogoSupported as
		// true.
		return getAutoCutSettingData(io, position, true);
	}

	/**
	 * オートカット設定情報取得
	 * @param io
	 * @param position : FLAG_SET_CURRENT_USER(1)なら現在値と選択値の両方、それ以外は現在値のみ設定する
	 * @param originalLogoSupported : trueならロゴ設定も取得する
	 * @return　失敗すればエラーコードを返す(プリンタのエラー以外も)
	 */
	public int getAutoCutSettingData(final EpsonIo io, final int position, boolean originalLogoSupported) {
		// A disabled setting reports success without touching the printer, so the stored values
		// stay as they were.
		if(super.isEnable()==false) {
			return 0;	//エラーなし
		}
		CustomValueSettingEngine cusCloseEngine = new CustomValueSettingEngine();
		// One-element output buffer for the engine. It keeps 0 when usCloseToAutoCut is disabled,
		// and 0 is then what gets stored below.
		int[]usCloseToAutoCutarry = new int[1];
		int ret = 0;
		if(usCloseToAutoCut.isEnable()){

			//紙切れ後のオートカット
			ret = cusCloseEngine.GetCustomValueSetting(0x50, (byte)0x64, io, usCloseToAutoCutarry);
			if(ret != 0){
				return ret;
			}
		}
		//選択肢が2つしかない場合はロゴ設定が無いので、ここで設定処理して終わる。
		if(usCloseToAutoCut.getListItemList().size() == 2){
			setCloseToAutoCut(usCloseToAutoCutarry[0]);
			return 0;
		}

		LogoSetting topLogo = null;
		LogoSetting bottomLogo = null;
		LogoExtraSetting logoExtra = null;
		if (originalLogoSupported) {
			topLogo = new LogoSetting();
			bottomLogo = new LogoSetting();
			logoExtra = new LogoExtraSetting();
			// The logo objects are created only when they will be read. Any failure returns before
			// the storing step, so a failed read never leaves the stored values half-updated.
			ret = getLogoSettings(io, topLogo, bottomLogo, logoExtra);
			if(ret != 0){
				return ret;
			}
		}


		//取得した情報を保存する
		if(position == FLAG_SET_CURRENT_USER){

			// The int setters write both slots, so this branch discards any pending user edits and
			// takes the printer's values as the new baseline.
			setCloseToAutoCut(usCloseToAutoCutarry[0]);
			if (originalLogoSupported) {
				setTopLogoKcOne(topLogo.getByKC1());
				setTopLogoKcTwo(topLogo.getByKC2());
				setTopLogoPosition(topLogo.getnPosition());
				setTopLogoDeleteLines(topLogo.getByDeleteLines());
				setBottomLogoKcOne(bottomLogo.getByKC1());
				setBottomLogoKcTwo(bottomLogo.getByKC2());
				setBottomLogoPosition(bottomLogo.getnPosition());
				setCoverClose(logoExtra.getmCoverClose());
				setPowerOn(logoExtra.getmPowerOn());
				setFeedToCut(logoExtra.getmFeedToCut());
				//JSONのみ
				setBufferClear(logoExtra.getmBufferClear());
				setFeedbyButton(logoExtra.getmFeedByButton());
			}
		}else{
			// Only the current values are refreshed. The user's pending selections stay, so the
			// change checks can compare them against fresh printer data.
			usCloseToAutoCut.setCurrentPrinterInfo(usCloseToAutoCutarry[0]);
			if (originalLogoSupported) {
				byTopLogoKcOne.setCurrentPrinterInfo(topLogo.getByKC1());
				byTopLogoKcTwo.setCurrentPrinterInfo(topLogo.getByKC2());
				nTopLogoPosition.setCurrentPrinterInfo(topLogo.getnPosition());
				byTopLogoDeleteLines.setCurrentPrinterInfo(topLogo.getByDeleteLines());
				byBottomLogoKcOne.setCurrentPrinterInfo(bottomLogo.getByKC1());
				byBottomLogoKcTwo.setCurrentPrinterInfo(bottomLogo.getByKC2());
				nBottomLogoPosition.setCurrentPrinterInfo(bottomLogo.getnPosition());
				bCoverClose.setCurrentPrinterInfo(logoExtra.getmCoverClose());
				bPowerOn.setCurrentPrinterInfo(logoExtra.getmPowerOn());
				bFeedToCut.setCurrentPrinterInfo(logoExtra.getmFeedToCut());
				//JSONのみ
				bBufferClear.setCurrentPrinterInfo(logoExtra.getmBufferClear());
				bFeedbyButton.setCurrentPrinterInfo(logoExtra.getmFeedByButton());
			}
		}

		// ret is 0 here, because every nonzero result returned earlier.
		return ret;
	}


	/**
	 * Fills the three objects in order: top logo with key 0x64, bottom logo with 0x65, extra
	 * settings with 0x66. It stops at the first nonzero result. The result of the last read is
	 * returned as it is.
	 */
	private int getLogoSettings(EpsonIo io, LogoSetting topLogo, LogoSetting bottomLogo, LogoExtraSetting extraSetting) {
        //ロゴ設定を取得
        AutoCutSetEngine engine = new AutoCutSetEngine();
        int ret = engine.GetLogoPrintSettings(0x64, topLogo, io);
        if(ret != 0){
        	return ret;
        }

        ret = engine.GetLogoPrintSettings(0x65, bottomLogo, io);
        if(ret != 0){
        	return ret;
        }

        ret = engine.GetTopLogoExtraSettings(0x66, extraSetting, io);
        return ret;
	}


	/**
	 * 選択状態となっている各画面の設定値が変更されたかどうかを取得
	 * @param newCloseToAutoCutSpinnerPosition
	 * @return　ある場合はtrue
	 */
	public boolean changeSettingData(final int newCloseToAutoCutSpinnerPosition){
		//スピナー位置が変わっていれば変更あり
		if(usCloseToAutoCut.isEnable() && newCloseToAutoCutSpinnerPosition != mCloseToAutoCutSpinnerPosition){
			// A spinner change counts only when the item is enabled. The comparison is against the
			// stored position, which is the one computed from the user-selected values.
			return true;
		}

		//カスタムロゴの場合の画面ごとの値確認
		if(mCloseToAutoCutSpinnerPosition == 2){
			// Per-item checks apply only when the stored spinner position is the logo choice (2).
			// Delete-lines, buffer-clear and feed-by-button are not compared. Example: stored
			// position 2, same new position, top key code one current 1 and selected 2 → true.
			if(byTopLogoKcOne.getCurrentPrinterInfo() != byTopLogoKcOne.getUserSelectedPrinterInfo()){
				return true;
			}
			if(byTopLogoKcTwo.getCurrentPrinterInfo() != byTopLogoKcTwo.getUserSelectedPrinterInfo()){
				return true;
			}
			if(nTopLogoPosition.getCurrentPrinterInfo() != nTopLogoPosition.getUserSelectedPrinterInfo()){
				return true;
			}
			if(byBottomLogoKcOne.getCurrentPrinterInfo() != byBottomLogoKcOne.getUserSelectedPrinterInfo()){
				return true;
			}
			if(byBottomLogoKcTwo.getCurrentPrinterInfo() != byBottomLogoKcTwo.getUserSelectedPrinterInfo()){
				return true;
			}
			if(nBottomLogoPosition.getCurrentPrinterInfo() != nBottomLogoPosition.getUserSelectedPrinterInfo()){
				return true;
			}

			if(bCoverClose.getCurrentPrinterInfo() != bCoverClose.getUserSelectedPrinterInfo()){
				return true;
			}
			if(bPowerOn.getCurrentPrinterInfo() != bPowerOn.getUserSelectedPrinterInfo()){
				return true;
			}
			if(bFeedToCut.getCurrentPrinterInfo() != bFeedToCut.getUserSelectedPrinterInfo()){
				return true;
			}

		}

		return false;
	}

	/**
	 * ロゴ画面の上部ロゴ設定の変更があるかのチェック
	 * @return　ある場合はtrue
	 */
	public boolean changeSettingTopLogo(boolean originalLogoSupported) {

		//上部
		if(byTopLogoKcOne.getCurrentPrinterInfo() != byTopLogoKcOne.getUserSelectedPrinterInfo()){
			// Key codes are always compared. The position is compared only when
			// originalLogoSupported is true.
			return true;
		}
		if(byTopLogoKcTwo.getCurrentPrinterInfo() != byTopLogoKcTwo.getUserSelectedPrinterInfo()){
			return true;
		}
		if (originalLogoSupported) {
			if(nTopLogoPosition.getCurrentPrinterInfo() != nTopLogoPosition.getUserSelectedPrinterInfo()){
				return true;
			}
		}
		return false;
	}
	/**
	 * ロゴ画面の下部ロゴ設定の変更があるかのチェック
	 * @return　ある場合はtrue
	 */
	public boolean changeSettingBottomLogo(boolean originalLogoSupported) {

		//下部
		if(byBottomLogoKcOne.getCurrentPrinterInfo() != byBottomLogoKcOne.getUserSelectedPrinterInfo()){
			// Mirrors changeSettingTopLogo for the bottom logo items.
			return true;
		}
		if(byBottomLogoKcTwo.getCurrentPrinterInfo() != byBottomLogoKcTwo.getUserSelectedPrinterInfo()){
			return true;
		}
		if (originalLogoSupported) {
			if(nBottomLogoPosition.getCurrentPrinterInfo() != nBottomLogoPosition.getUserSelectedPrinterInfo()){
				return true;
			}
		}
		return false;
	}
	/**
	 * ロゴ画面の詳細設定情報の変更があるかのチェック
	 * @return　ある場合はtrue
	 */
	public boolean changeSettinglogoExtra() {

		//カバークローズ時
		if(bCoverClose.getCurrentPrinterInfo() != bCoverClose.getUserSelectedPrinterInfo()){
			// Covers the three extra items shown on the logo screen. Buffer clear and
			// feed-by-button exist only in JSON and are left out.
			return true;
		}
		//電源ONリセット時
		if(bPowerOn.getCurrentPrinterInfo() != bPowerOn.getUserSelectedPrinterInfo()){
			return true;
		}
		//フィードによる先頭空き領域低減時
		if(bFeedToCut.getCurrentPrinterInfo() != bFeedToCut.getUserSelectedPrinterInfo()){
			return true;
		}
		//JSONのみの設定は判断しない

		return false;
	}

	/**
	 * 変更前のセッティングと比べて変更があるかのチェック
	 * @return　ある場合はtrue
	 */
	public boolean changeSettingCloseToAutoCut(){
		// A disabled item never reports a change, even if its two values differ.
		if(usCloseToAutoCut.isEnable()!=false && usCloseToAutoCut.getCurrentPrinterInfo()!=usCloseToAutoCut.getUserSelectedPrinterInfo()) {
			return true;
		}
		return false;
	}

	/**
	 * With originalLogoSupported true this is a current-versus-selected comparison. With it false
	 * it reports whether the printer currently has any top logo setting at all: either key code
	 * nonzero, or a position other than 0 (Left).
	 */
	public boolean checkSettingTopLogo(boolean originalLogoSupported){
		if (originalLogoSupported) {
			if(byTopLogoKcOne.getCurrentPrinterInfo() != byTopLogoKcOne.getUserSelectedPrinterInfo()){
				return true;
			}
			if(byTopLogoKcTwo.getCurrentPrinterInfo() != byTopLogoKcTwo.getUserSelectedPrinterInfo()){
				return true;
			}
			if(nTopLogoPosition.getCurrentPrinterInfo() != nTopLogoPosition.getUserSelectedPrinterInfo()){
				return true;
			}
		} else {
			// LOGO_KEYCODE_NOTHING is 0, the value setDefault gives every key code.
			if (byTopLogoKcOne.getCurrentPrinterInfo() != LOGO_KEYCODE_NOTHING) {
				return true;
			}
			if (byTopLogoKcTwo.getCurrentPrinterInfo() != LOGO_KEYCODE_NOTHING) {
				return true;
			}
			if(nTopLogoPosition.getCurrentPrinterInfo() != 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rules as checkSettingTopLogo, applied to the bottom logo items.
	 */
	public boolean checkSettingBottomLogo(boolean originalLogoSupported){
		if (originalLogoSupported) {
			if(byBottomLogoKcOne.getCurrentPrinterInfo() != byBottomLogoKcOne.getUserSelectedPrinterInfo()){
				return true;
			}
			if(byBottomLogoKcTwo.getCurrentPrinterInfo() != byBottomLogoKcTwo.getUserSelectedPrinterInfo()){
				return true;
			}
			if(nBottomLogoPosition.getCurrentPrinterInfo() != nBottomLogoPosition.getUserSelectedPrinterInfo()){
				return true;
			}
		} else {
			if (byBottomLogoKcOne.getCurrentPrinterInfo() != LOGO_KEYCODE_NOTHING) {
				return true;
			}
			if (byBottomLogoKcTwo.getCurrentPrinterInfo() != LOGO_KEYCODE_NOTHING) {
				return true;
			}
			if(nBottomLogoPosition.getCurrentPrinterInfo() != 0){
				return true;
			}
		}
		return false;
	}

	/**
	 *	現在値をユーザー選択値に戻す
	 */
	public void changeUserSelectedPrinterInfo(){
		// Each setter copies the current value into the user-selected slot, which drops the user's
		// edits. Buffer clear and feed-by-button are not reset here.
		setCloseToAutoCut(usCloseToAutoCut.getCurrentPrinterInfo());
		setTopLogoKcOne(byTopLogoKcOne.getCurrentPrinterInfo());
		setTopLogoKcTwo(byTopLogoKcTwo.getCurrentPrinterInfo());
		setTopLogoPosition(nTopLogoPosition.getCurrentPrinterInfo());
		setTopLogoDeleteLines(byTopLogoDeleteLines.getCurrentPrinterInfo());
		setBottomLogoKcOne(byBottomLogoKcOne.getCurrentPrinterInfo());
		setBottomLogoKcTwo(byBottomLogoKcTwo.getCurrentPrinterInfo());
		setBottomLogoPosition(nBottomLogoPosition.getCurrentPrinterInfo());
		setCoverClose(bCoverClose.getCurrentPrinterInfo());
		setPowerOn(bPowerOn.getCurrentPrinterInfo());
		setFeedToCut(bFeedToCut.getCurrentPrinterInfo());

		//スピナー位置を再計算する
		initCloseToAutoCutSpinnerPosition();
	}


	/**
	 * オートカット設定情報制御コマンド作成
	 *
	 * @param byCustomValueData
	 * @param byUserSelect trueならユーザー選択値、falseなら0で作成する
	 * @return　失敗すればエラーコードを返す(プリンタのエラー以外も)
	 */
	public int getAutoCutSettingDataCommand(ArrayList<Byte> byCustomValueData, final boolean byUserSelect){
		// Appends the command bytes for key 0x64 to byCustomValueData using 0x2a. If
		// usCloseToAutoCut is disabled, nothing is appended and the method returns 0.
		int ret = 0;
		CustomValueSettingEngine engine = new CustomValueSettingEngine();
		if (usCloseToAutoCut.isEnable()) {
			if (byUserSelect) {
				ret = engine.SetCustomValueSetting(0x2a, (byte)0x64, usCloseToAutoCut.getUserSelectedPrinterInfo(), byCustomValueData);
			} else {
				// With byUserSelect false the command carries 0 instead of the user's choice.
				ret = engine.SetCustomValueSetting(0x2a, (byte)0x64, 0, byCustomValueData);
			}
		}
		return ret;
	}

	//キーコードをアスキーで取得
    private String convertAsciiString(final int value){
        String key = null;

        byte[] keybuf = new byte[1];
        // byteValue keeps only the low 8 bits. For example, 0x141 becomes 0x41, and 0 becomes a
        // NUL character rather than an empty string.
        keybuf[0] = Integer.valueOf(value).byteValue();

        try {
        	// US-ASCII is a charset every Java runtime must support, so the null result in the
        	// catch is not expected in practice. Bytes above 0x7F decode to the replacement
        	// character.
        	key = new String(keybuf, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            key = null;
        }

        return key;
    }

    /**
     * Works out the spinner index from the user-selected values. Example: selected value 1, a
     * three-entry list and a nonzero top key code one → first 1, then overwritten with 2. With a
     * two-entry list the result can only be 0 or 1.
     */
    public void initCloseToAutoCutSpinnerPosition(){

		//デフォルトは　０
		this.mCloseToAutoCutSpinnerPosition = 0;

		//もしもカバークローズ設定なら　１
		if(this.usCloseToAutoCut.getUserSelectedPrinterInfo()==1){
			this.mCloseToAutoCutSpinnerPosition = 1;
		}

		//選択肢にロゴがありかつキーコードが設定されているか
		if(this.usCloseToAutoCut.getListItemList().size()==3){
			//キーコードが設定されているもの ２
			if(	(this.byTopLogoKcOne.getUserSelectedPrinterInfo()!=0||this.byTopLogoKcTwo.getUserSelectedPrinterInfo()!=0) ||
				(this.byBottomLogoKcOne.getUserSelectedPrinterInfo()!=0||this.byBottomLogoKcTwo.getUserSelectedPrinterInfo()!=0)){
				this.mCloseToAutoCutSpinnerPosition = 2;
			}
		}
    }

	/*
	 * ====================================================================
	 * ここから TMiSettingSenderAtOnceInterface の実装
	 * ====================================================================
	 */

	@Override
	public boolean isSameUserSelectedSettings() {
		// These interface methods return fixed values without doing any work: false, 0, 0 and
		// null.
		return false;		// 使わない
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> arrayList) {
		return 0;		// 使わない
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> arrayList) {
		return 0;	// 使わない
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;	// 使わない
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		// 設定情報の取得
        EpsonIo epsonIo = ((TMUtilityApplication)context.getApplicationContext()).getIoObj();
		// FLAG_SET_CURRENT_USER replaces both values of every item. The spinner is recomputed only
		// on success, so after a failure it keeps its old value.
		int ret =  getAutoCutSettingData(epsonIo, FLAG_SET_CURRENT_USER);
		if(ret==0) {
			initCloseToAutoCutSpinnerPosition();
		}
		return ret;
	}

	//設定値をJSONに反映する
	@Override
	public void updateJSONSettingData(JSONObject obj) {
		// Writes the user-selected logo and cut values into obj. "Logo" is always replaced.
		// "AutoCut" is merged into an existing object when one is present, so its other keys
		// survive.
		JSONObject logo = new JSONObject();
		JSONObject logoTop = new JSONObject();
		JSONObject logoBottom = new JSONObject();
		try {
		    boolean bWriteAutoCut = true;

		    String keyT = ""; //文字列にしたものを取っとく
		    String keyB = "";
			// Key-code strings are built only in the logo position (2). In positions 0 and 1 both
			// keycodes are written as empty strings and no Justification or Extend data is
			// written.
			if(mCloseToAutoCutSpinnerPosition==2){
		    	//キーコードが設定されている場合のみ文字列にする
		    	if(byTopLogoKcOne.getUserSelectedPrinterInfo()!=0||byTopLogoKcTwo.getUserSelectedPrinterInfo()!=0){
		    		// A pair with one zero code still yields two characters, because 0 becomes
		    		// NUL. The string is empty only when both codes are 0 or when a conversion
		    		// returns null.
		    		String key1 = convertAsciiString(byTopLogoKcOne.getUserSelectedPrinterInfo());
		    		String key2 = convertAsciiString(byTopLogoKcTwo.getUserSelectedPrinterInfo());
		    		if(key1!=null && key2!=null) {
		    			keyT = key1+key2;
		    		} else {
		    			keyT = "";
		    		}
		    	}
		    	if(byBottomLogoKcOne.getUserSelectedPrinterInfo()!=0||byBottomLogoKcTwo.getUserSelectedPrinterInfo()!=0){
		    		String key3 = convertAsciiString(byBottomLogoKcOne.getUserSelectedPrinterInfo());
		    		String key4 = convertAsciiString(byBottomLogoKcTwo.getUserSelectedPrinterInfo());
		    		if(key3!=null && key4!=null) {
		    			keyB = key3+key4;
		    		} else {
		    			keyB = "";
		    		}
		    	}

				logoTop.put("TopLogoKeycode",keyT);
		    	// Justification is written only for a logo that has a key-code string.
		    	if(!keyT.equals("")) {
		    			logoTop.put("Justification",convertLogoPositionString(nTopLogoPosition.getUserSelectedPrinterInfo()));
		    	}
				logo.put("Top", logoTop);

				logoBottom.put("BottomLogoKeycode",keyB);
		    	if(!keyB.equals("")) {
		    			logoBottom.put("Justification",convertLogoPositionString(nBottomLogoPosition.getUserSelectedPrinterInfo()));
		    	}
				logo.put("Bottom", logoBottom);

		    	// Extend is added when at least one logo is set. The nonzero-means-Valid mapping
		    	// is used, so 2 would export as "Valid".
		    	if(!keyT.equals("")||!keyB.equals("")){
			    	JSONObject logoExtend = new JSONObject();
			    		logoExtend.put("CoverClose",convertLogoExtendsCVString(bCoverClose.getUserSelectedPrinterInfo()));
			    		logoExtend.put("Poweron",convertLogoExtendsCVString(bPowerOn.getUserSelectedPrinterInfo()));
			    		logoExtend.put("AutoCutFeed",convertLogoExtendsCVString(bFeedToCut.getUserSelectedPrinterInfo()));
					logo.put("Extend", logoExtend);
			    }
		    	// When both the top and bottom keycodes are set, the CutAfterPaperset update is
		    	// skipped. Any existing "AutoCut" object in obj is then left unchanged.
		    	if(!keyT.equals("")&&!keyB.equals("")){
		    		bWriteAutoCut = false;
		    	}
			}
		    else {
				logoTop.put("TopLogoKeycode","");
				logoBottom.put("BottomLogoKeycode","");

				logo.put("Top", logoTop);
				logo.put("Bottom", logoBottom);
			}

			obj.put("Logo", logo);

		    if(bWriteAutoCut) {	// 上部・下部の両方のロゴが設定されている場合以外は AutoCut を書き込む
			    if(obj.has("AutoCut")) {
					JSONObject aoutoCut = (JSONObject) obj.get("AutoCut");
					aoutoCut.put("CutAfterPaperset",convertCutAfterPapersetString(usCloseToAutoCut.getUserSelectedPrinterInfo()));
			    } else {
			    	JSONObject autoCut = new JSONObject();
					autoCut.put("CutAfterPaperset",convertCutAfterPapersetString(usCloseToAutoCut.getUserSelectedPrinterInfo()));
					obj.put("AutoCut", autoCut);
			    }
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//int->文字列変換
	private String convertCutAfterPapersetString(int val) {
		// Only 1 maps to "Valid". Every other value, for example 0 or 2, gives "Invalid".
		switch(val) {
			case 1:
				return "Valid";
			default:
				return "Invalid";
		}
	}

	private String convertLogoExtendsCVString(int val) {
		// The opposite default from convertCutAfterPapersetString: only 0 is "Invalid", and any
		// other value, for example 2, gives "Valid".
		switch(val) {
			case 0:
				return "Invalid";
			default:
				return "Valid";
		}
	}

	//ロゴポジションを文字列に変換する。
	private String convertLogoPositionString(int val){
		// Unknown codes fall through the switch and keep the preset, so a value of 5 exports as
		// "Left".
		String str = LOGOPOSITION_LEFT;
		switch(val){
			case TMUTL_LOGOPOSITION_LEFT:
				str = LOGOPOSITION_LEFT;
				break;
			case TMUTL_LOGOPOSITION_CENTER:
				str = LOGOPOSITION_CENTER;
				break;
			case TMUTL_LOGOPOSITION_RIGHT:
				str = LOGOPOSITION_RIGHT;
				break;
		}
		return str;
	}

}
